/*
 * Init answer data filled by Gson; the field name must match the server's key.
 */
package com.fensatia.gamesdk.net.bean;

public class BzInitData {

    private String h5_url;     //游戏页面地址

    public String getH5_url() {
        return h5_url;
    }
}
