/*
 * Robolectric tests that drive a started game through its page and through BzAPI against the test
 * server in TestGame, using await to wait on each asynchronous answer. They check that login
 * reaches the page as the server's account, that logout and a failed login are reported in order,
 * and that role reports arrive under Gson's field names. They also check that the user plug-in
 * comes from meta-data, and that real-name registration and its refusals come back from the
 * server.
 */
package com.fensatia.game.h5sdk;

import static com.fensatia.game.h5sdk.TestGame.await;
import static com.fensatia.game.h5sdk.TestGame.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fensatia.game.h5sdk.activity.MainActivity;
import com.fensatia.game.sdk.BzUserAdapter;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Login, logout, role report, the user plug-in and real name. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The page receives login as a javascript: URL calling bzSdk.jsLogin with the account JSON
     * quoted as its one argument.
     */
    private static final String JS_LOGIN = "javascript:bzSdk.jsLogin(";

    /** A started game, logged in from its page as a device with the given id. */
    static MainActivity loggedInGame(String deviceId) throws Exception {
        MainActivity activity = TestGame.startGame();
        // Set before login because loginSDK reads ANDROID_ID as the device id, so each test gets
        // its own server account.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        TestGame.js(activity).showLogin();
        // Login answers on the main looper after a network thread, so the test waits until the web
        // view has loaded the jsLogin call.
        await(() -> TestGame.gameWebView(activity).getLastLoadedUrl().startsWith(JS_LOGIN));
        return activity;
    }

    @Test
    public void loginSendsServerAccountToPage() throws Exception {
        String url = TestGame.gameWebView(loggedInGame("device-1")).getLastLoadedUrl();
        // Cuts off the prefix and the closing parenthesis, wraps the rest in brackets so JSONArray
        // unquotes the string argument, then parses that string as the account: jsLogin("{...}")
        // becomes the object {...}.
        JSONObject login = new JSONObject(new JSONArray("[" + url.substring(JS_LOGIN.length(), url.length() - 1) + "]").getString(0));

        // The test server assigns each device a uid and names the account player plus that uid;
        // the token must equal the one BzBaseInfo stored.
        assertEquals(server().uidByDevice.get("device-1"), login.getString("uid"));
        assertEquals("player" + login.getString("uid"), login.getString("uname"));
        assertEquals(BzBaseInfo.gToken.getAccess_token(), login.getString("access_token"));
    }

    @Test
    public void logoutClearsTokenAndLoginWithoutDeviceIdFails() throws Exception {
        MainActivity activity = loggedInGame("device-2");
        List<Object> reports = new ArrayList<>();
        // A second initSDK swaps in a listener that collects reports, so init must be awaited
        // before logout is counted.
        BzAPI.getInstance().initSDK(activity, null, TestGame.listener(reports));
        await(() -> reports.size() == 1);
        // Logout is synchronous, so gToken is already null on the next line.
        BzAPI.getInstance().logout(activity);
        assertNull(BzBaseInfo.gToken);

        // A null ANDROID_ID makes the login fail, which gives the third report.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        BzAPI.getInstance().login(activity);
        await(() -> reports.size() == 3);
        assertEquals(List.of(BzConnectSDK.INIT_SUCCESS, BzConnectSDK.LOGOUT_SUCCESS, BzConnectSDK.LOGIN_FAIL), reports);
    }

    /**
     * Uses the page's own key names; the assertions below read the same values back under
     * BzUserExtraData's field names, with the string 7 under cp_server_id arriving as the int
     * serverID.
     */
    private static final String ROLE = "{\"rtype\":\"levelUp\",\"cp_server_id\":\"7\",\"cp_server_name\":\"S7\","
            + "\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"12\",\"gold\":300,\"create_ts\":\"1700000000\","
            + "\"vip_lv\":\"2\",\"gender\":1,\"power\":\"999\",\"part_id\":\"p1\",\"part_name\":\"Guild\","
            + "\"part_leader_id\":\"r9\",\"part_leader_name\":\"Boss\",\"profession_id\":\"3\",\"profession_name\":\"Mage\"}";

    @Test
    public void roleReportReachesServer() throws Exception {
        MainActivity activity = loggedInGame("device-3");
        String uid = BzBaseInfo.gToken.getUid();
        TestGame.js(activity).doReportLog(ROLE);
        // The test server files reports by the uid sent with them, which BzControlCenter took from
        // the login.
        await(() -> server().roles.containsKey(uid));

        JsonObject role = server().roles.get(uid);
        assertEquals(7, role.get("serverID").getAsInt());
        assertEquals("Hero", role.get("roleName").getAsString());
        assertEquals(300, role.get("moneyNum").getAsInt());
        assertEquals("Mage", role.get("professionName").getAsString());
    }

    @Test
    public void pluginFromMetaDataElseAdapter() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Writes the meta-data straight into the shadow package info so BzUtils.getMetaData sees
        // it. A class that does not exist makes the factory return null, and the fallback supports
        // no method.
        Bundle metaData = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData;
        metaData.putString("fensatia_plugin_1", "com.example.Missing");
        FensatiaUser.getInstance().init();
        assertFalse(FensatiaUser.getInstance().isSupport("logout"));

        // With the recording plug-in named, and after the game starts, the role report and the
        // logout both reach it, in that order.
        metaData.putString("fensatia_plugin_1", RecordingUser.class.getName());
        TestGame.js(loggedInGame("device-4")).doReportLog(ROLE);
        FensatiaUser.getInstance().logout();
        assertEquals(List.of("submitExtraData", "logout"), RecordingUser.calls);
    }

    /** Fills and submits the real-name dialog. */
    private static void register(String name, String idCard) {
        // Relies on realNameRegister's dialog holding a LinearLayout with the name at child 0 and
        // the ID at child 1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(idCard);
        // Pressing submit sends the typed fields through BzUserAPI.realName.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void realNameRegisterThenQuery() throws Exception {
        MainActivity activity = loggedInGame("device-real-name");
        List<Object> reports = new ArrayList<>();
        // reports collects the init code and then each BzRealNameInfo the listener receives, read
        // back by index.
        BzAPI.getInstance().initSDK(activity, null, TestGame.listener(reports));
        await(() -> reports.size() == 1);
        // Before registering, the query reports no real name and age 0.
        BzAPI.getInstance().queryAntiAddiction(activity);
        await(() -> reports.size() == 2);
        BzRealNameInfo info = (BzRealNameInfo) reports.get(1);
        assertFalse(info.isRealName());
        assertEquals(0, info.getAge());

        BzAPI.getInstance().realNameRegister(activity);
        // The ID is a six-digit prefix, then the birth date 17 years and one day back as eight
        // digits, then four more characters, 18 in all; the extra day means the 17th birthday has
        // passed, so the age is 17.
        register("张三", "110101" + LocalDate.now().minusYears(17).minusDays(1).toString().replace("-", "") + "123X");
        await(() -> reports.size() == 3);
        BzAPI.getInstance().queryAntiAddiction(activity);
        await(() -> reports.size() == 4);
        // The registration answer and the later query both report the name as checked and the age
        // as 17.
        for (Object report : reports.subList(2, 4)) {
            assertTrue(((BzRealNameInfo) report).isRealName());
            assertEquals(17, ((BzRealNameInfo) report).getAge());
        }
    }

    @Test
    public void malformedIdNumbersAreRefusedWithServerMessage() throws Exception {
        MainActivity activity = loggedInGame("device-real-name-2");
        // The first number has 14 characters; the second has 18, but its birth-date digits give
        // month 13.
        String[][] cases = {
                {"11010120001301", "ID number must have 18 characters"},
                {"11010120001301123X", "ID number has no valid birth date"},
        };
        for (String[] refused : cases) {
            // Reset so that await waits for this round's toast and not the previous one.
            ShadowToast.reset();
            BzAPI.getInstance().realNameRegister(activity);
            register("张三", refused[0]);
            // A refusal reaches the game only as a toast with the server's message; the listener
            // is not called.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** A user plug-in named in the meta-data. */
    public static class RecordingUser extends BzUserAdapter {
        /**
         * The factory builds its own instance by reflection, so the calls are kept in a static
         * list the test can read. The class is public and static so that Class.forName and its
         * no-argument constructor work.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void logout() {
            calls.add("logout");
        }

        @Override
        public void submitExtraData(BzUserExtraData extraData) {
            calls.add("submitExtraData");
        }
    }
}
