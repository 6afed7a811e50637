/*
 * Parses the version file into display strings for three groups: third-party, plugin and frame.
 * Each group has a login part and a pay part. ConfigHandler calls init once modules load, and the
 * getters then read the parsed fields.
 */
package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

public class ConfigVersion {

  /**
   * Every field starts as "", so the getters return "" before init or when a section is absent.
   */
  private String thirdLoginVersion = "";
  private String thirdPayVersion = "";

  private String pluginLoginVersion = "";
  private String pluginPayVersion = "";

  private String frameLoginVersion = "";
  private String framePayVersion = "";

  public static ConfigVersion getInstance() {
    return InstanceImpl.mInstance;
  }

  private ConfigVersion() {
  }

  private void parseFrameVersion(JSONObject object) {
    if (object == null) {
      return;
    }

    frameLoginVersion = parseLoginName(object.getJSONObject(ConfigConst.LOGIN_VERSION));
    framePayVersion = parsePayName(object.getJSONArray(ConfigConst.PAY_VERSION));
  }

  /**
   * Formats one channel as "name(version)"; for example, {channel_name:"a", channel_version:"1"}
   * becomes "a(1)".
   */
  private String parseLoginName(JSONObject object) {
    if (object == null) {
      return "";
    }

    return object.getString(ConfigConst.CHANNEL_NAME)
        + "(" + object.getString(ConfigConst.CHANNEL_VERSION) + ")";
  }

  /**
   * Joins each object element with "|" and skips elements that are not objects. Two entries give
   * "a(1)|b(2)", and an empty array gives "".
   */
  private String parsePayName(JSONArray array) {
    if (array == null) {
      return "";
    }

    StringBuffer sb = new StringBuffer();

    for (Object object : array) {
      if (object instanceof JSONObject) {
        JSONObject payInfo = (JSONObject) object;
        if (sb.length() <= 0) {
          sb.append(payInfo.getString(ConfigConst.CHANNEL_NAME)
              + "(" + payInfo.getString(ConfigConst.CHANNEL_VERSION) + ")");
        } else {
          sb.append("|" + payInfo.getString(ConfigConst.CHANNEL_NAME)
              + "(" + payInfo.getString(ConfigConst.CHANNEL_VERSION) + ")");
        }
      }
    }

    return sb.toString();
  }

  private void parsePluginVersion(JSONObject object) {
    if (object == null) {
      return;
    }

    pluginLoginVersion = parseLoginName(object.getJSONObject(ConfigConst.LOGIN_VERSION));
    pluginPayVersion = parsePayName(object.getJSONArray(ConfigConst.PAY_VERSION));
  }

  private void parseThirdVersion(JSONObject object) {
    if (object == null) {
      return;
    }

    thirdLoginVersion = parseLoginName(object.getJSONObject(ConfigConst.LOGIN_VERSION));
    thirdPayVersion = parsePayName(object.getJSONArray(ConfigConst.PAY_VERSION));
  }

  /**
   * Drops an empty part instead of leaving a stray "|". For example, login "x(1)" with pay ""
   * gives "x(1)", and both set gives "x(1)|a(2)".
   */
  public String getFrameVersion() {
    if (TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)) {
      return "";
    }

    if (TextUtils.isEmpty(frameLoginVersion)) {
      return framePayVersion;
    }

    if (TextUtils.isEmpty(framePayVersion)) {
      return frameLoginVersion;
    }
    return frameLoginVersion + "|" + framePayVersion;
  }

  public String getPluginVersion() {
    if (TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)) {
      return "";
    }

    if (TextUtils.isEmpty(pluginLoginVersion)) {
      return pluginPayVersion;
    }

    if (TextUtils.isEmpty(pluginPayVersion)) {
      return pluginLoginVersion;
    }
    return pluginLoginVersion + "|" + pluginPayVersion;
  }

  /**
   * The third-party parts are exposed separately rather than combined like the frame and plugin
   * getters.
   */
  public String getThirdLoginVersion() {
    return thirdLoginVersion;
  }

  public String getThirdPayVersion() {
    return thirdPayVersion;
  }

  /**
   * If a section is missing, its parse method returns early and that group keeps its previous
   * values.
   */
  public void init(String content) {
    JSONObject object = JsonUtils.parseObject(content);
    if (object == null) {
      BCoreLog.w("init version config failed, ignored");
      return;
    }

    parseThirdVersion(object.getJSONObject(ConfigConst.THIRD_VERSION));
    parsePluginVersion(object.getJSONObject(ConfigConst.PLUGIN_VERSION));
    parseFrameVersion(object.getJSONObject(ConfigConst.FRAME_VERSION));
  }

  private static class InstanceImpl {
    private static final ConfigVersion mInstance = new ConfigVersion();
  }
}
