/*
 * Default IJHToolsUser implementation for plug-in subclasses: every call a channel does not
 * override is ignored without error. showAccountCenter reports false in that case.
 */
package com.belbetor.sdk;

import com.belbetor.sdk.verify.BelbeTorToken;

/**
 * User plug-in with nothing to do for each call: plug-ins override what their channel supports.
 */
public abstract class BelbeTorUserAdapter implements IJHToolsUser {

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void logout(boolean exitAppAfterLogout) {
    }

    @Override
    public void submitExtraData(BelbeTorUserExtraData userExtraData) {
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

    @Override
    public void switchLogin() {
    }

    @Override
    public void loginCustom(String param) {
    }

    @Override
    public void onLoginCallback(BelbeTorToken token) {
    }
}
