/*
 * Handles an announcement request by always reporting the "errbg" code with a no-announcement
 * message through Extension.SetMessageToAS, then returns null.
 */
package loyal.pey2.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameAnnouncementInfo implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i("petAne", "GameAnnouncementInfo");

        Extension.SetMessageToAS("errbg", "无公告");
        return null;
    }

}
