/*
 * Builds the login, role, order, real-name and anti-addiction requests and posts each through
 * BzHttp to its own path, along with the data class its answer carries. Every call except login
 * adds the caller's uid with withUid; login identifies the device only.
 */
package com.fensatia.gamesdk.net.api;

import android.content.Context;

import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.BzHttp;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.BzOrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Account and order calls to the platform server.
 */
public class BzUserAPI {

    private static final Gson GSON = new Gson();

    /**
     * The answer's data becomes the BzToken that BzConnectSDK stores.
     */
    public static void login(Context context, String deviceId, BzHttpCallback<BaseResponse<BzToken>> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("device_id", deviceId);
        BzHttp.post(context, "login", params, BzToken.class, callback);
    }

    /**
     * 角色信息上报
     */
    public static void submitRole(Context context, String uid, BzUserExtraData extraData, BzHttpCallback<BaseResponse> callback) {
        BzHttp.post(context, "role", withUid(extraData, uid), Object.class, callback);
    }

    /**
     * 下单
     */
    public static void order(Context context, String uid, BzPayParams payParams, BzHttpCallback<BaseResponse<BzOrderData>> callback) {
        // BzPayParams goes as Gson sees its fields, plus uid; the answer carries the pay page
        // address in BzOrderData.
        BzHttp.post(context, "order", withUid(payParams, uid), BzOrderData.class, callback);
    }

    /**
     * 实名注册
     */
    public static void realName(Context context, String uid, String name, String idCard, BzHttpCallback<BaseResponse<BzRealNameInfo>> callback) {
        // Name and ID are sent as given, under name and id_card; the server checks them.
        JsonObject params = withUid(new JsonObject(), uid);
        params.addProperty("name", name);
        params.addProperty("id_card", idCard);
        BzHttp.post(context, "real_name", params, BzRealNameInfo.class, callback);
    }

    /**
     * 防沉迷查询
     */
    public static void antiAddiction(Context context, String uid, BzHttpCallback<BaseResponse<BzRealNameInfo>> callback) {
        BzHttp.post(context, "anti_addiction", withUid(new JsonObject(), uid), BzRealNameInfo.class, callback);
    }

    /**
     * Turns the object into a JSON tree keyed by its field names and adds uid, replacing any uid
     * the object already had. The object must serialize to a JSON object; an array or a primitive
     * makes getAsJsonObject throw.
     */
    private static JsonObject withUid(Object data, String uid) {
        JsonObject params = GSON.toJsonTree(data).getAsJsonObject();
        params.addProperty("uid", uid);
        return params;
    }
}
