/*
 * Stand-in for the AIR runtime's Java API: the context through which a native extension reaches
 * the activity the runtime holds and sends status events to the game side that the runtime set.
 */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
    private BiConsumer<String, String> statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    /**
     * Called by the runtime: where this context's status events go (code, level).
     */
    public void setStatusEventListener(BiConsumer<String, String> listener) {
        statusEventListener = listener;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.accept(code, level);
        }
    }

    /**
     * name is "type.name", for example "drawable.icon"; answers 0 when the activity has no such
     * resource.
     */
    public int getResourceId(String name) {
        Activity activity = getActivity();
        String[] parts = name.split("\\.", 2);
        return activity.getResources().getIdentifier(parts[1], parts[0], activity.getPackageName());
    }
}
