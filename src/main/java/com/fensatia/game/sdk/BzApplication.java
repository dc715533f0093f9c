/*
 * Hands the application to BzSDK in onCreate, which Android runs before any activity, so
 * BzSDK.getApplication is set before game code runs.
 */
package com.fensatia.game.sdk;

import android.app.Application;

/**
 * SDK application: hands itself to BzSDK. A game's application extends it.
 */
public class BzApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BzSDK.getInstance().setApplication(this);
    }
}
