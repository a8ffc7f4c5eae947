/*
 * Entry point of the AIR native extension: createContext builds the ExtensionContext and keeps it
 * in a static field, so Java code can send status events to ActionScript through SetMessageToAS.
 */
package loyal.pet2.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {

    private static ExtensionContext context;
    static public String apkChannelString;
    static public String userChanelId;

    @Override
    public FREContext createContext(String extId) {
        Log.i("ane", "Extension.create()");
        context = new ExtensionContext();
        return context;
    }

    @Override
    public void dispose() {
        Log.i("ane", "Extension.dispose()");

    }

    @Override
    public void initialize() {
        Log.i("ane", "Extension.initialize()");
    }

    /**
     * Before createContext has run, events are only logged and then dropped.
     */
    static public void SetMessageToAS(String e, String p) {
        if (context != null) {
            Log.i("petAne", "code=" + e + "   level=" + p);
            context.dispatchStatusEventAsync(e, p);
        } else {
            Log.i("testContextNull", "e=" + e + "   p=" + p);
        }
    }
}
