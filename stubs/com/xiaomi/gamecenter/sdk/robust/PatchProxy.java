/*
 * Working replacement for the game-centre SDK's hot-patch hook: offers a method call to its class's
 * redirect. Unsupported when the redirect is null or does not take that method number.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodNumber, current, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, current, args);
        }
        return result;
    }
}
