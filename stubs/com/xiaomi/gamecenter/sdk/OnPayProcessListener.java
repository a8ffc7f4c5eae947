/*
 * Stand-in for the game-centre SDK (a billing service): told the outcome of MiCommplatform.miUniPay.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
