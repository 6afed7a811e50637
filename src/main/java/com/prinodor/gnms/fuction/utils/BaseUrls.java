/*
 * Loads a JSON config file from the app's assets once and hands out named sub-objects of it. A
 * lazily created singleton keeps the parsed root object; the first successful call to
 * getUrlConfigByFile parses the file, and every later call reuses that cached root. An unreadable
 * file, empty content or a missing key all give null.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUrls {
    /**
     * Parsed root of the config; stays null until a parse succeeds, so a failed parse is tried
     * again on the next call.
     */
    private JSONObject urlModule=null;

    /**
     * Holder class: the JVM initializes it only on first access from getInstance, which gives one
     * lazily built instance.
     */
    private static class InstanceImpl {
        private static final BaseUrls mInstance = new BaseUrls();
    }

    public static synchronized BaseUrls getInstance() {
        return BaseUrls.InstanceImpl.mInstance;
    }

    private BaseUrls(){
    }


    /**
     * Reads the asset line by line and joins the lines with no separator, so line breaks are
     * dropped. Any error is swallowed and whatever was read so far is returned, which is empty
     * when the open itself fails.
     */
    private String readFileToString(Context activity , String filename) {
        StringBuffer sbReturn = new StringBuffer();
        try {
            InputStream is = activity.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));
            sbReturn.append(reader.readLine());
            while (reader.ready()) {
                String l = reader.readLine();
                if (l == null) {
                    l = "";
                }
                sbReturn.append(l);
            }

            reader.close();
            is.close();
        } catch (Exception ex) {

        }
        return sbReturn.toString();
    }

    public JSONObject getUrlConfig(Context context,String key){
        return getUrlConfigByFile(context,key,"base_config.json");
    }

    /**
     * Only the first successful parse reads fileName; once urlModule is set, other file names are
     * ignored and the key is looked up in the cached object. A key whose value is not a JSON
     * object also yields null.
     */
    public JSONObject getUrlConfigByFile(Context context, String key, String fileName) {
        if(urlModule==null) {
            String jsonStr = readFileToString(context, fileName);
            if(TextUtils.isEmpty(jsonStr)){
                return null;
            }
            try {
                urlModule = new JSONObject(jsonStr);
                return urlModule.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }else {
            try {
                return urlModule.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }
}
