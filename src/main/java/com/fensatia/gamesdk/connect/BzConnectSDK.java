/*
 * Turns the game's init, login, logout, pay, role and real-name requests into server calls through
 * BzInitAPI and BzUserAPI, and reports each outcome to the BzInitListener passed to initSDK.
 * initSDK must run first: it stores that listener, through which every other report goes, and it
 * readies the user plug-in. Results land in BzBaseInfo before the listener fires, so the game can
 * read the token or init data inside its callback. Server answers arrive on the main thread, so
 * the activity start, dialog and toast here run there.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.api.BzUserAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.BzInitData;
import com.fensatia.gamesdk.net.bean.BzOrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * Carries out BzAPI's account, pay and init calls against the platform server and reports to
 * the game's BzInitListener.
 */
public class BzConnectSDK {

    /**
     * The codes passed to BzInitListener; the values are not contiguous, so compare against these
     * names rather than by range.
     */
    public final static int INIT_SUCCESS = 1;
    public final static int INIT_FAIL = 2;
    public final static int LOGIN_SUCCESS = 4;
    public final static int LOGIN_FAIL = 5;
    public final static int LOGOUT_SUCCESS = 8;
    public final static int EXIT_GAME = 9;
    public final static int PAY_ORDER_PLACED = 10;
    public final static int PAY_FAIL = 11;

    private static BzConnectSDK instance;

    /**
     * Set by initSDK and replaced by each later initSDK, so only the most recent listener receives
     * reports.
     */
    private BzInitListener listener;

    public static BzConnectSDK getInstance() {
        if (null == instance) {
            instance = new BzConnectSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, Bundle bundle, BzInitListener listener) {
        this.listener = listener;
        // Readied before the server call, so the user plug-in exists whatever the init answer is.
        BzSDK.getInstance().init(activity);
        BzInitAPI.init(activity, new BzHttpCallback<BaseResponse<BzInitData>>() {
            @Override
            public void onSuccess(BaseResponse<BzInitData> response) {
                // gData is stored before the listener runs, so onInitResult can already read it.
                BzBaseInfo.gData = response.getData();
                listener.onInitResult(INIT_SUCCESS);
            }

            @Override
            public void onFailed(String msg) {
                listener.onInitResult(INIT_FAIL);
            }
        });
    }

    public void loginSDK(Activity activity) {
        // ANDROID_ID serves as the device id; the tests show a null id ending in LOGIN_FAIL.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        BzUserAPI.login(activity, deviceId, new BzHttpCallback<BaseResponse<BzToken>>() {
            @Override
            public void onSuccess(BaseResponse<BzToken> response) {
                BzBaseInfo.gToken = response.getData();
                listener.onLoginResult(LOGIN_SUCCESS, BzBaseInfo.gToken);
            }

            @Override
            public void onFailed(String msg) {
                // A failed login leaves gToken as it was, so an earlier account stays logged in.
                listener.onLoginResult(LOGIN_FAIL, null);
            }
        });
    }

    /**
     * Local only: there is no server call, and the report arrives synchronously on the caller's
     * thread.
     */
    public void logoutSDK(Activity activity) {
        BzBaseInfo.gToken = null;
        listener.onLogoutResult(LOGOUT_SUCCESS);
    }

    public void exitSDK(Activity activity) {
        // Does not finish the activity; it only reports EXIT_GAME.
        listener.onExitSDK(EXIT_GAME);
    }

    public void submitExtraData(BzUserExtraData extraData) {
        // Goes to the user plug-in, not straight to the server; the tests see it arrive in a
        // plug-in configured through meta-data.
        FensatiaUser.getInstance().submitExtraData(extraData);
    }

    public void pay(Activity activity, BzPayParams payParams) {
        // Before login getUid is null, so the order goes out with a null uid.
        BzUserAPI.order(activity, BzBaseInfo.getUid(), payParams, new BzHttpCallback<BaseResponse<BzOrderData>>() {
            @Override
            public void onSuccess(BaseResponse<BzOrderData> response) {
                // Success only means the server placed the order. The page at pay_url opens in
                // FensatiaWebActivity, and nothing further about the payment comes back through
                // here.
                Intent intent = new Intent(activity, FensatiaWebActivity.class);
                intent.putExtra("pay_url", response.getData().getPay_url());
                activity.startActivity(intent);
                listener.onPayResult(PAY_ORDER_PLACED);
            }

            @Override
            public void onFailed(String msg) {
                listener.onPayResult(PAY_FAIL);
            }
        });
    }

    public void queryAntiAddiction(Activity activity) {
        BzUserAPI.antiAddiction(activity, BzBaseInfo.getUid(), realNameCallback(activity));
    }

    /**
     * 实名注册：输入姓名和身份证号
     */
    public void realNameRegister(Activity activity) {
        EditText name = new EditText(activity);
        name.setHint("姓名");
        EditText idCard = new EditText(activity);
        idCard.setHint("身份证号");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The name goes in before the ID field; the tests find the two fields by child index 0 and
        // 1.
        layout.addView(name);
        layout.addView(idCard);
        // The fields are sent as typed, with no check here; the server decides validity, and a
        // refusal comes back as a toast through realNameCallback. Cancel sends nothing and reports
        // nothing.
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setPositiveButton("提交", (dialog, which) -> BzUserAPI.realName(activity, BzBaseInfo.getUid(),
                        name.getText().toString(), idCard.getText().toString(), realNameCallback(activity)))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Shared by registration and the anti-addiction query. Success hands the server's info to
     * onRealNameResult; failure only shows the server's message as a short toast, so the listener
     * hears nothing on a refusal.
     */
    private BzHttpCallback<BaseResponse<BzRealNameInfo>> realNameCallback(Activity activity) {
        return new BzHttpCallback<BaseResponse<BzRealNameInfo>>() {
            @Override
            public void onSuccess(BaseResponse<BzRealNameInfo> response) {
                listener.onRealNameResult(response.getData());
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(activity, msg);
            }
        };
    }
}
