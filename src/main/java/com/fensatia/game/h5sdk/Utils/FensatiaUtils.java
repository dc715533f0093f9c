/*
 * Packs an account into the JSON string that the H5 page receives on login. Its keys uid, uname
 * and access_token match BzToken's fields, so the page sees the server's account unchanged.
 */
package com.fensatia.game.h5sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FensatiaUtils {

    /**
     * The login that the H5 page receives through bzSdk.jsLogin.
     */
    public static String getThirdLoginParam(String uid, String uname, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null token leaves access_token out
            // instead of writing a null.
            jsonObject.put("uid", uid);
            jsonObject.put("uname", uname);
            jsonObject.put("access_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
