/*
 * Builds a plug-in by reflection from a class name stored in the manifest meta-data under
 * fensatia_plugin_ plus the type number, e.g. fensatia_plugin_1 for type 1. It needs BzSDK's
 * application to be set first.
 */
package com.fensatia.game.sdk;

import android.util.Log;

import com.fensatia.gamesdk.utils.BzUtils;

/**
 * Creates the plug-in class named by the manifest's meta-data "fensatia_plugin_&lt;type&gt;".
 */
public class BzPluginFactory {

    private static BzPluginFactory instance;

    public static BzPluginFactory getInstance() {
        if (null == instance) {
            instance = new BzPluginFactory();
        }
        return instance;
    }

    /**
     * Returns null when no class is named for the type or it cannot be created.
     */
    public Object initPlugin(int type) {
        try {
            // If the application is still null, reading the meta-data throws, and the catch turns
            // that into null as well.
            String className = BzUtils.getMetaData(BzSDK.getInstance().getApplication(), "fensatia_plugin_" + type);
            if (className == null) {
                return null;
            }
            // The class needs a no-argument constructor reachable from here; a nested class must
            // be static, as the tests' RecordingUser is.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("fensatia", "plugin " + type + " not created", e);
            return null;
        }
    }
}
