/*
 * Tests the pay flow and the pay page's link rules. A logged-in game's page calls doGenOrder
 * through the bz_android JavaScript hook, and the order is stored in PlatformServer's orders map.
 * The outcome returns to the page as a javascript:bzSdk.jsPay call carrying a code, and on success
 * FensatiaWebActivity is started with the server's pay_url. The rest drives FensatiaWebActivity's
 * WebViewClient directly to see which links it loads itself, which it hands to another app, when
 * it finishes, and the toast shown when the app for a weixin link is missing.
 */
package com.fensatia.game.h5sdk;

import static com.fensatia.game.h5sdk.TestGame.await;
import static com.fensatia.game.h5sdk.TestGame.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Order from the page, the pay page and its URL rules. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Orders from a logged-in game's page; returns it once it got jsPay with the expected code. */
    private static MainActivity order(String price, int code) throws Exception {
        // A device id of its own gives this test its own uid in the server's uidByDevice map.
        MainActivity activity = AccountTest.loggedInGame("device-pay");
        TestGame.js(activity).doGenOrder("{\"pay_money\":\"" + price + "\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"level\":12,\"cp_server_id\":\"7\",\"cp_server_name\":\"S7\",\"product_id\":\"gem60\",\"product_name\":\"60 gems\","
                + "\"product_desc\":\"gems\",\"cp_order_id\":\"cp-1\",\"vip_lv\":\"2\",\"ext\":\"x\"}");
        // The page learns the result only through this javascript: URL, so the test waits until it
        // is the last URL loaded with the expected code as the jsPay argument.
        await(() -> ("javascript:bzSdk.jsPay('" + code + "')").equals(TestGame.gameWebView(activity).getLastLoadedUrl()));
        return activity;
    }

    @Test
    public void orderOpensPayPage() throws Exception {
        String payUrl = TestGame.started(order("6", BzConnectSDK.PAY_ORDER_PLACED), FensatiaWebActivity.class).getStringExtra("pay_url");
        // The order id follows this prefix and keys the server's orders map, so the stored request
        // can be checked: the page's product_id arrives as productId, together with the logged-in
        // uid.
        String prefix = server().baseUrl + "pay?order_id=";
        assertTrue(payUrl.startsWith(prefix));
        JsonObject order = server().orders.get(payUrl.substring(prefix.length()));
        assertEquals("gem60", order.get("productId").getAsString());
        assertEquals(BzBaseInfo.gToken.getUid(), order.get("uid").getAsString());
    }

    @Test
    public void refusedOrderReportsFailure() throws Exception {
        // PlatformServer refuses an order whose price is not above 0, so a pay_money of "0" gives
        // PAY_FAIL and no pay page is started.
        assertNull(TestGame.started(order("0", BzConnectSDK.PAY_FAIL), FensatiaWebActivity.class));
    }

    private static FensatiaWebActivity payPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FensatiaWebActivity.class).putExtra("pay_url", "http://localhost:8765/pay");
        return Robolectric.buildActivity(FensatiaWebActivity.class, intent).setup().get();
    }

    /** Follows a link on a new pay page; returns the page, and the app that it opened in opened[0]. */
    private static FensatiaWebActivity follow(String url, Intent[] opened) {
        FensatiaWebActivity page = payPage();
        WebView webView = page.findViewById(R.id.fensatia_wb_pay);
        // Every link in these tests is taken over by the client, which returns true; what it
        // loaded, started or finished is the outcome.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // getNextStartedActivity gives null when nothing was started, as happens for a weixin link
        // when its app is missing.
        opened[0] = shadowOf(page).getNextStartedActivity();
        return page;
    }

    @Test
    public void payPageUrlRules() {
        Intent[] opened = new Intent[1];
        FensatiaWebActivity page = follow("https://pay.example/step2", opened);
        ShadowWebView webView = shadowOf((WebView) page.findViewById(R.id.fensatia_wb_pay));
        // An https link stays in the same WebView and is loaded with a Referer header added, and
        // the page stays open.
        assertEquals("https://pay.example/step2", webView.getLastLoadedUrl());
        assertEquals(Map.of("Referer", "http://pay-site.example"), webView.getLastAdditionalHttpHeaders());
        assertFalse(page.isFinishing());

        // With neither package installed, a weixin link starts nothing, shows the install toast
        // and finishes the page.
        assertTrue(follow("weixin://wap/pay", opened).isFinishing());
        assertNull(opened[0]);
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());
        // An alipays link is started with the link as its data even without the app, and the page
        // stays open, while an upwrp link is started and finishes the page.
        assertFalse(follow("alipays://platformapi", opened).isFinishing());
        assertEquals("alipays://platformapi", opened[0].getDataString());
        assertTrue(follow("upwrp://pay", opened).isFinishing());
        assertEquals("upwrp://pay", opened[0].getDataString());

        // Installing both packages on the shadow package manager changes the weixin case: the link
        // is now started rather than refused.
        for (String name : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        assertTrue(follow("weixin://wap/pay", opened).isFinishing());
        assertEquals("weixin://wap/pay", opened[0].getDataString());
        // An alipay link is started and the page finishes, unlike the alipays link above, which
        // left it open.
        assertTrue(follow("alipay://pay", opened).isFinishing());
        assertEquals("alipay://pay", opened[0].getDataString());
    }
}
