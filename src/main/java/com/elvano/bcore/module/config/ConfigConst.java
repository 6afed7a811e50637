/*
 * String keys shared by the config module: field names looked up in the JSON configuration and
 * sdk_list entries, plus the names of the files ConfigHandler reads.
 */
package com.elvano.bcore.module.config;

public class ConfigConst {

  public static final String ENCRYPT = "encrypt";
  /**
   * JAR_NAME, SDK_LIST and EXTR match the literal keys "jar_name", "sdk_list" and "extr" that
   * MobPushModule reads from each sdk_list entry.
   */
  public static final String JAR_NAME = "jar_name";
  public static final String MODULE_NAME = "module_name";
  public static final String SCHEME_ID = "scheme_id";
  public static final String SOLUTION_KEY = "solution_key";
  public static final String SDK_ID = "sdk_id";
  public static final String SDK_TYPE = "sdk_type";
  public static final String SDK_LIST = "sdk_list";
  public static final String EXTR = "extr";

  /**
   * 发行渠道号
   */
  public static final String OSDK_CONF_ID = "osdk_conf_id";
  /**
   * 发行游戏号
   */
  public static final String OSDK_GAME_ID = "osdk_game_id";
  /**
   * 易族游戏号
   */
  public static final String YZGAME_ID = "yz_game_id";
  public static final String CHANNEL_NAME = "channel_name";
  public static final String CHANNEL_VERSION = "channel_version";
  public static final String GAME_TYPE = "game_type";
  public static final String SP_URL_TYPE = "sp_url_type";
  /**
   * 渠道支付方式
   */
  public static final String PAY_MODE = "pay_mode";

  /**
   * Both names are passed to AppUtils.readFileToString in ConfigHandler.initConfigFile: the base
   * file first, then the module file.
   */
  public static final String CONFIG_BASE = "bcore_config.json";
  public static final String CONFIG_MODULE = "bcore_module_config.json";
  /**
   * Despite the name, "sp_version" is also read as a file name, and its content goes to
   * ConfigVersion.init.
   */
  public static final String CONFIG_VERSION = "sp_version";

  /**
   * 第三方库的版本信息
   */
  public static final String THIRD_VERSION = "third_version";
  /**
   * 插件版的版本信息
   */
  public static final String PLUGIN_VERSION = "plugin_version";
  /**
   * 基座版的版本信息
   */
  public static final String FRAME_VERSION = "frame_version";
  /**
   * In the version file, LOGIN_VERSION names a single object and PAY_VERSION names an array of
   * objects.
   */
  public static final String LOGIN_VERSION = "login_version";
  public static final String PAY_VERSION = "pay_version";
}
