/*
 * Full-screen game screen that hosts the H5 game in an X5 WebView and bridges it to BzAPI. Once
 * the permissions are granted it initializes BzAPI, and the init callback loads the game URL from
 * BzBaseInfo.gData into the WebView. Later SDK results go back to the page as calls to
 * bzSdk.jsLogin and bzSdk.jsPay through javascript: URLs. The page calls into native code through
 * the JSHook object registered as bz_android, which triggers login, logout, role reports and
 * payment orders. Each lifecycle, result and permission callback is forwarded to BzAPI, and on
 * destroy the cache and cookies are cleared before the view is destroyed.
 */
package com.fensatia.game.h5sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fensatia.game.h5sdk.R;
import com.fensatia.game.h5sdk.Utils.FensatiaUtils;
import com.fensatia.game.sdk.BzInitListener;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * The game WebView. It is set in initView and used by the init callback, the result pushes to
     * the page and onDestroy.
     */
    private WebView mWebView;
    /**
     * Kept so the permission callback, which runs later, can pass the original state bundle to
     * initSDK.
     */
    private Bundle mSavedInstanceState;
    /**
     * Checked on every create; initSDK waits until all of these are granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and the full-screen flag are applied before initView sets the content,
        // because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // When permissions are missing, SDK init moves into the grant callback. A denial is only
        // logged, so BzAPI is not initialized and no game URL is loaded in this activity.
        if (PermissionsUtils.getInstance().lacksPermissions(this, permissions)) {
            Log.e("fensatia","fensatia sdk 进行权限申请");
            PermissionsUtils.getInstance().requestPermission(this, permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    Log.d("fensatia","fensatia sdk passPermissons success");
                    initSDK(mSavedInstanceState);
                }

                @Override
                public void forbitPermissons() {
                    Log.d("fensatia","fensatia sdk forbitPermissons fail");
                }
            });
        } else {
            Log.e("fensatia","fensatia sdk 权限已全部申请");
            initSDK(savedInstanceState);
        }
        // Runs in both branches straight after the permission check, so the WebView is built
        // whatever the permission outcome.
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_main);
        mWebView = findViewById(R.id.fensatia_wv_game);
        // An empty client keeps page navigation inside this WebView instead of handing links to
        // another app.
        mWebView.setWebViewClient(new WebViewClient(){

        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
// 设置缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //调试版打开本地调试工具
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.getSettings().setUseWideViewPort(true);
        // Fixed at 100 so the system font-size setting does not rescale the game's text.
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Exposes JSHook's annotated methods to page script under the name bz_android, for example
        // bz_android.showLogin().
        mWebView.addJavascriptInterface(new JSHook(),"bz_android");
        mWebView.getSettings().setDomStorageEnabled(true);
        WebView.getCrashExtraMessage(this);
    }

    private void initSDK(Bundle savedInstanceState) {
        // BzAPI reports init, login, logout, exit, pay and real-name events through this one
        // listener.
        BzAPI.getInstance().initSDK(this, savedInstanceState, new BzInitListener() {
            @Override
            public void onInitResult(int code) {
                // This line logs for every code. The URL is loaded only when code equals
                // INIT_SUCCESS and the configured H5 URL is non-empty; otherwise the WebView stays
                // blank.
                Log.d("fensatia","init success");
                if(code == BzConnectSDK.INIT_SUCCESS){
                    if (!TextUtils.isEmpty(BzBaseInfo.gData.getH5_url())){
                        mWebView.loadUrl(BzBaseInfo.gData.getH5_url());
                        Log.d("jxp_h5url",BzBaseInfo.gData.getH5_url());
                    }
                }
            }

            @Override
            public void onLoginResult(int code , BzToken bzToken) {
                // Only a successful login reaches the page; other codes are dropped.
                if(code == BzConnectSDK.LOGIN_SUCCESS){
                    uploadLogin(bzToken);
                }
            }

            @Override
            public void onLogoutResult(int code) {
                if(code == BzConnectSDK.LOGOUT_SUCCESS){
                    Log.d("fensatia","logout fensatia sdk ");
                }
            }

            @Override
            public void onExitSDK(int code) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出游戏");
                builder.setMessage("是否退出游戏");
                // The dialog can be cancelled, and "continue" has an empty handler, so both simply
                // close the dialog and the game keeps running.
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setNeutralButton("退出游戏",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes the activity and then ends the whole process with
                                // status 0.
                                finish();
                                System.exit(0);
                            }
                        });
                builder.show();
            }

            @Override
            public void onPayResult(int payState) {
                // Every pay state, successful or not, is passed to the page unchanged.
                uploadPay(payState);
            }

            @Override
            public void onRealNameResult(BzRealNameInfo bzRealNameInfo) {
            }
        });
    }

    /**
     * Hands the login to the page. FensatiaUtils turns the uid, name and access token into one
     * JSON string, which goes to bzSdk.jsLogin as a single quoted string argument, so the page
     * receives text that it must parse itself.
     */
    private void uploadLogin(BzToken bzToken) {
        String json =  FensatiaUtils.getThirdLoginParam(bzToken.getUid(),bzToken.getUname(),bzToken.getAccess_token());

        Log.d("fensatia","json: "+ json);
        mWebView.loadUrl("javascript:bzSdk.jsLogin("+toJsStringLiteral(json)+")");
    }
    private static String toJsStringLiteral(String value) {
        String quoted = JSONObject.quote(value == null ? "" : value);
        return quoted.replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private void uploadPay(int code) {

        Log.d("fensatia","code: "+ code);
        // The int goes inside single quotes, so the page receives it as a string; code 1 gives
        // bzSdk.jsPay('1').
        mWebView.loadUrl("javascript:bzSdk.jsPay('"+code+"')");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to BzAPI's exit flow. False is returned for every key, so this method
        // reports no key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BzAPI.getInstance().exit(this);
        }
        return false;
    }

    @Override
    protected void onStart() {
        // This override and the lifecycle overrides below call super first and then forward to the
        // matching BzAPI hook.
        super.onStart();
        BzAPI.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BzAPI.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BzAPI.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BzAPI.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BzAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BzAPI.getInstance().onDestroy(this);
        // The cache and cookies are cleared before destroy because clearCookies still uses
        // mWebView.
        clearCookies();
        mWebView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BzAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does not finish the activity here; closing is left to
        // BzAPI's exit handling.
        BzAPI.getInstance().exit(this);
        BzAPI.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BzAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BzAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that results of permission requests made by the SDK reach it.
        BzAPI.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }



    /**
     * Bridge object registered as bz_android. Page script can call only the methods that carry the
     * JavascriptInterface annotation.
     */
    public class JSHook{

        @android.webkit.JavascriptInterface
        public void showLogin(){
            Log.d("fensatia","Login fensatia sdk ");
            BzAPI.getInstance().login(MainActivity.this);
        }
        @android.webkit.JavascriptInterface
        public void logout(){
            Log.d("fensatia","logout fensatia sdk ");
            BzAPI.getInstance().logout(MainActivity.this);
        }
        @android.webkit.JavascriptInterface
        public void javaAlert(String json) {

            Log.d("fensatia","javaAlert json: "+json);
        }
        @android.webkit.JavascriptInterface
        public void doReportLog(String json) {
            Log.d("fensatia","extraData json: "+json);
            BzUserExtraData bzUserExtraData = new BzUserExtraData();
            try {
                JSONObject jsonObject = new JSONObject(json);
                bzUserExtraData.setDataType(jsonObject.getString("rtype"));
                bzUserExtraData.setServerID(Integer.parseInt(jsonObject.getString("cp_server_id")));
                bzUserExtraData.setServerName(jsonObject.getString("cp_server_name"));
                bzUserExtraData.setRoleID(jsonObject.getString("role_id"));
                bzUserExtraData.setRoleName(jsonObject.getString("role_name"));
                bzUserExtraData.setRoleLevel(jsonObject.getString("level"));
                // getInt also accepts numeric strings, so both "500" and 500 give 500.
                bzUserExtraData.setMoneyNum(jsonObject.getInt("gold"));
                bzUserExtraData.setRoleCreateTime(jsonObject.getString("create_ts"));
                bzUserExtraData.setVip(jsonObject.getString("vip_lv"));
                bzUserExtraData.setRoleGender(jsonObject.getInt("gender"));
                bzUserExtraData.setPower(jsonObject.getString("power"));
                bzUserExtraData.setPartyID(jsonObject.getString("part_id"));
                bzUserExtraData.setPartyName(jsonObject.getString("part_name"));
                bzUserExtraData.setPartyMasterID(jsonObject.getString("part_leader_id"));
                bzUserExtraData.setPartyMasterName(jsonObject.getString("part_leader_name"));
                bzUserExtraData.setProfessionID(jsonObject.getString("profession_id"));
                bzUserExtraData.setProfessionName(jsonObject.getString("profession_name"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            BzAPI.getInstance().submitExtendData(bzUserExtraData);
        }

        @android.webkit.JavascriptInterface
        public void doGenOrder(String json) {
            Log.d("fensatia","order json: "+json);
            BzPayParams pay_object=new BzPayParams();
            try {
                JSONObject jsonObject=new JSONObject(json);
                // pay_money may be a JSON number or a numeric string; both 6 and "6" give 6.0f.
                pay_object.setPrice(Float.parseFloat(jsonObject.getString("pay_money")));
                pay_object.setRoleId(jsonObject.getString("role_id"));
                pay_object.setRoleName(jsonObject.getString("role_name"));
                pay_object.setRoleLevel(jsonObject.getInt("level"));
                pay_object.setServerId(jsonObject.getString("cp_server_id"));
                pay_object.setServerName(jsonObject.getString("cp_server_name"));
                pay_object.setProductId(jsonObject.getString("product_id"));
                pay_object.setProductName(jsonObject.getString("product_name"));
                pay_object.setProductDesc(jsonObject.getString("product_desc"));
                pay_object.setOrderID(jsonObject.getString("cp_order_id"));
                pay_object.setVip(jsonObject.getString("vip_lv"));
                pay_object.setExtension(jsonObject.getString("ext"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("fensatia","params: "+pay_object.toString());
            BzAPI.getInstance().pay(MainActivity.this,pay_object);
        }
    }
    /**
     * clearCache(true) also deletes disk-cached files. All cookies are then removed, so the next
     * session starts without this one's page state.
     */
    private void clearCookies() {
        mWebView.clearCache(true);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
    /**
     * Sends msg1 and msg2 through BzInitAPI.crashLog and ignores both success and failure.
     */
    private void log(String msg1, String msg2) {
        BzInitAPI.crashLog(this, msg1, msg2, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

}
