/*
 * Stand-in for the game-centre SDK: told the outcome of MiCommplatform.miAppExit.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
