/*
 * Builds the init and log requests as maps and posts them through BzHttp. init sends the app's
 * package name and expects BzInitData; crashLog sends a type and a message and parses the data as
 * Object, ignoring it.
 */
package com.fensatia.gamesdk.net.api;

import android.content.Context;

import com.fensatia.gamesdk.net.BzHttp;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.BzInitData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class BzInitAPI {

    /**
     * SDK 初始化：取得游戏页面地址等数据
     */
    public static void init(Context context, BzHttpCallback<BaseResponse<BzInitData>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package", context.getPackageName());
        BzHttp.post(context, "init", params, BzInitData.class, callback);
    }

    /**
     * 日志上报
     */
    public static void crashLog(Context context, String type, String msg, BzHttpCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("msg", msg);
        BzHttp.post(context, "crash_log", params, Object.class, callback);
    }
}
