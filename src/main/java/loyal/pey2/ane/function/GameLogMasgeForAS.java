/*
 * Writes the game's message, its first argument, to the log under the "petAne" tag. Returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameLogMasgeForAS implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        try {
            Log.i("petAne", objects[0].getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
