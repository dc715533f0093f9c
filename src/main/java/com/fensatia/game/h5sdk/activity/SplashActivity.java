/*
 * Launch screen shown before MainActivity. If the needed permissions are missing, it requests
 * them. On a grant it reports through BzInitAPI.crashLog and opens the game at once; on a denial
 * it reports and stays on this screen. When the permissions are already held, it fades in a splash
 * image over two seconds and opens the game when the fade ends. Launcher intents and permission
 * results are forwarded to BzAPI.
 */
package com.fensatia.game.h5sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensatia.game.h5sdk.R;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.PermissionsUtils;

public class SplashActivity extends Activity {


    /**
     * Static, so it outlives a single instance; create() compares it with this to spot a second
     * launcher instance.
     */
    private static Activity mActivity;
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (PermissionsUtils.getInstance().lacksPermissions(this, permissions)) {
            Log.e("fensatia", "fensatia sdk 进行权限申请");
            PermissionsUtils.getInstance().requestPermission(this, permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    Log.d("fensatia","fensatia sdk passPermissons success");
                    log("permisson","fensatia sdk passPermissons success");
                    startGameActivity();
                }

                @Override
                public void forbitPermissons() {
                    Log.d("fensatia","fensatia sdk forbitPermissons fail");
                    log("permisson","fensatia sdk passPermissons fail");
                }
            });
        } else {
            Log.e("fensatia", "fensatia sdk 权限已全部申请");
            appendAnimation();
        }
    }

    /**
     * A second instance, found while another one is recorded, hands its intent to BzAPI as a
     * launcher intent and finishes. Otherwise this method tells BzAPI the launcher was created and
     * records this instance.
     */
    private void create() {
        if (mActivity != null && !mActivity.equals(this)) {
            Log.d("fensatia", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            BzAPI.getInstance().onLauncherNewIntent(getIntent());
            finish();
        } else {
            BzAPI.getInstance().onLauncherCreate(this);
            mActivity = this;
        }
    }

    private void appendAnimation(){
        // Fades from transparent to opaque over 2000 ms and plays once, because the repeat count
        // is 0 and REVERSE applies only to repeats.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        //获取闪屏图片资源
        int id = getResources().getIdentifier("fensatia_splash_img", "id", getPackageName());
        ImageView view = findViewById(id);

        //找不到闪屏图片时，取自定义闪屏布局中的第一个子视图
        int layoutId = getResources().getIdentifier("fensatia_splash_layout","layout",getPackageName());
        if(view == null){
            // Replaces the content with the custom splash layout and animates its first child,
            // which the cast requires to be an ImageView.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(layoutId, null);
            setContentView(layout);
            view = (ImageView) layout.getChildAt(0);
        }
        // setAnimation only attaches the animation, which starts when the view is next drawn; that
        // is why the listener set afterwards still gets the end event.
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                //需要游戏拾取到animation的结束事件
                startGameActivity();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startGameActivity(){
        try {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            // Finishing keeps the splash out of the back stack. If starting the activity throws,
            // the error is printed and the splash stays.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Launch intents delivered to this existing instance are passed on to BzAPI.
        BzAPI.getInstance().onLauncherNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BzAPI.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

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
