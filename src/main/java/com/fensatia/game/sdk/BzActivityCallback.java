/*
 * Mirrors the game activity's lifecycle and event callbacks so plug-ins can react to them; BzSDK
 * calls every registered implementation in registration order, with the same arguments the
 * activity got.
 */
package com.fensatia.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Game activity lifecycle, as plug-ins receive it through BzSDK.
 */
public interface BzActivityCallback {

    void onCreate(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    /**
     * Only the activity-scoped hooks receive the activity; these later ones must use one kept from
     * an earlier call if they need it.
     */
    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);
}
