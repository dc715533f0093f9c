/*
 * Order answer data filled by Gson; the field names must match the server's keys.
 */
package com.fensatia.gamesdk.net.bean;

public class BzOrderData {

    private String order_id;
    private String pay_url;    //支付页面地址

    public String getPay_url() {
        return pay_url;
    }
}
