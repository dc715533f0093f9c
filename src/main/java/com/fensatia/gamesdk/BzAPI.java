/*
 * Single entry point the game calls into. Account, payment and role-data calls go to BzConnectSDK.
 * Activity lifecycle and system callbacks are logged under "fensatia" and passed on to BzSDK.
 * Permission results go first to PermissionsUtils, which also receives the Activity, and then to
 * BzSDK. Orientation and launcher hooks have empty bodies, so calling them has no effect.
 */
package com.fensatia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.utils.PermissionsUtils;

public class BzAPI {

    /**
     * Codes 0–3 meant for setScreenOrientation, whose body ignores its argument.
     */
    public final static int SCREEN_ORIENTATION_PORTRAIT = 0;                        // 竖向
    public final static int SCREEN_ORIENTATION_LANDSCAPE = 1;                       // 横向
    public final static int SCREEN_ORIENTATION_AUTO = 2;                            // 自动
    public final static int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;                // 自动横屏

    private static BzAPI instance;

    /**
     * Lazily created on first use and then reused.
     */
    public static BzAPI getInstance() {
        if (null == instance) {
            instance = new BzAPI();
        }
        return instance;
    }

    /**
     * The bundle and listener go unchanged to the connect layer, which reports the init outcome
     * through the listener.
     */
    public void initSDK(Activity activity, Bundle bundle, BzInitListener listener) {
        BzConnectSDK.getInstance().initSDK(activity, bundle, listener);
    }

    public void login(Activity activity) {
        BzConnectSDK.getInstance().loginSDK(activity);
    }

    public void logout(Activity activity) {
        BzConnectSDK.getInstance().logoutSDK(activity);
    }

    public void queryAntiAddiction(Activity activity) {
        BzConnectSDK.getInstance().queryAntiAddiction(activity);
    }

    public void realNameRegister(Activity activity) {
        BzConnectSDK.getInstance().realNameRegister(activity);
    }

    public void exit(Activity activity) {
        BzConnectSDK.getInstance().exitSDK(activity);
    }

    /**
     * The public name says "Extend", but it forwards to submitExtraData.
     */
    public void submitExtendData(BzUserExtraData userExtraData) {
        BzConnectSDK.getInstance().submitExtraData(userExtraData);
    }

    /**
     * The game builds the payment params, and the connect layer carries out the purchase.
     */
    public void pay(Activity activity, BzPayParams iapParams) {
        BzConnectSDK.getInstance().pay(activity, iapParams);
    }

    /**
     * Each lifecycle method should be called from the matching Activity callback. It logs at error
     * level under the tag "fensatia" and then forwards.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        Log.e("fensatia", "onCreate");
        BzSDK.getInstance().onCreate(activity, bundle);
    }

    public void onStart(Activity activity) {
        Log.e("fensatia", "onStart");
        BzSDK.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        Log.e("fensatia", "onResume");
        BzSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.e("fensatia", "onPause");
        BzSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.e("fensatia", "onStop");
        BzSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.e("fensatia", "onDestroy");
        BzSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.e("fensatia", "onRestart");
        BzSDK.getInstance().onRestart(activity);
    }

    /**
     * 返回键处理
     */
    public void onBackPressed() {
        Log.e("fensatia", "onBackPressed");
        BzSDK.getInstance().onBackPressed();
    }


    /**
     * 设备配置更改
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("fensatia", "onConfigurationChanged");
        BzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 在activity中相应方法加入以下方法
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        Log.e("fensatia", "onRequestPermissionResult");
        // PermissionsUtils sees the result before BzSDK, and only PermissionsUtils gets the
        // Activity.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        Log.e("fensatia", "onNewIntent");
        BzSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("fensatia", "onActivityResult");
        BzSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("fensatia", "onWindowFocusChanged");
        BzSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 获取SDK 版本
     */
    public String getBzSdkVersion() {
        // Fixed literal in code, not read from build config, so it has to be edited by hand for
        // each release.
        return "1.0.4";
    }

    /**
     * 横竖屏设置（当前无操作）
     */
    public void setScreenOrientation(int orientation) {
    }

    /**
     * 游戏启动页用（当前无操作）
     */

    public void onLauncherCreate(Activity launcherActivity) {
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void onLauncherResume(Activity launcherActivity) {
    }


    /**
     * Empty body, so intents sent to the launcher are not passed on here.
     */
    public void onLauncherNewIntent(Intent intent) {
    }

}
