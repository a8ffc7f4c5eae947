/*
 * Answers a request for the update dialog: no update exists, so it only logs and answers as
 * GameUmengManualUpdate does, with "SDK_UmengHasNoUpdate". Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameUmengUpdateDialog implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameUmengUpdateDialog: no update");

        return new GameUmengManualUpdate().call(context, objects);
    }

}
