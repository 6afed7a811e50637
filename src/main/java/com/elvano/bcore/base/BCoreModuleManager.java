/*
 * Holds the app's pluggable modules as a process-wide singleton and passes every application and
 * activity lifecycle event on to them. attachBaseContext builds the registry. It reads the module
 * configs, loads one instance per entry, and puts the "luasdk" module in a priority map and all
 * other modules in the regular map. Every broadcast visits the priority map before the regular
 * one, though the order inside each HashMap is unspecified. init must run after attachBaseContext
 * has filled the maps. invoke routes a named call to one module after first passing it to every
 * module's onCheckInvoke hook.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigModule;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.HookUtils;

import java.util.HashMap;
import java.util.Map;

public class BCoreModuleManager {

     /**
      * Last activity accepted by resetActivity; stays null until init or resetActivity receives a
      * live, non-finishing activity.
      */
     private Activity mActivity;
     /**
      * Regular modules keyed by config module_name; filled only in attachBaseContext, shrunk by
      * setModuleForbid, and returned as the live map by getModuleCache.
      */
     private Map<String, BCoreModule> mModuleCache = new HashMap<>();

     /**
      * Priority map that only ever holds the module named "luasdk"; every broadcast and lookup
      * consults it before mModuleCache.
      */
     private Map<String, BCoreModule> mModuleCacheFirst = new HashMap<>();

     /**
      * Listener stored by init; invoke also uses it to report calls to modules that are not
      * loaded.
      */
     private OnModuleListener mModuleListener;

     /**
      * Compared with the flag passed to onInnModuleCallback to choose between targeted and
      * unconditional delivery.
      */
     private static boolean isInnerCallback = true;
     private static boolean isAllCallback = false;

     private BCoreModuleManager() {}

     /**
      * Holder idiom: the JVM creates the single instance on the first getInstance call, with no
      * explicit locking.
      */
     private static class InstanceImpl {
          private static final BCoreModuleManager mInstance = new BCoreModuleManager();
     }

     public static final BCoreModuleManager getInstance() {
          return InstanceImpl.mInstance;
     }

     private void onCheckCallbackBox(Map<String, BCoreModule> modules, String type, String module,
                                     String callback, String result) {
          // Every module in the map sees the check, not only the one named by module; the type
          // argument is not passed on.
          for (BCoreModule mModule : modules.values()) {
               mModule.onCheckCallback(module, callback, result);
          }
     }

     private void onCheckInvokeBox(Map<String, BCoreModule> modules, String type,
                                   String module, String funcName, Map<String, Object> params) {
          for (BCoreModule mModule : modules.values()) {
               mModule.onCheckInvoke(module, funcName, params);
          }
     }

     /**
      * When the caller's flag equals the static isInnerCallback (true), every module in this map
      * gets the result only if the map has an entry named module, and otherwise the whole map is
      * skipped. With a differing flag, every module gets it. The Boolean is unboxed for the
      * comparison, so it must be non-null. Example: module "pay" in the regular map with flag true
      * reaches all regular modules and none of the priority ones.
      */
     private void onInnModuleCallbackBox(Map<String, BCoreModule> modules, Boolean isInnerCallback,
                                         String module, String funcName, String result) {
          for (BCoreModule mModule : modules.values()) {
               if (BCoreModuleManager.isInnerCallback == isInnerCallback) {
                    if (modules.get(module) != null) {
                         mModule.onModuleCallback(funcName, result); // 模块回调
                    }
               } else {
                    mModule.onModuleCallback(funcName, result); // 模块回调
               }
          }
     }

     /**
      * 应用配置发生变化
      */
     public void appOnConfigurationChanged(Configuration configuration) {
          BCoreLog.d(" appOnConfigurationChanged ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.appOnConfigurationChanged(configuration);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.appOnConfigurationChanged(configuration);
          }
     }

     /**
      * application onCreate
      */
     public void appOnCreate(Context context) {
          BCoreLog.d(" appOnCreate ");
          // Only logs; with empty maps the loops below simply do nothing.
          if (mModuleCache.size() <= 0 && mModuleCacheFirst.size() <= 0) {
               BCoreLog.e("don't have a module, please check config file!");
          }
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.appOnCreate(context);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.appOnCreate(context);
          }
     }

     /**
      * 低内存
      */
     public void appOnLowMemory() {
          BCoreLog.d(" appOnLowMemory ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.appOnLowMemory();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.appOnLowMemory();
          }
     }

     /**
      * 启动
      */
     public void attachBaseContext(final Application application, Context context) {
          // Client logging starts first so that every later step, including a failed config read,
          // can be logged.
          BCoreLog.initClientLog(context);
          BCoreLog.d(" attachBaseContext ");
          HookUtils.initHook(context);
          Map<String, JSONObject> configMap;
          configMap = ConfigModule.getInstance().initConfigFile(context);
          // Without configs both maps stay empty, so init later refuses to run and every broadcast
          // does nothing.
          if (configMap == null || configMap.isEmpty()) {
               BCoreLog.e("init config file failed, applicaton end");
               return;
          }
          BCoreLog.d("init module instance start");
          Log.d("bcoreVersion", "module: bcore_v: 4.6.6");
          String moduleName;
          BCoreModule mModule;
          /* 初始化所有模块实例 */
          for (JSONObject config : configMap.values()) {
               moduleName = config.getString("module_name");
               mModule = ClassUtils.classLoading(config.getString("jar_name"));
               if (mModule != null) {
                    if ("luasdk".equals(moduleName)) {
                         mModuleCacheFirst.put(moduleName, mModule);
                    } else {
                         mModuleCache.put(moduleName, mModule);
                    }
                    Log.d("bcoreVersion", "module: " + moduleName + "_v: " + mModule.getModuleVersion());
               } else {
                    BCoreLog.w("module: " + moduleName + " init instance failed");
               }
          }
          BCoreLog.d("init module instance end");
          // Counts only the regular map; the luasdk instance is not included.
          BCoreLog.d("instance count " + mModuleCache.size());

          /* 先对优先模块调用 attachBaseContext，再对其余模块调用 */
          for (JSONObject config : configMap.values()) {
               moduleName = config.getString("module_name");
               mModule = null;
               if (mModuleCacheFirst != null && mModuleCacheFirst.get(moduleName) != null) {
                    mModule = mModuleCacheFirst.get(moduleName);
               }
               if (mModule != null) {
                    mModule.attachBaseContext(application, context, config.toJSONString());
               }
          }
          // This pass skips names found in the priority map and attaches the remaining loaded
          // modules; names whose loading failed find nothing in either map.
          for (JSONObject config : configMap.values()) {
               moduleName = config.getString("module_name");
               mModule = null;
               if (mModuleCacheFirst != null && mModuleCacheFirst.get(moduleName) != null) {
                    mModule = null;
               } else {
                    mModule = mModuleCache.get(moduleName);
               }
               if (mModule != null) {
                    mModule.attachBaseContext(application, context, config.toJSONString());
               }
          }

     }

     public Activity getActivity() {
          return mActivity;
     }

     /**
      * Returns the live field itself, so changes made by callers alter which modules receive
      * broadcasts.
      */
     public Map<String, BCoreModule> getModuleCache() {
          return mModuleCache;
     }

     public OnModuleListener getModuleListener() {
          return mModuleListener;
     }

     /**
      * Returns the version of the first module whose getModuleName is "platform", searching the
      * priority map first, or an empty string when none matches.
      */
     public String getSdkVersion() {
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               if ("platform".equals(mModule.getModuleName())) {
                    return mModule.getModuleVersion();
               }
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               if ("platform".equals(mModule.getModuleName())) {
                    return mModule.getModuleVersion();
               }
          }
          return "";
     }

     public Map<String, BCoreModule> getmModuleCacheFirst() {
          return mModuleCacheFirst;
     }

     /**
      * 初始化
      */
     public void init(Activity activity, Map<String, String> kvs, OnModuleListener listener) {
          // Refuses to run when attachBaseContext loaded nothing, leaving the listener unset and
          // no module initialised.
          BCoreLog.d("init");
          if (mModuleCache.size() <= 0 && mModuleCacheFirst.size() <= 0) {
               BCoreLog.e("init error, may be no config application, or failed to read config file, please check!");
               return;
          }
          mModuleListener = listener;

          // The activity reaches modules before their init. A null or finishing activity is
          // ignored by resetActivity, but init still passes it to each module.
          resetActivity(activity);
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.init(activity, kvs, listener);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.init(activity, kvs, listener);
          }
          // After all modules are initialised, every module's onCheckInvoke hook sees a synthetic
          // platform/init call with empty parameters.
          getInstance().onCheckInvoke("check", "platform", "init", new HashMap<String, Object>());
     }

     /**
      * 对外接口
      */
     public Object invoke(String moduleName, String funcName, Map<String, Object> paramsMap) {
          // paramsMap must be non-null, because its toString is logged before any lookup.
          BCoreLog.d("call invoke: " + moduleName + ", " + funcName);
          BCoreLog.v(paramsMap.toString());
          BCoreModule module;
          // A name present in the priority map wins over the regular map.
          if (mModuleCacheFirst.get(moduleName) != null) {
               module = mModuleCacheFirst.get(moduleName);
          } else {
               module = mModuleCache.get(moduleName);
          }
          if (module != null) {
               // Every loaded module's onCheckInvoke runs before the target's callFunction, whose
               // return value is passed straight back.
               getInstance().onCheckInvoke("check", moduleName, funcName, paramsMap);
               return module.callFunction(funcName, paramsMap);
          } else {
               // An unknown or forbidden module yields null. If a listener is set, it also
               // receives a JSON reply with code -6 through onModule.
               if (mModuleListener != null) {
                    JSONObject object = new JSONObject();
                    object.put("code", -6);
                    object.put("msg", "该模块尚未配置、或已被禁用，请核对！");
                    mModuleListener.onModule(moduleName, funcName, object.toJSONString());
               }
               BCoreLog.w(moduleName + "该模块尚未配置、或已被禁用，请核对！");
          }
          return null;
     }

     /**
      * activity result
      */
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          BCoreLog.d(" onActivityResult ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onActivityResult(requestCode, resultCode, data);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onActivityResult(requestCode, resultCode, data);
          }
     }

     public void onCheckCallback(String type, String module, String callback, String result) {
          // Only logs; the broadcasts below still run and do nothing when both maps are empty.
          if (mModuleCache.size() <= 0 && mModuleCacheFirst.size() <= 0) {
               BCoreLog.e("don't have a module, please check config file!");
          }
          onCheckCallbackBox(mModuleCacheFirst, type, module, callback, result);
          onCheckCallbackBox(mModuleCache, type, module, callback, result);
     }

     public void onCheckInvoke(String type, String module, String funcName, Map<String, Object> paramsMap) {
          if (mModuleCache.size() <= 0 && mModuleCacheFirst.size() <= 0) {
               BCoreLog.e("don't have a module, please check config file!");
          }
          onCheckInvokeBox(mModuleCacheFirst, type, module, funcName, paramsMap);
          onCheckInvokeBox(mModuleCache, type, module, funcName, paramsMap);
     }

     /**
      * activity 配置发生变化
      */
     public void onConfigurationChanged(Configuration configuration) {
          BCoreLog.d(" onConfigurationChanged ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onConfigurationChanged(configuration);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onConfigurationChanged(configuration);
          }
     }

     /**
      * 销毁
      */
     public void onDestroy() {
          BCoreLog.d(" onDestroy ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onDestroy();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onDestroy();
          }
     }

     /**
      * Priority modules are handled before regular ones; onInnModuleCallbackBox decides from the
      * flag which modules receive the result.
      */
     public void onInnModuleCallback(Boolean isInnerCallback, String moduleName, String funcName, String result) {
          BCoreLog.d("onInnModuleCallback");
          if (mModuleCache.size() <= 0 && mModuleCacheFirst.size() <= 0) {
               BCoreLog.e("don't have a module, please check config file!");
          }
          onInnModuleCallbackBox(mModuleCacheFirst, isInnerCallback, moduleName, funcName, result);
          onInnModuleCallbackBox(mModuleCache, isInnerCallback, moduleName, funcName, result);
     }

     /**
      * 接收 new intent
      */
     public void onNewIntent(Intent intent) {
          BCoreLog.d(" onNewIntent ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onNewIntent(intent);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onNewIntent(intent);
          }
     }

     /**
      * activity on pause
      */
     public void onPause() {
          BCoreLog.d(" onPause ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onPause();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onPause();
          }
     }

     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          BCoreLog.d(" onRequestPermissionsResult ");

          for(BCoreModule mModule:mModuleCacheFirst.values()){
               mModule.onRequestPermissionsResult(requestCode, permissions,grantResults);
          }
          for(BCoreModule mModule:mModuleCache.values()){
               mModule.onRequestPermissionsResult(requestCode, permissions,grantResults);
          }
     }

     /**
      * activity on restart
      */
     public void onRestart() {
          BCoreLog.d(" onRestart ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onRestart();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onRestart();
          }
     }

     /**
      * activity on resume
      */
     public void onResume() {
          BCoreLog.d(" onResume ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onResume();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onResume();
          }
     }

     /**
      * activity on save instance state
      */
     public void onSaveInstanceState(Bundle savedInstanceState) {
          BCoreLog.d(" onSaveInstanceState ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onSaveInstanceState(savedInstanceState);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onSaveInstanceState(savedInstanceState);
          }
     }

     /**
      * activity on start
      */
     public void onStart() {
          BCoreLog.d(" onStart ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onStart();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onStart();
          }
     }

     /**
      * activity on stop
      */
     public void onStop() {
          BCoreLog.d(" onStop ");
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.onStop();
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.onStop();
          }
     }

     public void resetActivity(Activity activity) {
          BCoreLog.d("resetActivity");
          // A null or finishing activity is rejected, leaving the stored activity and each
          // module's activity unchanged; otherwise it is stored and passed to every module.
          if (activity == null || activity.isFinishing()) {
               BCoreLog.w("activity is null or isFinishing: " + activity);
               return;
          }
          this.mActivity = activity;
          for (BCoreModule mModule : mModuleCacheFirst.values()) {
               mModule.resetActivity(activity);
          }
          for (BCoreModule mModule : mModuleCache.values()) {
               mModule.resetActivity(activity);
          }
     }

     /**
      * 设置模块禁止调用
      */
     public void setModuleForbid(String module) {
          BCoreLog.d("forbid start");
          // Null or empty names are rejected before anything is removed.
          if (TextUtils.isEmpty(module)) {
               BCoreLog.w("forbid module is empty, invalid");
               return;
          }
          BCoreLog.w(module + " has been banned");
          // A removed module drops out of all later broadcasts, and invoke then answers calls to
          // it with the -6 reply. A name found in the priority map is removed only from there.
          if (mModuleCacheFirst.get(module) != null) {
               mModuleCacheFirst.remove(module);
          } else {
               mModuleCache.remove(module);
          }
          BCoreLog.d("forbid end");
     }

}
