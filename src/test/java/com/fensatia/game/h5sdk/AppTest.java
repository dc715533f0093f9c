/*
 * Robolectric tests of the app's start and game screen, run against the PlatformServer that
 * TestGame opens on port 8765. The splash tests check the permission request and the hand-off to
 * MainActivity. The game tests check four things: that MainActivity loads the h5 page the server's
 * init answer names, that a failed init loads nothing, that back shows an exit dialog, and that
 * lifecycle calls reach the callback registered on BzSDK. A last test covers resource look-ups by
 * name. Server answers arrive from a worker thread, so every check on them goes through
 * TestGame.await, which idles the main looper until the condition holds.
 */
package com.fensatia.game.h5sdk;

import static com.fensatia.game.h5sdk.TestGame.await;
import static com.fensatia.game.h5sdk.TestGame.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.game.h5sdk.activity.SplashActivity;
import com.fensatia.game.sdk.BzActivityCallback;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.utils.BzResourceHelper;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.connect.BzConnectSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start, game page, exit, lifecycle and resource look-ups. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Answers the permission request of a new activity; returns the crash log that it sent, if any. */
    private static String answerPermissions(Activity activity, int... results) throws Exception {
        // The crash log list only grows, so the count taken before answering is the index at which
        // the log sent for this answer will appear.
        int logs = server().crashLogs.size();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity must have asked for exactly TestGame.PERMISSIONS, in that order; List.of
        // turns the two arrays into lists compared element by element.
        assertEquals(List.of(TestGame.PERMISSIONS), List.of(request.requestedPermissions));
        // Granted on the shadow application as well, so later permission checks by the activity
        // see them held; the results array passed below is what decides the report.
        TestGame.grantPermissions();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Only a splash answer is followed by a crash log that callers read; for MainActivity the
        // helper returns null without waiting.
        if (activity instanceof MainActivity) {
            return null;
        }
        // Returns the msg of the first log past the count above, such as the pass or fail message
        // the splash test expects.
        await(() -> server().crashLogs.size() > logs);
        return server().crashLogs.get(logs).get("msg").getAsString();
    }

    @Test
    public void splashAsksForMissingPermissions() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Results 0, 0 are PERMISSION_GRANTED for both permissions, so the splash reports success
        // and starts the game.
        assertEquals("fensatia sdk passPermissons success", answerPermissions(splash, 0, 0));
        assertNotNull(TestGame.started(splash, MainActivity.class));

        // Denied again because answerPermissions granted them above; without this the new splash
        // would not ask, and the helper's assertion on the request would fail.
        shadowOf(splash.getApplication()).denyPermissions(TestGame.PERMISSIONS);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // -1 is PERMISSION_DENIED; one denied permission out of two is enough for the fail report
        // and for no MainActivity start.
        assertEquals("fensatia sdk passPermissons fail", answerPermissions(splash, 0, -1));
        assertNull(TestGame.started(splash, MainActivity.class));
    }

    @Test
    public void splashWithPermissionsFadesInThenOpensGame() {
        TestGame.grantPermissions();
        // Stops short of visible(): with permissions already granted the splash asks for nothing
        // and has not started the game yet, but the fade is already set on the image.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(2000, splash.findViewById(R.id.fensatia_splash_img).getAnimation().getDuration());

        controller.visible();
        // idleFor advances the looper clock by three seconds without real waiting, which covers
        // the 2000 ms fade before the splash starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(TestGame.started(splash, MainActivity.class));
    }

    /**
     * Keeps the last value passed to WebView.setWebContentsDebuggingEnabled; it starts true, so
     * reading false later proves a call with false was made.
     */
    @Implements(android.webkit.WebView.class)
    public static class DebugShadow extends ShadowWebView {
        static boolean debugging = true;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugShadow.class)
    public void gameAsksForPermissionsThenLoadsServerPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(activity, 0, 0);
        // answerPermissions returns at once for MainActivity, and the page loads only after the
        // server's init answer, hence the wait.
        await(() -> (server().baseUrl + "h5/index.html").equals(TestGame.gameWebView(activity).getLastLoadedUrl()));
        assertFalse(DebugShadow.debugging);
    }

    @Test
    public void initFailureLoadsNothing() throws Exception {
        // With the server stopped, init requests cannot connect; the finally block calls server()
        // to open a new one, so later tests still find it on port 8765.
        TestGame.stopServer();
        try {
            TestGame.grantPermissions();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<Object> reports = new ArrayList<>();
            BzAPI.getInstance().initSDK(activity, null, TestGame.listener(reports));
            await(() -> !reports.isEmpty());
            // The listener gets exactly one report, INIT_FAIL, and nothing after it.
            assertEquals(List.of(BzConnectSDK.INIT_FAIL), reports);
            await(() -> ShadowLog.getLogsForTag("fensatia").stream().anyMatch(log -> log.msg.equals("init success")));
            // The fensatia log line is awaited first, so this null is read after that point and
            // not straight after setup.
            assertNull(TestGame.gameWebView(activity).getLastLoadedUrl());
        } finally {
            server();
        }
    }

    @Test
    public void backKeyShowsExitDialogAndContinueKeepsGame() throws Exception {
        MainActivity activity = TestGame.startGame();
        // The back key goes to onKeyDown directly; the activity answers with an alert dialog
        // instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The positive button is the one that keeps the game; idling the looper lets the dismissal
        // run before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesRegisteredCallbacks() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy appends the name of every BzActivityCallback method it receives, so the
        // list shows which lifecycle calls MainActivity forwards and in what order.
        BzSDK.getInstance().setActivityCallback((BzActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BzActivityCallback.class}, (proxy, method, args) -> calls.add(method.getName())));
        TestGame.grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // restart() runs onRestart and then onStart, hence the second onStart below; the
        // configuration change reaches onConfigurationChanged with no new onCreate or onStart in
        // the list.
        controller.windowFocusChanged(true).newIntent(new Intent()).configurationChange().pause().stop().restart().destroy();
        // Called by hand with empty arrays, as only the forwarding is checked.
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);

        // onCreate and onPostCreate from setup() are absent, so they do not reach the callback.
        assertEquals(List.of("onStart", "onResume", "onWindowFocusChanged", "onNewIntent", "onConfigurationChanged",
                "onPause", "onStop", "onRestart", "onStart", "onDestroy", "onRequestPermissionsResult"), calls);
    }

    @Test
    public void resourceLookUpsAndVersion() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Names are given in R.type.name form and give the generated id; a name without its last
        // part, an unknown name and null all give 0.
        assertEquals(R.layout.activity_main, BzResourceHelper.getIdentifier(context, "R.layout.activity_main"));
        assertEquals(R.id.fensatia_wb_pay, BzResourceHelper.getResource(context, "R.id.fensatia_wb_pay"));
        assertEquals(0, BzResourceHelper.getIdentifier(context, "R.layout"));
        assertEquals(0, BzResourceHelper.getIdentifier(context, "R.layout.missing"));
        assertEquals(0, BzResourceHelper.getIdentifier(context, null));
        assertEquals("1.0.4", BzAPI.getInstance().getBzSdkVersion());
    }
}
