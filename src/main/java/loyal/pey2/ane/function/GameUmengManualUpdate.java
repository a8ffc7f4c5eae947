/*
 * Answers an update-check request without checking anything. It always reports the
 * "SDK_UmengHasNoUpdate" code through Extension.SetMessageToAS and returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameUmengManualUpdate implements FREFunction {

    private FREContext context;
    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        this.context = context;
        Log.i("petAne", "GameUmengManualUpdate");
        Extension.SetMessageToAS("SDK_UmengHasNoUpdate", "lebian-no update.");

        return null;
    }
}
