/*
 * The SDK handles anti-addiction itself, so this only logs and reports "antiaddictionnofoud" with a
 * not-supported message. Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameAntiAddictionQuery implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameAntiAddictionQuery");

        Extension.SetMessageToAS("antiaddictionnofoud", "不支持防沉迷查询");
        return null;
    }

}
