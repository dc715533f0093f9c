/*
 * Process-wide login state. BzConnectSDK writes gData on init and gToken on login and logout, and
 * the API calls read the uid from here.
 */
package com.fensatia.gamesdk.base;

import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.bean.BzInitData;

public class BzBaseInfo {

    public static BzInitData gData;    //初始化数据
    public static BzToken gToken;      //当前登录账号，未登录为null

    /**
     * The logged-in uid, or null before login.
     */
    public static String getUid() {
        return gToken == null ? null : gToken.getUid();
    }
}
