/*
 * Passes the game's exit request to MiCommplatform.miAppExit with the current activity, then
 * reacts to the code that call reports back through its listener.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class GameExitSDK implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        //退出SDK
        Log.i("petAne", "GameExitSDK");

        MiCommplatform.getInstance().miAppExit(context.getActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                switch (code) {
                    // Only code 10001 kills the process. Any other code falls through, so the game
                    // keeps running and nothing is reported back.
                    case 10001:
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        });
        return null;
    }


}
