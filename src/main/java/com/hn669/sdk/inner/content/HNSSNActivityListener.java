package com.hn669.sdk.inner.content;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * SDK activity行为的扩展接口监听
 *
 */
public interface HNSSNActivityListener {

	/**
	 * Activity onCreate回调方法
	 * @param activity
	 */
	public void onCreate(Activity activity);

	/**
	 * Activity onStart回调方法
	 */
	public void onStart();

	/**
	 * Activity onRestart回调方法
	 */
	public void onRestart();

	/**
	 * Activity onResume回调方法
	 */
	public void onResume();

	/**
	 * Activity onStop回调方法
	 */
	public void onStop();

	/**
	 * Activity onPause回调方法
	 */
	public void onPause();

	/**
	 * Activity onDestroy回调方法
	 */
	public void onDestroy();

	/**
	 *	监听返回键事件
	 */
	public void onBackPressed();

	/**
	 * 监听ActivityResult事件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 监听NewIntent启动模式事件
	 * @param intent
	 */
	public void onNewIntent(Intent intent);

	/**
	 * 监听运行时权限申请事件
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * 监听onConfigurationChanged
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig);
}
