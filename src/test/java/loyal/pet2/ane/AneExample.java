/*
 * Runs the app under Robolectric the way the AIR runtime would, driven by system properties. It
 * first launches the manifest's launcher activity and presses a button on its dialog, ending early
 * if that kills the process. It then creates the Extension context, attaches a game activity to
 * the AIR wrapper and calls each function named in -Dcalls. For each call it prints status events,
 * the return value, any started activity and any process kill. Login requests go to a local
 * LoginServer, which is stopped on both exit paths.
 */
package loyal.pet2.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import loginserver.LoginServer;

/**
 * Example (not a test): plays the AIR runtime under Robolectric. Started by the README command with
 * -Dcalls="Name arg|arg;Name", -Daccount=uid,session and -Drefuse=true to press 拒绝.
 */
@RunWith(RobolectricTestRunner.class)
public class AneExample {

    @Test
    public void run() throws Exception {
        // Sends android Log output to stdout, so the extension's petAne lines appear next to the
        // printed results.
        ShadowLog.stream = System.out;
        LoginServer server = new LoginServer();
        // Points the login POST at the local server; this has to happen before any Login call.
        CommonHttpRequest.getInsctance().LoginSeverPost = server.url();

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the package manager's launch intent, so the example
        // follows whatever activity the manifest marks as launcher.
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        // Runs pending main-thread work so the dialog the splash activity posts exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle());
        boolean refuse = Boolean.getBoolean("refuse");
        // -Drefuse=true presses the negative button, 拒绝; anything else presses the positive one.
        dialog.getButton(refuse ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("pressed 拒绝: process killed");
            server.stop();
            return;
        }
        System.out.println("pressed 同意: started " + shadowOf(splash).getNextStartedActivity().getAction());

        // "7,ab" becomes uid 7 with session ab. The default "" splits into one empty part, so no
        // account is set.
        String[] account = System.getProperty("account", "").split(",");
        if (account.length == 2) {
            MiCommplatform.getInstance().setAccount(new MiAccountInfo(account[0], account[1]));
        }
        Extension extension = new Extension();
        extension.initialize();
        FREContext context = extension.createContext("");
        List<String> events = new CopyOnWriteArrayList<>();
        // Events are collected in a CopyOnWriteArrayList because they can be added after a call
        // returns, while the loop below is polling.
        context.setStatusEventListener((code, level) -> {
            events.add(code);
            System.out.println("event: " + code + " / " + level);
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        wrapper.setActivity(game);
        // The RESUMED state is what the printed line and ExtensionTest.keepsLandscape tie to a
        // landscape request.
        wrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
        System.out.println("RESUMED: requested orientation " + game.getRequestedOrientation() + " (0 = landscape)");

        // For example, -Dcalls="Pay p1|Gem;Logout" gives two calls. The first space splits the
        // name from its arguments, and the arguments split on "|". The -1 limit keeps trailing
        // empty arguments, e.g. "a||" gives three.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String[] parts = call.trim().split(" ", 2);
            String[] args = parts.length > 1 ? parts[1].split("\\|", -1) : new String[0];
            FREObject[] objects = new FREObject[args.length];
            for (int i = 0; i < args.length; i++) {
                objects[i] = FREObject.newObject(args[i]);
            }
            System.out.println("call: " + call.trim());
            FREObject result = context.getFunctions().get(parts[0]).call(context, objects);
            System.out.println("returned: " + (result == null ? "null" : result.getAsString()));
            if (parts[0].equals("Login")) {
                // Login answers through an event, so the loop waits up to 100 times 50 ms for
                // login_success or err before the next call.
                for (int i = 0; i < 100 && !events.contains("login_success") && !events.contains("err"); i++) {
                    Thread.sleep(50);
                }
            }
            // Shows an activity a call started, such as a view intent from Openweb.
            Intent started = shadowOf(game).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started.getAction() + " " + started.getDataString());
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("process killed");
                // The shadow kill flag is reset so the next call reports only its own kill.
                ShadowProcess.reset();
            }
        }
        context.dispose();
        extension.dispose();
        server.stop();
        System.out.println("disposed");
    }
}
