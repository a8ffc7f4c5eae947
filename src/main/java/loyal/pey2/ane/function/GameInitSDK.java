/*
 * Readies the game window and sets the channel name that later calls use, then reports
 * "initsucees" with that channel.
 */
package loyal.pey2.ane.function;

import android.app.Activity;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import loyal.pet2.ane.Extension;

public class GameInitSDK implements FREFunction {

    private FREContext _context;

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {

        this._context = context;

        Activity activity = context.getActivity();
        // 保持屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // GameLoginSDK appends this value to its login message, so this call must run before a
        // login completes.
        Extension.apkChannelString = "xiaomi";

        Extension.SetMessageToAS("initsucees", Extension.apkChannelString);
        return null;
    }

}
