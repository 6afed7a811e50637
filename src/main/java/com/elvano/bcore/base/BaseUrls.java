/*
 * Loads a JSON configuration file from the app's assets and hands back the object stored under one
 * module key, using a single shared instance. The file is read and parsed on the first call to
 * getUrlConfigByFile and kept in urlModule, and every later call looks up keys in that cached
 * object. Any read, parse or lookup failure returns null instead of throwing.
 */
package com.elvano.bcore.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

//用于获取URL配置工具类
public class BaseUrls {
    /**
     * The holder class is only initialised on first access, so the instance is created lazily and
     * exactly once by the JVM's class initialisation.
     */
    public static synchronized BaseUrls getInstance() {
        return InstanceImpl.mInstance;
    }

    private BaseUrls() {
    }

    private static class InstanceImpl {
        private static final BaseUrls mInstance = new BaseUrls();
    }

    //已解析的配置文件内容
    private JSONObject urlModule = null;

    /**
     * Lines are joined with no separator, and any exception just stops reading, returning whatever
     * text was collected so far.
     */
    private String readFileToString(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream json = context.getAssets().open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str = in.readLine();
            sb.append(str);
            while (in.ready()) {
                str = in.readLine();
                sb.append(str == null ? "" : str);
            }
            in.close();
            json.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public JSONObject getUrlConfig(Context context, String module) {
        return getUrlConfigByFile(context, module, "base_config.json");
    }

    public JSONObject getUrlConfigByFile(Context context, String module, String configName) {
        // Once a parse has succeeded, configName is ignored on later calls and the first file
        // parsed stays in use.
        if (urlModule == null) {
            String baseConfig = readFileToString(context, configName);
            if (TextUtils.isEmpty(baseConfig)) {
                return null;
            }
            try {
                // urlModule is set before the module lookup, so a missing module key still leaves
                // the whole file cached.
                urlModule = new JSONObject(baseConfig);
                JSONObject urls = urlModule.getJSONObject(module);
                return urls;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            try {
                JSONObject module_json = urlModule.getJSONObject(module);
                return module_json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }


}
