/*
 * Drives the launch path once by hand. The launcher activity is found through the package manager,
 * and its permission request is answered with every permission granted. The splash then hands over
 * to MainActivity, and the run waits for the game WebView to load and prints its URL.
 */
package com.fensatia.game.h5sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fensatia.game.h5sdk.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Runs the app from its launcher activity against a server already running (see README): the user
 * grants the permissions, the splash ends, the game screen loads. Not a test: run with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named, so the
        // run follows whatever activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(application).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
            // permission.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        // Three seconds of looper time cover the splash's 2000 ms fade before it starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records started activities without launching them, so MainActivity is built
        // from the intent the splash sent.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, TestGame.started(splash, MainActivity.class)).setup().get();
        // Any loaded URL ends the wait; await gives up after 10 seconds.
        TestGame.await(() -> TestGame.gameWebView(game).getLastLoadedUrl() != null);
        System.out.println("Game WebView loaded: " + TestGame.gameWebView(game).getLastLoadedUrl());
    }
}
