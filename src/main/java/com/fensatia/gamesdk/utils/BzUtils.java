/*
 * Small Android helpers: they read the manifest's meta-data, build resource names for
 * BzResourceHelper, and check whether other apps are installed. addRInfo uses BzSDK's application,
 * so BzApplication must already have run; the other helpers take a context.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.utils.BzResourceHelper;

public class BzUtils {

    /**
     * 资源id，如 addRInfo("layout", "fensatia_webview_pay")
     */
    public static int addRInfo(String type, String name) {
        // The name is R, type and name joined by dots, e.g. R.layout.fensatia_webview_pay.
        return BzResourceHelper.getIdentifier(BzSDK.getInstance().getApplication(), "R." + type + "." + name);
    }

    /**
     * 微信是否安装
     */
    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 支付宝是否安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * The manifest's meta-data value for name, or null.
     */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getString gives null when the key is absent or its value is not a string, and
            // metaData itself is null when the manifest has none.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; on Android 11 and later, a package not
            // declared in the manifest's queries also reads as missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
