/*
 * Filled only by Gson from the login answer, since it has no setters; the field names,
 * access_token included, must match the server's JSON keys.
 */
package com.fensatia.game.sdk.verify;

/**
 * The logged-in account, with the field names that the server sends.
 */
public class BzToken {

    private String uid;
    private String uname;
    private String access_token;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAccess_token() {
        return access_token;
    }
}
