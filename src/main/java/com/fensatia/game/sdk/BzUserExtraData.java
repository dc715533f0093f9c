/*
 * Carries one role report from the game. BzUserAPI.submitRole serializes it with Gson, so each
 * field name here becomes a JSON key on the server; the tests read serverID, roleName, moneyNum
 * and professionName back that way.
 */
package com.fensatia.game.sdk;

/**
 * Role data that the game reports; sent to the server as JSON by BzControlCenter.
 */
public class BzUserExtraData {

    private String dataType;   //上报类型
    /**
     * serverID, moneyNum and roleGender are int, so they go as JSON numbers, and as 0 when never
     * set; the string fields are left out when null.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is a String here, whereas BzPayParams holds the level as an int.
     */
    private String roleLevel;
    private int moneyNum;
    private String roleCreateTime;
    private String vip;
    private int roleGender;
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String professionID;
    private String professionName;

    /**
     * Setters only store the value; the class has no getters, so the values are read only by
     * Gson's reflection.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }
}
