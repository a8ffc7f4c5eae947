/*
 * Entry screen that decides whether the player must accept the user agreement before the game
 * starts. onCreate stores this instance in the static mActivity, then initViews reads the
 * "userAgreementResult" preference. If the flag is true, it calls MiCommplatform.onUserAgreed,
 * hands off to the "com.loyalsoft.godpet.mi.AppEntry" action and finishes itself. Otherwise it
 * shows MyAlertDialogFragment, whose buttons either complete the same hand-off or end the process.
 * The static field is the shared state the dialog fragment relies on.
 */
package loyal.pet2.ane.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class SplashActivity extends FragmentActivity {
    private static String LOG_TAG = "xiaomi SplashActivity";
    /**
     * Set in onCreate and not cleared anywhere in this class, so it still points at this instance
     * after finish(). MyAlertDialogFragment uses it to start the next activity and to finish the
     * splash.
     */
    public static Activity mActivity = null;

    public static final String LANG_JAVA = "java";
    public static final String LANG_CPP = "cpp";
    /**
     * Holds one of the two constants above and starts as LANG_JAVA.
     */
    public static String LANG = LANG_JAVA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Assigned before initViews so that the dialog fragment shown there can already reach this
        // activity through mActivity.
        mActivity = this;
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
    }


    /**
     * Returns mActivity, which is null until the first onCreate has run.
     */
    public static Activity _GetActivity() {
        return mActivity;
    }

    private void initViews() {
        SharedPreferences sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data always leads to the dialog.
        boolean result = sp.getBoolean("userAgreementResult", false);
        if (result) {
            // onUserAgreed is called again on every launch after agreement, before the game entry
            // starts.
            MiCommplatform.getInstance().onUserAgreed(this);
            Intent intent = new Intent("com.loyalsoft.godpet.mi.AppEntry");
            startActivity(intent);
            finish();
        } else if (getSupportFragmentManager().findFragmentByTag("myalert") == null) {
            // Skipped when the dialog came back with a rotation or recreation, so only one shows.
            MyAlertDialogFragment myAlertDialog = MyAlertDialogFragment.getInstance();
            // Without this, back or an outside tap would close the dialog and leave the splash
            // screen open with no button to act on.
            myAlertDialog.setCancelable(false);//设置不可关闭
            myAlertDialog.show(getSupportFragmentManager(), "myalert");
        }
    }

    /**
     * Starts the game entry action and closes the splash the same way initViews does, but does not
     * call onUserAgreed itself.
     */
    private void InitSDK() {
        Log.i("petAne","开始initsdk");
        Intent myintent = new Intent("com.loyalsoft.godpet.mi.AppEntry");
        startActivity(myintent);

        finish();
    }

    /**
     * Builds an agreement dialog directly on this activity rather than through
     * MyAlertDialogFragment, and reads and writes the same preference file and key.
     */
    private void alertUserAgreement(){
        SharedPreferences sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean result = sp.getBoolean("userAgreementResult", false);
        if (result){
            MiCommplatform.getInstance().onUserAgreed(this);
            InitSDK();
        }else {
            String msg = "<form style=\"width: 80%;\">\n" +
                    "\t<div style=\"text-align: left; color: azure;\">\n" +
                    "\t\t请详细阅读并同意 <a href='https://docs.example/policy/User_agreement.html'>用户协议</a> 以及 <a href='https://docs.example/policy/Privacy_policy.html'>隐私政策</a>\n" +
                    "\t</div>\n" +
                    "</form>";

            TextView tx = new TextView(getBaseContext());
            tx.setTextColor(Color.parseColor("#ffffff"));
            tx.setLinkTextColor(Color.parseColor("#0000FF"));
            tx.setText(Html.fromHtml(msg));

            // 设置TextView可滚动
            tx.setMovementMethod(LinkMovementMethod.getInstance());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("重要提示");
            builder.setView(tx);
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    MiCommplatform.getInstance().onUserAgreed(mActivity);
                    InitSDK();
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("userAgreementResult", true);
                    edit.apply();
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InitSDK();
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("userAgreementResult", true);
                    edit.apply();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.create().show();
        }
    }
}
