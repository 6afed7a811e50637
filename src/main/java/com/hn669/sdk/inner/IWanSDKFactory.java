/*
 * Declares a single call that shows an exit dialog on an activity with an image URL.
 */
package com.hn669.sdk.inner;

import android.app.Activity;

/**
 * 由 XmlUtils.getSdkFactoryClass() 指定、反射创建的界面工厂
 */
public interface IWanSDKFactory {

    void showExitAppDialog(Activity activity, String imageUrl);
}
