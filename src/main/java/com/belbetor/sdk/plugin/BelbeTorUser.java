/*
 * Forwards the game's account calls (login, account switch, account center, logout, exit, gift
 * codes, product and anti-addiction queries, login token callbacks) to a single IJHToolsUser held
 * by a lazily created singleton. init must run first: until it sets the plugin, every forwarding
 * method returns without effect and isSupport answers false. In normal mode the plugin comes from
 * the plugin factory as type 1, and SSNSYProxyUser is used when the factory returns null; in the
 * other mode SSNSYProxyUser is used directly. Role data submission adds a same-user check,
 * optional analytics and logging before it reaches the plugin.
 */
package com.belbetor.sdk.plugin;

import android.app.Activity;
import android.widget.Toast;

import com.hn669.sdk.inner.SSNSYProxyUser;
import com.belbetor.sdk.IJHToolsUser;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.analytics.BelbeTorAgent;
import com.belbetor.sdk.base.BelbeTorPluginFactory;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.verify.BelbeTorToken;

public class BelbeTorUser {

    private static BelbeTorUser instance;
    /**
     * Null until init runs; each public method below tests it first, so calls made before init are
     * silently dropped.
     */
    private IJHToolsUser userPlugin;

    private BelbeTorUser() {
    }

    /**
     * Each call replaces the plugin, so calling init again builds any SSNSYProxyUser around the
     * newly passed Activity.
     */
    public void init(Activity activity) {
        if (BelbeTorSDK.getInstance().isNormalMode()) {
            // plugin type 1: user plugin
            userPlugin = (IJHToolsUser) BelbeTorPluginFactory.getInstance().initPlugin(1);
            // A null from the factory falls back to the proxy so later calls still reach a plugin.
            if (userPlugin == null) {
                userPlugin = new SSNSYProxyUser(activity);
            }
        }else{
            userPlugin = new SSNSYProxyUser(activity);
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BelbeTorUser getInstance() {
        if (null == instance) {
            instance = new BelbeTorUser();
        }
        return instance;
    }


    public boolean isSupport(String pName) {
        if (userPlugin == null) return false;
        return userPlugin.isSupportMethod(pName);
    }

    public void login() {
        if (userPlugin == null) return;
        userPlugin.login();
    }

    /**
     * extraParams is routed to loginCustom, not to the plain login of the plugin.
     */
    public void login(String extraParams) {
        if (userPlugin == null) return;
        userPlugin.loginCustom(extraParams);
    }

    /**
     * Switch Account
     */
    public void switchLogin() {
        if (userPlugin == null) return;
        userPlugin.switchLogin();
    }

    /**
     * Display Account Center
     */
    public void showAccountCenter() {
        if (userPlugin == null) return;
        userPlugin.showAccountCenter();
    }

    /**
     * Logout Account
     */
    public void logout(boolean b) {
        // The flag is passed unchanged to the plugin's logout.
        if (userPlugin == null) return;
        userPlugin.logout(b);
    }


    /**
     * Submit Role Data
     */
    public void submitExtraData(BelbeTorUserExtraData data) {
        if (userPlugin == null) return;

        // A session mismatch forces an SDK logout and shows a short toast asking the player to log
        // in again; the data then goes nowhere, neither to analytics, the log nor the plugin.
        if(!BelbeTorSDK.getInstance().isSameUser()){
            BelbeTorSDK.getInstance().onLogout();
            Toast.makeText(BelbeTorSDK.getInstance().getContext(), "登录状态异常，请重新登录。", Toast.LENGTH_SHORT).show();
            return;
        }

        if(BelbeTorSDK.getInstance().isUseBelbeTorAnalytics()) {
            BelbeTorAgent.getInstance().submitUserInfo(BelbeTorSDK.getInstance().getContext(), data);
        }

        Log.d("BelbeTorSDK", "****BelbeTorUserExtraData Print Begin****");
        Log.d("BelbeTorSDK", "DataType=" + data.getDataType());
        Log.d("BelbeTorSDK", "RoleID=" + data.getRoleID());
        Log.d("BelbeTorSDK", "RoleName=" + data.getRoleName());
        Log.d("BelbeTorSDK", "RoleLevel=" + data.getRoleLevel());
        Log.d("BelbeTorSDK", "RoleCreateTime=" + data.getRoleCreateTime());
        Log.d("BelbeTorSDK", "RoleLevelUpTime=" + data.getRoleLevelUpTime());
        Log.d("BelbeTorSDK", "ServerName=" + data.getServerName());
        Log.d("BelbeTorSDK", "ServerID=" + data.getServerID());
        Log.d("BelbeTorSDK", "Vip=" + data.getVip());
        Log.d("BelbeTorSDK", "power=" + data.getPower());
        Log.d("BelbeTorSDK", "****BelbeTorUserExtraData Print End****");
        Log.d("BelbeTorSDK", "submitExtraData ======> current login user id is " + BelbeTorSDK.getInstance().getSDKUserID());

        // The SDK receives the role data before the plugin does.
        BelbeTorSDK.getInstance().onRoleLevelResult(data);

        userPlugin.submitExtraData(data);
    }

    /**
     * Exit Game
     */
    public void exit() {
        if (userPlugin == null) return;
        userPlugin.exit();
    }

    /**
     * Gift Code
     */
    public void postGiftCode(String giftCode) {
        if (userPlugin == null) return;
        userPlugin.postGiftCode(giftCode);
    }

    /**
     * Query Product Data
     */
    public void queryProducts() {
        if (userPlugin == null) return;
        userPlugin.queryProducts();
    }

    /**
     * 防沉迷
     */
    public void queryPreventAddictionInfo() {
        if (userPlugin == null) return;
        userPlugin.queryAntiAddiction();
    }

    /**
     * Verify Callback
     */
    public void onLoginCallback(BelbeTorToken token) {
        if (userPlugin == null) return;
        userPlugin.onLoginCallback(token);
    }

}
