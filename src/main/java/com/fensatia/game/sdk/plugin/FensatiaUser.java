/*
 * Keeps a lazily created single instance that wraps the user-module plugin. init() asks the plugin
 * factory for plugin type 1 and, if none comes back, uses an adapter instead. Until init() has
 * run, every other method returns false or does nothing; after that, each one forwards to the
 * plugin. So getInstance().init() must be called before any account call has an effect.
 */
package com.fensatia.game.sdk.plugin;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.BzUser;
import com.fensatia.game.sdk.BzUserAdapter;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzControlCenter;

public class FensatiaUser {

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static FensatiaUser instance;

    /**
     * Stays null until init(); every forwarding method checks it before use.
     */
    private BzUser userPlugin;//用户模块的接口

    private FensatiaUser() {
    }

    /**
     * 初始化
     */
    public void init() {
        //1、初始化插件（类型 1 为用户模块）
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(1);
        //2、如果插件不存在则初始化一个适配器
        if (null == userPlugin) {
            // With this fallback, userPlugin is non-null once init() finishes, so the null guards
            // below only matter before init.
            userPlugin = new BzUserAdapter();
        }
    }

    /**
     * 实例化单例
     */
    public static FensatiaUser getInstance() {
        if (null == instance) {
            instance = new FensatiaUser();
        }
        return instance;
    }

    /**
     * 是否支持某个功能
     */
    public boolean isSupport(String type) {
        // Before init this reports every feature as unsupported instead of failing.
        if (null == userPlugin) {
            return false;
        }
        return userPlugin.isSupportMethod(type);
    }

    /**
     * 用户登录
     */
    public void login() {
        //如果用户模块实现类存在，则调用接口，不存在直接返回
        if (null == userPlugin) {
            return;
        }
        userPlugin.login();
    }

    /**
     * 用户登录(自定义调用方)
     */
    public void login(String params) {
        if (null == userPlugin) {
            return;
        }
        userPlugin.loginCustom(params);
    }


    /**
     * 切换登录
     */
    public void switchLogin() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.switchLogin();
    }

    /**
     * 展示用户中心
     */
    public void showAccountCenter() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    /**
     * 注销
     */
    public void logout() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.logout();
    }

    /**
     * 用户角色信息提交
     */
    public void submitExtraData(BzUserExtraData extraData) {
        if (null == userPlugin) {
            return;
        }
        // The control center receives the role data first and the plugin second, and neither runs
        // before init.
        BzControlCenter.getInstance().submitExtraData(extraData);
        userPlugin.submitExtraData(extraData);
    }

    /**
     * 退出
     */
    public void exit() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.exit();
    }

    /**
     * 礼包码
     */
    public void postGiftCode(String code) {
        if (null == userPlugin) {
            return;
        }
        userPlugin.postGiftCode(code);
    }

    /**
     * 更新商品
     */
    public void queryProducts() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.queryProducts();
    }

    /**
     * 防沉迷查询
     */
    public void queryAntiAddiction() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    /**
     * 实名注册
     */
    public void realNameRegister() {
        if (null == userPlugin) {
            return;
        }
        userPlugin.realNameRegister();
    }
}
