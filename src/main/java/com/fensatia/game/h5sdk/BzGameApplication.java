/*
 * At process start, runs the base application setup, then starts X5 web-core initialization with a
 * callback that only logs the view-init flag, and finally initializes the Toutiao SDK with this
 * application.
 */
package com.fensatia.game.h5sdk;

import android.util.Log;

import com.fensatia.game.sdk.BzApplication;
import com.fensatia.gamesdk.toutiao.ToutiaoSDK;
import com.tencent.smtt.sdk.QbSdk;

public class BzGameApplication extends BzApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app"," onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        ToutiaoSDK.getInstance().initSDK(this);
    }
}
