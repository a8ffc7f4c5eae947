/*
 * Answers an account-switch request by always reporting "switchnofoud" with a not-supported
 * message. Nothing is switched, and it returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameAccountSwitchSDK implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameAccountSwitchSDK");

        Extension.SetMessageToAS("switchnofoud", "不支持账号切换");

        return null;
    }

}
