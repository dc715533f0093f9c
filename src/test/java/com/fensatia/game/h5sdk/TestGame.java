/*
 * Shared helpers for the tests. One PlatformServer is kept in a static field on port 8765 and made
 * on first use. The other helpers are a polling wait that also runs the main looper, permission
 * granting on the shadow application, and readers for started intents, the game WebView's shadow
 * and its JavaScript hook. A test that stops the server must call server() again so the next test
 * finds one.
 */
package com.fensatia.game.h5sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.gamesdk.server.PlatformServer;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the server stand-in on the manifest's port, waiting for its answers, the game screen. */
public class TestGame {

    /**
     * Order matters: AppTest compares the requested permissions to this array element by element.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PlatformServer server;

    public static PlatformServer server() {
        try {
            // Made on first use and reused afterwards; only one server can hold the port at a
            // time, so the field is its single owner.
            return server == null ? server = new PlatformServer(8765) : server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void stopServer() {
        server().stop();
        // Cleared so that the next server() call binds the port anew.
        server = null;
    }

    /** Runs the main looper until done holds, as server answers come from a worker thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10000 ms with an AssertionError and sleeps 10 ms between checks so worker
        // threads can deliver their answers.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs whatever has been posted to the main looper since the last check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** MainActivity with the permissions granted, once it has loaded the server's game page. */
    public static MainActivity startGame() throws Exception {
        String h5Url = server().baseUrl + "h5/index.html";
        grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> h5Url.equals(gameWebView(activity).getLastLoadedUrl()));
        return activity;
    }

    /** The intent with which the activity started the given one, or null. */
    public static Intent started(Activity activity, Class<?> started) {
        // Reading consumes started intents, so intents for other classes ahead of the match are
        // dropped and a second call will not see this match again.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName())) {
                return intent;
            }
        }
        return null;
    }

    public static ShadowWebView gameWebView(MainActivity activity) {
        // The game view wraps a platform android.webkit.WebView, returned by getView(), and only
        // that inner view has a ShadowWebView.
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(R.id.fensatia_wv_game)).getView());
    }

    public static MainActivity.JSHook js(MainActivity activity) {
        // The page's JavaScript bridge is registered under the name bz_android.
        return (MainActivity.JSHook) gameWebView(activity).getJavascriptInterface("bz_android");
    }

    /** A listener that keeps the first argument of each report: a code, or the real-name info. */
    public static BzInitListener listener(List<Object> reports) {
        return (BzInitListener) Proxy.newProxyInstance(TestGame.class.getClassLoader(),
                new Class<?>[]{BzInitListener.class}, (proxy, method, args) -> reports.add(args[0]));
    }
}
