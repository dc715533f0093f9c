/*
 * Account operations that a user plug-in implements. BzPluginFactory builds the implementation,
 * BzUserAdapter gives do-nothing defaults, and isSupportMethod lets callers ask before calling by
 * name.
 */
package com.fensatia.game.sdk;

/**
 * User plug-in, type 1 of BzPluginFactory. FensatiaUser forwards to it.
 */
public interface BzUser {

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(BzUserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void queryProducts();

    void queryAntiAddiction();

    void realNameRegister();
}
