/*
 * Holds the application and fans every activity event out to the registered BzActivityCallback
 * objects, in the order they were registered. BzApplication must set the application before
 * plug-ins or server calls read it. The game activity has to call each lifecycle method here from
 * its own matching callback, since these methods only forward. init readies the user plug-in and
 * is run by BzConnectSDK.initSDK.
 */
package com.fensatia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fensatia.game.sdk.plugin.FensatiaUser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Plug-in framework core: keeps the application and hands every lifecycle
 * call to the registered callbacks.
 */
public class BzSDK {

    private static BzSDK instance;

    /**
     * Null until BzApplication.onCreate or another caller sets it; BzPluginFactory,
     * BzControlCenter and BzUtils.addRInfo all read it.
     */
    private Application application;
    private final List<BzActivityCallback> activityCallbacks = new ArrayList<>();

    public static BzSDK getInstance() {
        if (null == instance) {
            instance = new BzSDK();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity is not used; this only readies the user plug-in, before initSDK's server call.
     */
    public void init(Activity activity) {
        FensatiaUser.getInstance().init();
    }

    public void setActivityCallback(BzActivityCallback callback) {
        // Null is ignored and contains uses equals, so registering the same callback twice keeps
        // one entry, and it is still called once per event.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Runs the call on each callback in turn on the caller's thread. An exception from one stops
     * the rest, and a callback that registers another during the loop makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    private void forEachCallback(Consumer<BzActivityCallback> call) {
        for (BzActivityCallback callback : activityCallbacks) {
            call.accept(callback);
        }
    }

    public void onCreate(Activity activity, Bundle bundle) {
        forEachCallback(callback -> callback.onCreate(activity, bundle));
    }

    public void onStart(Activity activity) {
        forEachCallback(callback -> callback.onStart(activity));
    }

    public void onResume(Activity activity) {
        forEachCallback(callback -> callback.onResume(activity));
    }

    public void onPause(Activity activity) {
        forEachCallback(callback -> callback.onPause(activity));
    }

    public void onStop(Activity activity) {
        forEachCallback(callback -> callback.onStop(activity));
    }

    public void onDestroy(Activity activity) {
        forEachCallback(callback -> callback.onDestroy(activity));
    }

    public void onRestart(Activity activity) {
        forEachCallback(callback -> callback.onRestart(activity));
    }

    public void onBackPressed() {
        forEachCallback(callback -> callback.onBackPressed());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        forEachCallback(callback -> callback.onConfigurationChanged(newConfig));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEachCallback(callback -> callback.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public void onNewIntent(Intent intent) {
        forEachCallback(callback -> callback.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachCallback(callback -> callback.onActivityResult(requestCode, resultCode, data));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        forEachCallback(callback -> callback.onWindowFocusChanged(hasFocus));
    }
}
