package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉起第三方支付页面
 *
 */
public class FensatiaWebActivity extends Activity {

    private WebView mWebView;
    private boolean isWeixin;
    private boolean isAliPay;
    private String mPath;

    /**
     * Intent extra key under which the caller passes the payment page URL.
     */
    private final String PAY_URL="pay_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BzUtils.addRInfo("layout", "fensatia_webview_pay"));
        mPath = getIntent().getStringExtra(PAY_URL);
        Log.d("fensatia", "url: " + mPath);
        // Install checks run once at creation, so an app installed while this screen is open is
        // not seen.
        isWeixin = BzUtils.isWxInstall(this);
        isAliPay = BzUtils.checkAliPayInstalled(this);
        initWebView();
    }

    private void initWebView() {
        mWebView = findViewById(BzUtils.addRInfo("id", "fensatia_wb_pay"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(mPath);
        Log.e("fensatia",mPath);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("fensatia", "url: " + url);
                // A WeChat link either hands off or shows the toast, and both paths close this
                // screen.
                if (url.startsWith("weixin:")) {
                    if (isWeixin) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    } else {
                        ToastUtil.showShort(FensatiaWebActivity.this,"请安装微信后再尝试支付");
                        finish();
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // 如果支付宝已经安装，关闭浏览器
                        if (isAliPay) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("upwrp://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    } catch (Exception e) {
                        // Returning false lets the WebView try the URL itself when no app handles
                        // it.
                        return false;
                    }
                } else {
                    // Ordinary links are loaded again by hand so the Referer header goes with the
                    // request.
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Referer", "http://pay-site.example");
                    view.loadUrl(url, header);
                }
                // True tells the WebView not to load the original URL itself, since each branch
                // above has already dealt with it.
                return true;
            }
        });
    }
}
