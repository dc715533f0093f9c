/*
 * Implements every BzUser method as a no-op and reports no method as supported. A plug-in can
 * extend it and override just the calls it handles, as the tests' RecordingUser overrides only
 * logout and submitExtraData.
 */
package com.fensatia.game.sdk;

/**
 * The user plug-in used when none is configured: every call does nothing.
 */
public class BzUserAdapter implements BzUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(BzUserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }
}
