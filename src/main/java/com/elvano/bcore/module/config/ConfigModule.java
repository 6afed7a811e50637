/*
 * Exposes ConfigHandler as the BCore module "config". attachBaseContext forwards the extr string
 * so its sdk_list settings are merged. callFunction passes the function name and params to
 * ClassUtils.invoke with the handler as target, for example "getValue" with a "key" entry.
 * initConfigFile delegates directly and returns the per-module JSON map.
 */
package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * application的基础配置
 */

public class ConfigModule extends BCoreModule {

  private ConfigModule() {
  }

  public static ConfigModule getInstance() {
    return InstanceImpl.mInstance;
  }

  @Override
  public void attachBaseContext(Application context, Context base, String extr) {
    BCoreLog.d("attachBaseContext");
    ConfigHandler.getInstance().attachBaseContext(extr);
  }

  @Override
  public Object callFunction(String function, Map<String, Object> params) {
    BCoreLog.d("callFunction");
    // The handler's public methods, such as getValue(Map), are the functions reachable through
    // this call.
    return ClassUtils.invoke(ConfigHandler.getInstance(), "config", function, params);
  }

  @Override
  public String getModuleName() {
    return "config";
  }

  @Override
  public String getModuleVersion() {
    return "1.0.0";
  }

  public Map<String, JSONObject> initConfigFile(Context context) {
    return ConfigHandler.getInstance().initConfigFile(context);
  }

  private static class InstanceImpl {
    private static final ConfigModule mInstance = new ConfigModule();
  }
}
