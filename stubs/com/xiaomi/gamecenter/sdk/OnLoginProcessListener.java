/*
 * Stand-in for the game-centre SDK (a sign-in service): told the outcome of MiCommplatform.miLogin.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
