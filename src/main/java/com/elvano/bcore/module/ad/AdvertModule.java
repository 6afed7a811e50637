/*
 * Public face of the advert module inside the BCore framework, under the name advert. Each
 * lifecycle and setup method logs and forwards to the AdvertHandler instance, and callFunction
 * dispatches by function name onto that handler. If the plugin cannot be loaded during
 * attachBaseContext, the module is marked forbidden through BCoreModuleManager.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * @ClassName: AdvertModule
 * @Description: Advert模块对外接口类
 * 
 */
// 单例类
public class AdvertModule extends BCoreModule {

	private static class InstanceImpl {
		private static final AdvertModule mInstance = new AdvertModule();
	}

	private AdvertModule() {
	}

	// The only instance
	// 要返回的对象
	public static AdvertModule getInstance() {
		return InstanceImpl.mInstance;
	}

	public String getModuleName() {
		// This name must match the advert string used by callFunction, setModuleForbid and
		// AdverCallback.
		return "advert";
	}

	//保留字段
	public String getModuleVersion() {
		// 模块中必须实现的接口
		return "1.0.6";
	}

	@Override
	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		super.init(activity, params, listener);
		// 模块中必须实现的接口

		BCoreLog.d("init");

		AdvertHandler.getInstance().init(activity, listener);
	}

	// Application生命周期
	@Override
	public void appOnCreate(Context context) {
		// Application生命周期，不是必须实现
		BCoreLog.d("appOnCreate");

		AdvertHandler.getInstance().appOnCreate(context);
	}

	@Override
	public void attachBaseContext(Application application, Context base,
			String params) {
		// Application生命周期，不是必须实现

		BCoreLog.d("attachBaseContext");

		// False here means the plugin class could not be instantiated.
		if (!AdvertHandler.getInstance().attachBaseContext(application, base,
				params)) {
			// Advert插件加载失败，禁止模块使用
			BCoreLog.w("advert module init failed");
			BCoreModuleManager.getInstance().setModuleForbid(
					"advert");
		}
	}

	@Override
	public Object callFunction(String funcName, Map<String, Object> params) {
		// 按函数名反射调用AdvertHandler中的方法
		BCoreLog.d("callFunction");
		// The handler methods that take a single Map are getCampaign, getRecommendLink, onActive,
		// track and startCmp.
		return ClassUtils.invoke(AdvertHandler.getInstance(),
				"advert", funcName, params);

	}

	public void onPause() {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onPause");
		AdvertHandler.getInstance().onPause();
	}

	@Override
	public void onResume() {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onResume");
		AdvertHandler.getInstance().onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onNewIntent");
		AdvertHandler.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onActivityResult");
		AdvertHandler.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onStart() {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onStart");
		AdvertHandler.getInstance().onStart();
	}

	@Override
	public void onStop() {
		// Android固有生命周期，其他接口暂未定义，不是必须实现
		BCoreLog.d("onStop");
		AdvertHandler.getInstance().onStop();
	}

}
