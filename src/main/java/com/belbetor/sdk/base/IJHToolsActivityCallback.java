/*
 * An implementer gets one method for each Activity lifecycle step, result, new intent, permission
 * result and configuration change, plus the touch and key hooks it inherits.
 */
package com.belbetor.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

public interface IJHToolsActivityCallback extends IJHToolsActivityEventCallback {

	public void onStart();

	public void onCreate();

	public void onRestart();

	public void onStop();

	public void onDestroy();

	public void onPause();

	public void onResume();

	public void onBackPressed();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);
	
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	public void onConfigurationChanged(Configuration newConfig);
}
