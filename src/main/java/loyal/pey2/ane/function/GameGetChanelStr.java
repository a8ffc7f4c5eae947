/*
 * Returns the channel name set by GameInitSDK to the game as an FREObject.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameGetChanelStr implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameGetChanelStr:" + Extension.apkChannelString);

        return FREObject.newObject(Extension.apkChannelString);
    }

}
