/*
 * Checks and requests runtime permissions under request code 100, and keeps one pending result
 * callback. The activity must forward its onRequestPermissionsResult here for the callback to run,
 * and a newer request replaces the stored callback.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permissions: asks for those missing and reports the user's answer.
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 100;

    private static PermissionsUtils instance;

    private IPermissionsResult permissionsResult;

    public static PermissionsUtils getInstance() {
        if (null == instance) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /**
     * True as soon as one permission is not granted; an empty array gives false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        permissionsResult = result;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes are ignored, and so are answers when no callback is
        // stored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // Starts true only when there is at least one result, and then every result must be
        // granted: GRANTED then DENIED gives false. An empty array, as when the request is
        // interrupted, also counts as refused.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // The callback is kept after use, so a repeated result with code 100 calls it again.
        if (granted) {
            permissionsResult.passPermissons();
        } else {
            permissionsResult.forbitPermissons();
        }
    }

    public interface IPermissionsResult {

        void passPermissons();

        void forbitPermissons();
    }
}
