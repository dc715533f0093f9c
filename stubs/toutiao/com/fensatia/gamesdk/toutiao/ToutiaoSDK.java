package com.fensatia.gamesdk.toutiao;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Toutiao ad SDK, an ad service that is not rebuilt here: it keeps the
 * application and logs the init.
 */
public class ToutiaoSDK {

    private static ToutiaoSDK instance;

    private Application application;

    public static ToutiaoSDK getInstance() {
        if (null == instance) {
            instance = new ToutiaoSDK();
        }
        return instance;
    }

    public void initSDK(Application application) {
        this.application = application;
        Log.d("fensatia", "ToutiaoSDK stand-in init: " + application.getPackageName());
    }
}
