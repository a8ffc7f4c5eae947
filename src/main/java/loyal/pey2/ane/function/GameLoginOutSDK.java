/*
 * Handles logout locally. No SDK call is made; it only reports "loginout_success" through
 * Extension.SetMessageToAS and returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameLoginOutSDK implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameLoginOutSDK");

        Extension.SetMessageToAS("loginout_success", "用户登出成功");

        return null;
    }

}
