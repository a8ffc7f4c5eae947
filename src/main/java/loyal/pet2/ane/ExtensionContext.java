/*
 * Connects the AIR runtime to the game's native functions and keeps the activity in landscape. The
 * constructor registers this context with the AIR activity wrapper for activity results and state
 * changes, and dispose removes both listeners. getFunctions fills the name-to-FREFunction map that
 * the runtime uses to route ActionScript calls. setResourctID fills the int fields of a resource
 * holder's nested classes by reflection.
 */
package loyal.pet2.ane;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.LifeCycle;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import loyal.pey2.ane.function.GameAccountSwitchSDK;
import loyal.pey2.ane.function.GameAnnouncementInfo;
import loyal.pey2.ane.function.GameAntiAddictionQuery;
import loyal.pey2.ane.function.GameExitSDK;
import loyal.pey2.ane.function.GameForceExit;
import loyal.pey2.ane.function.GameGetChanelStr;
import loyal.pey2.ane.function.GameInitSDK;
import loyal.pey2.ane.function.GameLogMasgeForAS;
import loyal.pey2.ane.function.GameLoginOutSDK;
import loyal.pey2.ane.function.GameLoginSDK;
import loyal.pey2.ane.function.GameOpenWeb;
import loyal.pey2.ane.function.GamePetPayCharge;
import loyal.pey2.ane.function.GameRealNameRegister;
import loyal.pey2.ane.function.GameResetPayCharge;
import loyal.pey2.ane.function.GameShowToolBar;
import loyal.pey2.ane.function.GameSubmitExtendData;
import loyal.pey2.ane.function.GameUmengManualUpdate;
import loyal.pey2.ane.function.GameUmengUpdateDialog;

public class ExtensionContext extends FREContext implements LifeCycle {
    /**
     * Filled by getFunctions with petFunctionName constants as keys, so two equal constants would
     * leave only the later function.
     */
    Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
    /**
     * Read once when the object is built; the same wrapper is used to add and to remove the
     * listeners.
     */
    private AndroidActivityWrapper activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();

    public ExtensionContext() {
        activityWrapper.addActivityResultListener(this);
        activityWrapper.addActivityStateChangeListner(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only overwrites the orientation field of the Configuration object passed in; no activity
        // method is called.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
        switch (state) {
            case RESUMED:

                // On each RESUMED state the activity is set to landscape; the check skips the
                // request when it is already landscape. Other states are ignored.
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    /**
     * Removes the activity listeners registered in the constructor
     */
    @Override
    public void dispose() {
        // Mirrors the constructor's registration, so the wrapper stops calling back into a
        // disposed context.
        if (activityWrapper != null) {
            activityWrapper.removeActivityResultListener(this);
            activityWrapper.removeActivityStateChangeListner(this);
        }
    }

    /*
     * 映射函数
     * @see com.adobe.fre.FREContext#getFunctions()
     */
    @Override
    public Map<String, FREFunction> getFunctions() {

        // Each call puts fresh function objects under the same keys, replacing earlier ones, and
        // returns the same map instance.
        functionMap.put(petFunctionName.Cmd_InitSDK, new GameInitSDK());
        functionMap.put(petFunctionName.Cmd_GetChanelStr, new GameGetChanelStr());

        functionMap.put(petFunctionName.Cmd_Login, new GameLoginSDK());
        functionMap.put(petFunctionName.Cmd_Logout, new GameLoginOutSDK());
        functionMap.put(petFunctionName.Cmd_AccountSwitch, new GameAccountSwitchSDK());
        functionMap.put(petFunctionName.Cmd_SubmitExtendData, new GameSubmitExtendData());
        functionMap.put(petFunctionName.Cmd_Pay, new GamePetPayCharge());
        functionMap.put(petFunctionName.Cmd_ResetPay, new GameResetPayCharge());

        functionMap.put(petFunctionName.Cmd_ShowFloatButton, new GameShowToolBar());
        functionMap.put(petFunctionName.Cmd_GetAnnouncementInfo, new GameAnnouncementInfo());
        functionMap.put(petFunctionName.Cmd_Openweb, new GameOpenWeb());


        functionMap.put(petFunctionName.Cmd_ExitSDK, new GameExitSDK());
        functionMap.put(petFunctionName.Cmd_ForceExit, new GameForceExit());

        functionMap.put(petFunctionName.Cmd_UmengManualUpdate, new GameUmengManualUpdate());
        functionMap.put(petFunctionName.Cmd_UmengShowUpdateDialog, new GameUmengUpdateDialog());


        functionMap.put(petFunctionName.Cmd_RealNameRegister, new GameRealNameRegister());
        functionMap.put(petFunctionName.Cmd_AntiAddictionQuery, new GameAntiAddictionQuery());
        functionMap.put(petFunctionName.Cmd_LogMasgeForAS, new GameLogMasgeForAS());
        return functionMap;
    }

    /**
     * R is a fully qualified class name. For every nested class and every declared field, it asks
     * the context for the id of "Nested.field" and stores that id in the field.
     */
    public static void setResourctID(String R, FREContext fre) throws Exception {
        Class[] classes = Class.forName(R).getDeclaredClasses();
        for (int i = 0; i < classes.length; i++) {
            Class nestedClass = classes[i];
            Field[] fl = nestedClass.getDeclaredFields();
            for (int j = 0; j < fl.length; j++) {
                Field f = fl[j];
                f.setAccessible(true);
                // Example: nested class drawable with field icon gets
                // getResourceId("drawable.icon"). Field.set ignores the instance for static
                // fields, but newInstance still needs a no-argument constructor, and any
                // reflection failure is thrown to the caller.
                f.set(nestedClass.newInstance(), fre.getResourceId(nestedClass.getSimpleName() + "." + f.getName()));
            }
        }
    }
}
