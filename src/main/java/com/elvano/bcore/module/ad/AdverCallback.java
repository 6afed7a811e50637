/*
 * Wraps an advert result as a JSON object with code, msg and optional data, and passes its string
 * form to AdvertModule's listener under the module name advert.
 */
package com.elvano.bcore.module.ad;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

import org.json.JSONObject;

// 该类为AdvertModule模块回调类
public class AdverCallback {
	// 将结果回调给模块监听器
	public static boolean extraResult(String funcName, int ret, String msg,
			Object object) {
		BCoreLog.d("AdvertModule extraResult");
		BCoreLog.d("ret = " + ret + " ,funcName = " + funcName + " ,msg = "
				+ msg);
		try {
			//回调Json格式 {'code':0,'data':''，'msg':''}
			JSONObject ret_json = new JSONObject();
			ret_json.put("code", ret);

			ret_json.put("msg", msg);
			if (object != null) {
				// When object is null the data key is left out rather than set to null.
				ret_json.put("data", object);
			}
			final OnModuleListener onModuleListener = AdvertModule
					.getInstance().getModuleListener();
			// With no listener the result is dropped and the method returns false; true means
			// onModule was called.
			if (onModuleListener == null) {
				BCoreLog.d("AdvertModule funcName = " + funcName
						+ " callback failed, ModuleListener is null");
				return false;
			}
			onModuleListener.onModule("advert", funcName,
					ret_json.toString());
			return true;
		} catch (Exception e) {
			BCoreLog.d("AdvertModule json 封装异常 error= "
					+ e.getLocalizedMessage());
			return false;
		}
	}
}
