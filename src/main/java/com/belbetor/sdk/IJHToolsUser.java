/*
 * User-system plugin contract, type 1 among the plugin type codes, covering login, logout, exit,
 * the account center, extra data, gift codes, product and anti-addiction queries, and a login
 * token callback.
 */
package com.belbetor.sdk;

import com.belbetor.sdk.verify.BelbeTorToken;

/**
 * 用户系统插件接口
 */
public interface IJHToolsUser extends IJHToolsPlugin {

    int PLUGIN_TYPE = 1;

    boolean showAccountCenter();

    void login();

    void exit();

    void logout(boolean exitAppAfterLogout);

    void submitExtraData(BelbeTorUserExtraData userExtraData);

    void postGiftCode(String code);

    void queryProducts();

    void queryAntiAddiction();

    void realNameRegister();

    void switchLogin();

    void loginCustom(String param);

    void onLoginCallback(BelbeTorToken token);
}
