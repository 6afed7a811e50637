/*
 * Base class that the ad plugin extends. init, track and the four start, stop, pause and resume
 * callbacks are abstract; the other methods by default only write a debug log.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class AdvertTemplate {

	/**
	 * params is the sdk_list string kept by AdvertHandler, and it may be null.
	 */
	public abstract void init(Activity activity, String params);

	public void appOnCreate(Context context, String params) {
		BCoreLog.d("appOnCreate");
	};

	public void attachBaseContext(Application application, Context base,
			String params) {
		BCoreLog.d("attachBaseContext");
	};

	public void getCampaign(Map<String, Object> params) {
		BCoreLog.d("getCampaign");
	};

	// 设备激活
	public void onActive(Map<String, Object> params) {
		BCoreLog.d("getCampaign");
	};

	public void getRecommendLink(Map<String, Object> params) {
		BCoreLog.d("getRecommendLink");
	};

	// 事件、消息事件
	public abstract void track(String eventId, Map<String, String> params);

	public void startCmp(Map<String, Object> params) {
		BCoreLog.d("startCmp");
	}
	
	public void checkPAInit(){
		BCoreLog.d("checkPAInit");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d("onActivityResult");
	};

	public void onNewIntent(Intent intent) {
		BCoreLog.d("onNewIntent");
	};

	/**
	 * AdvertHandler calls these four only while its open flag is true.
	 */
	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStart();

	public abstract void onStop();

}
