/*
 * Starts the plugin login screen and carries its result back to the host, sharing one instance
 * through getInstance. showLoginView stores the callback and activity, builds a preferences name
 * from the package name, and reads any saved username and password from it. It then launches
 * PluginLoginActivity for a result with those values prefilled. The host must forward its
 * onActivityResult here, which fills the static credential fields, calls the callback, and writes
 * the credentials back to the same preferences. Persistence works only after showLoginView has
 * run, because that call sets sActivity and PREFERENCES_NAME.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public class PluginLogin2  {
	private final static String sLogTag = PluginLogin2.class.getName();
	/**
	 * Static credential fields start as "" and are overwritten only when a result with code 0
	 * arrives; a field becomes null if the returned intent lacks that extra.
	 */
	public static String sUserName = "";
	public static String sPassword = "";
	public static String sGameId = "";

	private static PluginLogin2 sPluginLogin = null;
	public final int sRequestCode = 1238;
	public String PREFERENCES_NAME = "";

	public IPlugLoginCallBack sPlugLoginCallBack = null;
	public Activity sActivity = null;

	public static PluginLogin2 getInstance() {
		if (sPluginLogin == null) {
			sPluginLogin = new PluginLogin2();
		}
		return sPluginLogin;
	}

	/**
	 * Nothing else handles the login result: the host activity must pass its own onActivityResult
	 * here, and only the 1238 request code is handled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.e("requestCode\uFF1A"+requestCode + ",resultCode:"+resultCode);
		if (sRequestCode == requestCode) {
			// A result of 0 with no intent is dropped without calling the callback, for example
			// when the activity closes without setting a result; a successful login also uses 0
			// but always carries an intent.
			if (resultCode == 0 && data == null) {
				return;
			}
			String msg = "";
			if (resultCode == 0) {// login ok
				// A failure while reading extras is ignored, so fields read before the failure
				// keep their new values and msg may stay "".
				try {
					sUserName = data.getStringExtra("username");
					sPassword = data.getStringExtra("password");
					sGameId = data.getStringExtra("gameId");
					msg = data.getStringExtra("msg");
				} catch (Exception ex) {

				}

			}

			
			// The callback gets the raw result code, so a back-press cancel arrives as -10303 with
			// msg "".
			if (sPlugLoginCallBack != null) {
				sPlugLoginCallBack.onFinish(resultCode, msg);
			}

			// Credentials are written on every handled result, including failures, so a cancel
			// rewrites whatever the static fields last held.
			if (sActivity != null) {
				SharedPreferences lSharedPreferences = sActivity
						.getSharedPreferences(PREFERENCES_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor lEditor = lSharedPreferences.edit();
				lEditor.putString("username", sUserName);
				lEditor.putString("password", sPassword);
				lEditor.commit();
			}
		}

	}

	public void onNewIntent(Intent intent) {
		BCoreLog.e("onNewIntent");
	}

	public void showLoginView(Activity activity, Boolean isQa,
			IPlugLoginCallBack loginCallBack) {
		sPlugLoginCallBack = loginCallBack;
		sActivity = activity;

		PREFERENCES_NAME = "YZMelleRelDemo"+activity.getPackageName();
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		String username = "";
		String password = "";

		// The password is read only when a username is saved, and a non-String value throws a
		// ClassCastException that is caught, leaving any value not yet read as "".
		if (!sharedPreferences.getAll().isEmpty()) {
			try {
				Map lMap = sharedPreferences.getAll();
				if (lMap.containsKey("username")) {
					username = (String) lMap.get("username");

					if (lMap.containsKey("password")) {

						password = (String) lMap.get("password");

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
		Intent lIntent = new Intent();

		lIntent.setClass(activity, PluginLoginActivity.class);
		lIntent.putExtra("is_qa", isQa);
		lIntent.putExtra("username", username);
		lIntent.putExtra("password", password);
		// The literal 1238 equals sRequestCode, which is what lets onActivityResult match this
		// launch.
		activity.startActivityForResult(lIntent, 1238);
	}

}
