/*
 * Reads app configuration from two places: a key in the application's manifest meta-data, and an
 * id taken from a JSON config file in the assets. Both fall back quietly on failure, to null for
 * the meta-data and to the string "0" for the id, so callers must handle those values.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ManiUtils {

    public static String getMetaDataValue(Context context, String key){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String value = null;
        try {
            // GET_META_DATA is needed here, otherwise metaData stays null and every lookup returns
            // null.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null){
                Object result = applicationInfo.metaData.get(key);
                if (result != null){
                    // Any type is turned into a string; for example, an integer meta-data value 5
                    // becomes "5".
                    value = result.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getOPID(Context context){
        String result = "0";
        String content = readFileToString(context, "bcore_module_config.json");
        if (!TextUtils.isEmpty(content)){
            try {
                // The path runs yz_sdk, then the first entry of sdk_list, then extr, then opid. A
                // missing step or wrong type throws, is caught, and leaves the result as "0".
                result = new JSONObject(content).getJSONObject("yz_sdk").getJSONArray("sdk_list").getJSONObject(0).getJSONObject("extr").getString("opid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 读取assets目录下的文件内容
     *
     * @param context
     * @param fileName 文件名:包含后缀
     * @return 读取的内容
     */
    private static String readFileToString(Context context, String fileName) {
        BCoreLog.d("result", "read file: " + fileName);
        // Lines are joined with no separator, which is harmless for JSON but drops the line breaks
        // from any other text.
        StringBuffer result = new StringBuffer();
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = bf.readLine();
            result.append(line);
            while (bf.ready()) {
                line = bf.readLine();
                if (line == null) {
                    line = "";
                }
                result.append(line);
            }
            bf.close();
            in.close();
        } catch (IOException e) {
            // On any failure the text read so far is returned, which is empty if opening failed.
            // getOPID treats that the same as an empty file.
            BCoreLog.w("result", "read config " + fileName + " IOException");
        } catch (Exception e) {
            BCoreLog.w("result", "read config " + fileName + " Exception: " + e.getMessage());
        }
        BCoreLog.v("result", "read file result: " + result.toString());
        return result.toString();
    }
}
