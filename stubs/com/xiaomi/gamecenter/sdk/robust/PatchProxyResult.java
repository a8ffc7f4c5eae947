/*
 * Working replacement for the game-centre SDK's hot-patch hook: whether a redirect took the call,
 * and what it answered.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
