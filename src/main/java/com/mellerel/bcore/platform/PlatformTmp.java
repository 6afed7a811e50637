/*
 * Abstract contract for a channel plugin. PlatformModule forwards the application and activity
 * lifecycle calls here one by one. Calls for function names PlatformHandler does not declare are
 * handed to ClassUtils.invoke with the plugin as target.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道插件的模板，渠道插件（bcore_module_config.json中platform模块sdk_list的jar_name）继承它
 */
public abstract class PlatformTmp {

    /**
     * Reached from PlatformModule.attachBaseContext only after PlatformHandler accepted the
     * config.
     */
    public abstract void attachBaseContext(Context base);

    public abstract void appOnCreate(Context context);

    public abstract void init(Activity activity);

    /**
     * Called on module init and again on each resetActivity, so the latest call carries the
     * activity in use.
     */
    public abstract void setActivity(Activity activity);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(float money, String productId, String productName, String productDesc, String scale,
                             String unitName, String price, String customerInfo, int buyNum);

    public abstract void exit();

    public abstract void onExitGame();

    public abstract int getLogoutType();

    public abstract Boolean isGuest();

    public abstract void upGradeGuest();

    public abstract boolean hasForum();

    public abstract boolean hasCustomerService();

    public abstract boolean hasUserCenter();

    public abstract boolean hasFloatWindow();

    public abstract void openForum();

    public abstract void openCustomerService();

    public abstract void openUserCenter();

    public abstract void openFloatWindow();

    public abstract void closeFloatWindow();

    public abstract void onCreateRole();

    public abstract void onLevelUp();

    public abstract void onEnterGame();

    public abstract void openMainPage();

    public abstract void openLoginPage();

    public abstract void otherFunction(String functionName, String functionParam);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    /**
     * Receives the host's activity results exactly as PlatformModule got them.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
}
