/*
 * Runs each request on a new thread. It serializes the body with Gson, POSTs it as UTF-8 JSON,
 * parses the answer as a BaseResponse of the given data class, and posts the outcome to the main
 * looper. Exactly one of onSuccess or onFailed runs per call, and success needs a parsed answer
 * whose code is 0.
 */
package com.fensatia.gamesdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body to the platform server named by the manifest's meta-data "fensatia_base_url"
 * and answers on the main thread.
 */
public class BzHttp {

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The answer is read as BaseResponse with data of dataClass; T is that response type.
     */
    public static <T> void post(Context context, String path, Object body, Class<?> dataClass, BzHttpCallback<T> callback) {
        // Base and path are joined with no separator, so the meta-data value must end where the
        // path begins, e.g. a base ending in a slash followed by init. Without the meta-data the
        // string starts with null, new URL throws, and the caller gets onFailed.
        String url = BzUtils.getMetaData(context, "fensatia_base_url") + path;
        // Serialized on the caller's thread, so changes made to body after post returns do not
        // affect the request.
        String json = GSON.toJson(body);
        new Thread(() -> {
            BaseResponse<?> response = null;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten seconds to connect and ten to read; a timeout lands in the catch below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // An HTTP error status makes getInputStream throw, so a non-2xx answer fails with
                // the exception text rather than the server's msg.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // dataClass builds the BaseResponse type at runtime, e.g. BaseResponse of
                    // BzToken for login; Object.class is used where the data is ignored.
                    response = GSON.fromJson(in, TypeToken.getParameterized(BaseResponse.class, dataClass).getType());
                }
                // Kept for the failure case: a non-zero code hands the server's msg to onFailed,
                // and an empty body parses to null.
                error = response == null ? "empty response" : response.getMsg();
            } catch (Exception e) {
                error = e.toString();
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            BaseResponse<?> result = response;
            String msg = error;
            MAIN.post(() -> {
                // code defaults to 0 when the JSON omits it, so such an answer counts as success.
                if (result != null && result.getCode() == 0) {
                    callback.onSuccess((T) result);
                } else {
                    callback.onFailed(msg);
                }
            });
        }).start();
    }
}
