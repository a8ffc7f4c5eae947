/*
 * Shows the blocking user-agreement dialog on first launch and acts on the player's choice.
 * Agreeing stores a true flag under the "userAgreementResult" key, tells MiCommplatform the user
 * agreed, starts the "com.loyalsoft.godpet.mi.AppEntry" action and finishes the splash screen.
 * Refusing ends the process. The fragment reaches the splash screen only through
 * SplashActivity.mActivity, so it must be shown after SplashActivity.onCreate has set that field.
 */
package loyal.pet2.ane.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class MyAlertDialogFragment extends DialogFragment {
    public static MyAlertDialogFragment getInstance() {
        return new MyAlertDialogFragment();//创建实例
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is the same file and key that SplashActivity.initViews reads, so a rename must be
        // made in both places or the dialog will appear on every launch.
        SharedPreferences sp = SplashActivity.mActivity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);

        String msg = "<form style=\"width: 80%;\">\n" +
                "\t<div style=\"text-align: left; color: azure;\">\n" +
                "\t\t请详细阅读并同意 <a href='https://docs.example/policy/User_agreement.html'>用户协议</a> 以及 <a href='https://docs.example/policy/Privacy_policy.html'>隐私政策</a>\n" +
                "\t</div>\n" +
                "</form>";

        TextView tx = new TextView(getContext());
        tx.setTextColor(Color.parseColor("#FFFFFF"));
        tx.setLinkTextColor(Color.parseColor("#0000FF"));
        // The two anchors become link spans, and the LinkMovementMethod set below is what makes
        // them open when tapped.
        tx.setText(Html.fromHtml(msg));

        // 设置TextView可滚动
        tx.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("用户协议及隐私政策");
        builder.setView(tx);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(), "您已同意相关协议，正在进入游戏...",
                        Toast.LENGTH_SHORT).show();
                // The flag is written before the next screen starts, so the following launch skips
                // this dialog in SplashActivity.initViews.
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("userAgreementResult", true);
                edit.apply();

                MiCommplatform.getInstance().onUserAgreed(SplashActivity.mActivity);
                Intent intent = new Intent("com.loyalsoft.godpet.mi.AppEntry");
                SplashActivity.mActivity.startActivity(intent);
                SplashActivity.mActivity.finish();
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing ends the process outright. SplashActivity makes the dialog
                // non-cancelable, so these two buttons are the only way out of it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        return builder.create();
    }
}
