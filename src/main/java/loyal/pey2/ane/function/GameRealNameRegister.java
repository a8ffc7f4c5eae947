/*
 * The SDK registers real names itself, so this only logs and reports "realnamenofoud" with a
 * not-supported message. Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameRealNameRegister implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameRealNameRegister");

        Extension.SetMessageToAS("realnamenofoud", "不支持实名注册");
        return null;
    }

}
