/*
 * Singleton store of flat string settings. initConfigFile loads the base file into mBaseInfo and
 * reads the module file. From it, entries carrying module_name are returned per module, other
 * entries are merged into mBaseInfo, opId is extracted, and the version file is handed to
 * ConfigVersion. attachBaseContext then merges sdk_list entries from an extr string into the same
 * map, so it needs initConfigFile to have already created mBaseInfo. getConfigInfo, getGameId and
 * getValue all read that map.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigHandler {

  /**
   * Lazy cache for yz_game_id. An empty result is not cached, so it is looked up again on the next
   * call.
   */
  private String gameId;
  /**
   * 读取失败时为 "0"
   */
  private String opId;
  /**
   * Stays null until the base file parses. Once non-null, it also marks the configuration as
   * loaded for initConfigFile.
   */
  private Map<String, String> mBaseInfo;

  public static final ConfigHandler getInstance() {
    return InstanceImpl.mInstance;
  }

  private ConfigHandler() {
  }

  /**
   * Each JSONObject element of sdk_list is flattened by jsonToMap and merged. A later element
   * overwrites keys from an earlier one, and non-object elements are skipped.
   */
  public void attachBaseContext(String extr) {
    if (TextUtils.isEmpty(extr)) {
      return;
    }

    JSONObject extrInfo = JsonUtils.parseObject(extr);
    JSONArray array = extrInfo.getJSONArray(ConfigConst.SDK_LIST);
    if (array == null || array.isEmpty()) {
      BCoreLog.w("config module content is empty,");
      return;
    }

    for (Object object : array) {
      if (object != null && object instanceof JSONObject) {
        JSONObject jsonObject = JsonUtils.parseObject(object.toString());
        mBaseInfo.putAll(StringUtil.jsonToMap(jsonObject));
      }
    }
  }

  /**
   * A missing key and a key stored as "" both yield defaultValue. For example, {"a":""} with
   * get("a","x") returns "x".
   */
  public String getConfigInfo(String key, String defaultValue) {
    String value = null;
    if (mBaseInfo != null) {
      value = mBaseInfo.get(key);
    }

    return TextUtils.isEmpty(value) ? defaultValue : value;
  }

  public String getGameId() {
    if (TextUtils.isEmpty(gameId)) {
      gameId = getConfigInfo(ConfigConst.YZGAME_ID, "");
    }

    return gameId;
  }

  public String getOpId() {
    return opId;
  }

  /**
   * Returns "" when the key is not configured, and null only when params or its "key" entry is
   * null.
   */
  public String getValue(Map<String, Object> params) {
    BCoreLog.d("getValue");
    if (params != null && params.get("key") != null) {
      String key = StringUtil.toString(params.get("key"));
      String value = getConfigInfo(key, "");
      BCoreLog.d(key + "=" + value);
      return value;
    }

    BCoreLog.w("getValue failed, please put key");
    return null;
  }

  /**
   * A second call after a load returns an empty map, because mBaseInfo is already set. If the base
   * file is empty, mBaseInfo stays null and a later call retries. If the base file parses to an
   * empty map, mBaseInfo becomes non-null and blocks any retry.
   */
  public Map<String, JSONObject> initConfigFile(Context context) {
    BCoreLog.d("read file start");
    Map<String, JSONObject> modulesInfo = new HashMap<>();
    if (mBaseInfo != null) {
      BCoreLog.d("init file success");
      return modulesInfo;
    }

    String baseContent = AppUtils.readFileToString(context, ConfigConst.CONFIG_BASE);
    if (TextUtils.isEmpty(baseContent)) {
      BCoreLog.e("init config file failed, file is empty, please check file " + ConfigConst.CONFIG_BASE);
      return modulesInfo;
    }
    JSONObject baseJson = JsonUtils.parseObject(baseContent);
    mBaseInfo = baseJson == null ? null : StringUtil.jsonToMap(baseJson);
    BCoreLog.v("baseInfo: " + mBaseInfo);
    if (mBaseInfo == null || mBaseInfo.isEmpty()) {
      BCoreLog.e("init config file failed, convert wrong, please check file " + ConfigConst.CONFIG_BASE);
      BCoreLog.e("file content: " + baseContent);
      return modulesInfo;
    }

    BCoreLog.d("read config file end");

    String moduleContent = AppUtils.readFileToString(context, ConfigConst.CONFIG_MODULE);
    if (TextUtils.isEmpty(moduleContent)) {
      BCoreLog.e("init module config file failed, file is empty, please check file " + ConfigConst.CONFIG_MODULE);
      return modulesInfo;
    }

    // 提前获取opId
    if (TextUtils.isEmpty(opId)) {
      // Uses org.json on the raw text to follow yz_sdk, then sdk_list[0], then extr, then opid.
      // Any missing step throws, and opId becomes "0".
      try {
        org.json.JSONObject modulePush = new org.json.JSONObject(moduleContent).getJSONObject("yz_sdk");
        opId = modulePush.getJSONArray(ConfigConst.SDK_LIST).getJSONObject(0).getJSONObject(ConfigConst.EXTR).getString("opid");
      } catch (Exception e) {
        e.printStackTrace();
        opId = "0";
      }
    }

    JSONObject fileContent = JsonUtils.parseObject(moduleContent);
    BCoreLog.v("modulesInfo: " + fileContent);
    if (fileContent == null || fileContent.isEmpty()) {
      BCoreLog.e("init module config file failed, convert wrong, please check file " + ConfigConst.CONFIG_MODULE);
      BCoreLog.e("file content: " + moduleContent);
      return modulesInfo;
    }

    // Module entries are keyed by their module_name value, not by the outer key. Two entries with
    // the same module_name leave only the later one. Non-module values, including nested objects,
    // are stored as their JSON text.
    for (Map.Entry<String, Object> entry : fileContent.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      BCoreLog.v("key: " + key + ", value: " + value);
      if (value == null) {
        BCoreLog.w("key: " + key + ", value is empty");
        continue;
      }

      if (value instanceof JSONObject) {
        JSONObject moduleJson = JsonUtils.parseObject(value.toString());
        if (moduleJson.containsKey(ConfigConst.MODULE_NAME)) {
          String module = moduleJson.getString(ConfigConst.MODULE_NAME);
          BCoreLog.d("module: " + module + " read success");
          modulesInfo.put(module, moduleJson);
        } else {
          BCoreLog.d("key: " + key + " read success");
          mBaseInfo.put(key, value.toString());
        }
      } else {
        BCoreLog.d("key: " + key + " read success");
        mBaseInfo.put(key, value.toString());
      }
    }

    // ConfigVersion is only initialised when at least one module entry was found.
    if (modulesInfo.isEmpty()) {
      BCoreLog.e("init module config file failed, no module, please check file " + ConfigConst.CONFIG_MODULE);
      return modulesInfo;
    }

    BCoreLog.d("init module config file end");
    BCoreLog.d("module count " + modulesInfo.size());

    ConfigVersion.getInstance().init(AppUtils.readFileToString(context, ConfigConst.CONFIG_VERSION));

    BCoreLog.d("init config file end");

    return modulesInfo;
  }

  /**
   * Holder class: the instance is built on first getInstance call, and JVM class initialisation
   * makes that creation happen once.
   */
  private static class InstanceImpl {
    private static final ConfigHandler mInstance = new ConfigHandler();
  }
}
