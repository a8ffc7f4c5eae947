/*
 * Working replacement for the game-centre SDK's hot-patch hook: a redirect says which method
 * numbers it takes and answers a call in place of the method.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    boolean isSupported(int methodNumber, Object current, Object[] args);

    Object accessDispatch(int methodNumber, Object current, Object[] args);
}
