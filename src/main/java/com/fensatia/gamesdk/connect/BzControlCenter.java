/*
 * Posts role reports to the server's role endpoint with the current uid attached. It uses the
 * stored application as context, so no activity is needed. The outcome is only logged under the
 * tag fensatia; the caller is not told and nothing is retried.
 */
package com.fensatia.gamesdk.connect;

import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzUserAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

/**
 * Sends what the game reports to the platform server.
 */
public class BzControlCenter {

    private static BzControlCenter instance;

    public static BzControlCenter getInstance() {
        if (null == instance) {
            instance = new BzControlCenter();
        }
        return instance;
    }

    /**
     * 角色信息上报，带当前登录的uid
     */
    public void submitExtraData(BzUserExtraData extraData) {
        // The uid is read at call time; before login it is null.
        BzUserAPI.submitRole(BzSDK.getInstance().getApplication(), BzBaseInfo.getUid(), extraData, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Log.d("fensatia", "submitExtraData success");
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fensatia", "submitExtraData fail: " + msg);
            }
        });
    }
}
