package loyal.pet2.ane.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import loyal.pet2.ane.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshSdk() throws Exception {
        // The SDK keeps userAgreed in a static singleton that outlives a test, so the private
        // static field is replaced to start each test with userAgreed false.
        Field instance = MiCommplatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new MiCommplatform());
    }

    /** Starts the launcher activity that the manifest names, as Android would. */
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher from the manifest, rather than naming the class, also checks that
        // the splash activity is what Android starts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(splash, launcher).setup().get();
        // Runs work posted after setup, such as a dialog shown later, so that tests see it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void press(int button) {
        // Clicks the given button, for example DialogInterface.BUTTON_POSITIVE, on the newest
        // dialog. The idle then lets the toast and the activity start queued by the click take
        // place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstLaunchShowsAgreementThatCannotBeCancelled() throws Exception {
        // Confirms that the manifest's Application class is in use.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议及隐私政策", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView text = (TextView) shadowOf(dialog).getView();
        // The agreement text must carry exactly two link spans.
        assertEquals(2, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        // Only showing the dialog must not report agreement to the SDK.
        assertFalse(MiCommplatform.getInstance().isUserAgreed());
    }

    @Test
    public void agreeStoresFlagTellsSdkAndEntersGame() throws Exception {
        Activity splash = launch();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("您已同意相关协议，正在进入游戏...", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertEquals("com.loyalsoft.godpet.mi.AppEntry", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseKillsTheProcess() throws Exception {
        Activity splash = launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        // Uses the same file and key names that the activity reads; commit writes synchronously,
        // so the flag is stored before launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
        Activity splash = launch();
        // Null here means that no dialog was shown during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertEquals("com.loyalsoft.godpet.mi.AppEntry", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
