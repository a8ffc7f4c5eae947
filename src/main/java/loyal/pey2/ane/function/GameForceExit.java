/*
 * Ends the process at once, without asking the SDK.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameForceExit implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameForceExit");

        android.os.Process.killProcess(android.os.Process.myPid());
        return null;
    }

}
