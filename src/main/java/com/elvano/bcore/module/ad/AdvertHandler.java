/*
 * Relays advert calls to a plugin implementation of AdvertTemplate, held in a single instance.
 * attachBaseContext must run first: it reads sdk_list from the init parameters and loads the
 * plugin class by name, and until temp is set every other call does nothing. The open flag gates
 * init, appOnCreate and the activity lifecycle calls, while getCampaign, getRecommendLink,
 * onActive, track and startCmp still reach the plugin when open is false.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

// 单例类
public class AdvertHandler {

	/**
	 * Stays null until attachBaseContext loads the plugin; every forwarding method checks it
	 * first.
	 */
	private AdvertTemplate temp;
	// 开启
	private boolean open = true;
	/**
	 * The raw sdk_list value, passed unchanged to the plugin's attachBaseContext, appOnCreate and
	 * init; it stays null when params are empty or fail to parse.
	 */
	private String mAdInfo;

	private static class InstanceImpl {
		private static final AdvertHandler mInstance = new AdvertHandler();
	}

	// The only instance
	// 要返回的对象
	public final static AdvertHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Defaults to true; false turns the gated methods into log-and-return.
	 */
	public void open(boolean o) {
		open = o;
	}

	// Application生命周期
	public void appOnCreate(Context context) {
		if (!open) {
			BCoreLog.d("appOnCreate: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("appOnCreate: ad module is open, start");
			if (temp != null) {
				temp.appOnCreate(context, mAdInfo);
			}
		}
	}

	// 如果Advert插件实例创建失败返回false
	public boolean attachBaseContext(final Application application,
			final Context base, String params) {
		if (!TextUtils.isEmpty(params)) {
			JSONObject json_init = JsonUtils.parseObject(params);
			if (json_init != null) {
				mAdInfo = json_init.getString("sdk_list");
			}
		}
		BCoreLog.v("advert info: " + mAdInfo);
		// A null result means the plugin could not be created, so this returns false and
		// AdvertModule bans the module.
		temp = ClassUtils.getInstance("com.elvano.adsdk.PluginImplAds",
				AdvertTemplate.class);
		if (temp != null) {
			temp.attachBaseContext(application, base, mAdInfo);
			return true;
		}
		return false;
	}

	public void getCampaign(Map<String, Object> params) {
		if (temp != null) {
			temp.getCampaign(params);
		}
	}

	public void getRecommendLink(Map<String, Object> params) {
		if (temp != null) {
			temp.getRecommendLink(params);
		}
	}

	// 设备激活
	public void onActive(Map<String, Object> params) {
		if (temp != null) {
			temp.onActive(params);
		}
	}

	// 模块初始化
	public void init(final Activity activity, final OnModuleListener listener) {
		if (!open) {
			BCoreLog.d("init: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("init: ad module is open, start");
			if (temp != null) {
				temp.init(activity, mAdInfo);
			}
		}
	}

	// 事件、消息事件
	public void track(Map<String, Object> params) {
		// A missing event_id ends the call early, before any conversion.
		if (params == null || params.get("event_id") == null) {
			BCoreLog.d("event: params is null, finish");
			return;
		} else {
			String eventId = StringUtil.toString(params.get("event_id"));
			BCoreLog.d("action: event_id is " + eventId + ", start");

			if (temp != null) {
				// Every entry, event_id included, is copied into a String map through
				// StringUtil.toString, because the plugin's track takes only string values.
				Map<String, String> stringParams = new HashMap<String, String>();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					stringParams.put(param.getKey(),
							StringUtil.toString(param.getValue()));
				}
				temp.track(eventId, stringParams);
			}
		}
	}

	public void startCmp(Map<String, Object> param) {
		if (temp != null) {
			temp.startCmp(param);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!open) {
			BCoreLog.d("onActivityResult: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onActivityResult: ad module is open, start");
			if (temp != null) {
				temp.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onNewIntent(Intent intent) {
		if (!open) {
			BCoreLog.d("onNewIntent: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onNewIntent: ad module is open, start");
			if (temp != null) {
				temp.onNewIntent(intent);
			}
		}
	}

	public void onPause() {
		if (!open) {
			BCoreLog.d("onPause: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onPause: ad module is open, start");
			if (temp != null) {
				temp.onPause();
			}
		}
	}

	public void onResume() {
		if (!open) {
			BCoreLog.d("onResume: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onResume: ad module is open, start");
			if (temp != null) {
				temp.onResume();
			}
		}
	}

	public void onStart() {
		if (!open) {
			BCoreLog.d("onStart: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onStart: ad module is open, start");
			if (temp != null) {
				temp.onStart();
			}
		}
	}

	public void onStop() {
		if (!open) {
			BCoreLog.d("onStop: ad module is close, finish");
			return;
		} else {
			BCoreLog.d("onStop: ad module is open, start");
			if (temp != null) {
				temp.onStop();
			}
		}
	}
}
