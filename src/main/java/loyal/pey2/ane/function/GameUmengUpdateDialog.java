/*
 * Answers a request for the update dialog: no update exists, so it only logs and reports
 * "SDK_UmengHasNoUpdate" as GameUmengManualUpdate does. Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameUmengUpdateDialog implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameUmengUpdateDialog: no update");

        Extension.SetMessageToAS("SDK_UmengHasNoUpdate", "lebian-no update.");
        return null;
    }

}
