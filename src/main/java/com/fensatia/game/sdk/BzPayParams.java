/*
 * Holds one purchase as the game fills it in. BzUserAPI.order turns it into JSON with Gson, keyed
 * by these field names, adds uid and posts it.
 */
package com.fensatia.game.sdk;

/**
 * An order from the game; sent to the server as JSON by BzConnectSDK.pay.
 */
public class BzPayParams {

    /**
     * Gson reads these fields by reflection, so renaming one renames the key the server receives;
     * a String left unset is left out of the JSON, while an unset number goes as 0.
     */
    private float price;   //单位：元
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderID;   //游戏订单号
    private String vip;
    private String extension;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Only for logs: the server never sees this text, since the request body is built by Gson from
     * the fields.
     */
    @Override
    public String toString() {
        return "BzPayParams{"
                + "price=" + price
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel=" + roleLevel
                + ", serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + ", productId='" + productId + '\''
                + ", productName='" + productName + '\''
                + ", productDesc='" + productDesc + '\''
                + ", orderID='" + orderID + '\''
                + ", vip='" + vip + '\''
                + ", extension='" + extension + '\''
                + '}';
    }
}
