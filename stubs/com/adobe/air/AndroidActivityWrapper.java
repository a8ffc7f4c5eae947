/*
 * Stand-in for the AIR runtime's Java API: holds the activity the runtime runs in and reports its
 * results, states and configuration changes to the registered listeners. The runtime (or the
 * example playing it) hands in the activity and the reports.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {
    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();
    private final List<LifeCycle> resultListeners = new CopyOnWriteArrayList<>();
    private final List<LifeCycle> stateListeners = new CopyOnWriteArrayList<>();
    private Activity activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public void addActivityResultListener(LifeCycle listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(LifeCycle listener) {
        resultListeners.remove(listener);
    }

    public void addActivityStateChangeListner(LifeCycle listener) {
        stateListeners.add(listener);
    }

    public void removeActivityStateChangeListner(LifeCycle listener) {
        stateListeners.remove(listener);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onActivityStateChanged(ActivityState state) {
        for (LifeCycle listener : stateListeners) {
            listener.onActivityStateChanged(state);
        }
    }

    public void onConfigurationChanged(Configuration config) {
        for (LifeCycle listener : stateListeners) {
            listener.onConfigurationChanged(config);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifeCycle listener : resultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
