/*
 * Plain stand-in for the game-centre SDK, a sign-in and billing service that is not rebuilt here.
 * It records the user's agreement, signs in the account that the runtime stand-in (or a test) set,
 * never takes a payment, and confirms every exit. Callbacks run at once on the caller's thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int CODE_CANCEL = -1;
    public static final int CODE_UNPAID = -2;
    public static final int CODE_EXIT = 10001;
    private static final String TAG = "MiCommplatform";

    private static MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;
    private MiAccountInfo account;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    /**
     * The account that the next miLogin signs in; null makes it answer as if the player cancelled.
     */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (account == null) {
            listener.finishLoginProcess(CODE_CANCEL, null);
        } else {
            listener.finishLoginProcess(0, account);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + info + ": unpaid");
        listener.finishPayProcess(CODE_UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(CODE_EXIT);
    }
}
