/*
 * Static helper that packs a username, password and game id into one JSON object string.
 */
package com.mellerel.demo.platform.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginBase {

	/**
	 * 组装母包登录信息，加密后作为二次验证的token
	 */
	public static String assembleLoginPlatformParam(String userName, String password, String gameId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", userName);
		param.put("password", password);
		param.put("game_id", gameId);
		// Key order in the output follows HashMap iteration and is not fixed.
		return new JSONObject(param).toString();
	}
}
