/*
 * Opens a URL passed from the game as its first argument, in whatever app handles ACTION_VIEW.
 */
package loyal.pey2.ane.function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GameOpenWeb implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        // Every failure is only printed, including a missing argument, a non-string value or no
        // app able to open the URL. Null is returned in every case.
        try {
            String url = objects[0].getAsString();
            Log.i("petAne", "GameOpenWeb：" + url);
            Activity activity = context.getActivity();

            final Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
