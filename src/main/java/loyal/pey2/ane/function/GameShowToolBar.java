/*
 * Accepts a show-toolbar request and only logs it. Nothing is displayed, and null is returned.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameShowToolBar implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameShowToolBar");

        return null;
    }

}
