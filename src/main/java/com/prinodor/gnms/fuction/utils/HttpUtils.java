/*
 * Resolves the analytics endpoints from the "Analysis" section of the asset config and sends two
 * kinds of request through the shared OkhttpHelper: a signed GET that fetches a task and a POST
 * that uploads one report. getUrl must succeed before getTask or report is called, because both
 * read the static URLs it sets, and those are null until then. Results return through
 * OnHttpRequestCallback as a value plus a status code, where -1 means failure, on the main thread
 * that OkhttpHelper posts to. A report answered with code 999 also sets the SDK's stop flag.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.base.GNMSLog;
import com.elvano.analysis.internal.Tools;
import com.prinodor.gnms.bean.BaseBean;
import com.prinodor.gnms.bean.HttpData;
import com.prinodor.gnms.bean.ReportDataNew;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.callback.OnHttpRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
    private static String TAG="GNMSDK";

    /**
     * Endpoints shared by all callers; set only by a successful getUrl call.
     */
    private static String reportUrl;
    private static String taskUrl;

    /**
     * Sends a signed GET, so the request carries ts and sign headers. client_type is fixed to
     * "android", while product and opid come from the arguments. A failure gives (null, -1) and a
     * success gives (data, 0).
     */
    public static void getTask(Context context, String clientype,String processName,OnHttpRequestCallback<HttpData>callback){
        Map<String, Object> map = new HashMap<>();
        map.put("client_type","android");
        map.put("product",clientype);
        map.put("opid",processName);
        GNMSLog.i(TAG, "HttpUtils--------url---" + taskUrl);
        OkhttpHelper.getInstance().get(taskUrl, true,map, new BaseHttpCallback<HttpData>() {
            @Override
            public void onRequestFailed(Exception ex) {
                callback.onResult(null,-1);
            }

            @Override
            public void onSuccess(HttpData request) {
                callback.onResult(request, 0);
            }
        });
    }

    /**
     * Uses the "china" and "taskA" entries unless the SDK is set to foreign, in which case it uses
     * "foreign" and "taskB". A null section or a missing key throws inside the try and returns
     * false. For example, a task base of X becomes X/api/v1/task/ and a report base of Y becomes
     * Y/.
     */
    public static boolean getUrl(Context context){
        JSONObject jsonObject = BaseUrls.getInstance().getUrlConfig(context, "Analysis");
        try {
            String reportUrlTemp="";
            String taskUrlTemp="";
            if(!GNMSDK.getInstance().isForeign()){
                reportUrlTemp = jsonObject.getString("china");
                taskUrlTemp = jsonObject.getString("taskA");
            }else {
                reportUrlTemp = jsonObject.getString("foreign");
                taskUrlTemp = jsonObject.getString("taskB");
            }
            // Both values are checked before either is assigned, so a half-valid config leaves the
            // earlier URLs untouched.
            if(TextUtils.isEmpty(reportUrlTemp) ||TextUtils.isEmpty(taskUrlTemp)){
                GNMSLog.i(TAG, "getUrl为空，请检查base_config文件-----------");
                return false;
            }
            reportUrl=reportUrlTemp+"/";
            taskUrl=taskUrlTemp+"/api/v1/task/";
        }catch (Exception e){
            e.printStackTrace();
            GNMSLog.i(TAG, "getUrl失败-----------");
            return false;
        }

        return true;
    }


    /**
     * Fills the caller's object in place with the client type, SDK version, network type, device
     * id, game and op ids, maker and OS version. It blanks the client IP and signal level, sets ds
     * to 0, and then posts the object as JSON to reportUrl.
     */
    public static void report(Context context, ReportDataNew request, OnHttpRequestCallback<String> callback) {
        ReportDataNew rdn=request;
        rdn.setClient_type("Android");
        rdn.setSdkversion(GNMSDK.getInstance().getVersion());
        rdn.setNet_type(Tools.getNetworkType(context));
        rdn.setClient_ip("");
        rdn.setDevice_id(YZUtils.getSuMeiId(context));
        rdn.setSignal_level("");
        rdn.setGame_id(GNMSDK.getInstance().getGameId());
        rdn.setOp_id(GNMSDK.getInstance().getOpId());
        rdn.setFactory(Tools.getFactory());
        rdn.setOs(Tools.getAndroidVerion());
        rdn.setDs(0);
        String json = GsonUtils.toString(rdn);
        Log.i(TAG, "report: "+json);
        // The single record is wrapped in brackets, so the body is a JSON array of one element.
        OkhttpHelper.getInstance().post(reportUrl,  "["+json+"]", new BaseHttpCallback<BaseBean>() {
            @Override
            public void onRequestFailed(Exception ex) {
                if(ex!=null) {
                    Log.i(TAG, "report: 失败" + ex.getMessage());
                    Log.i(TAG, "report: 失败" + ex.toString());
                }
                callback.onResult("失败",-1);
            }

            @Override
            public void onSuccess(BaseBean request) {
                if(request!=null){
                    // Code 999 stops the SDK and reaches the caller as 999. Any other code passes
                    // the server's message and code through unchanged.
                    if(request.getCode()==999){
                        Log.i(TAG, "report: 拦截");
                        GNMSDK.getInstance().setStop(true);
                        callback.onResult("失败",999);
                    }else {
                        Log.i(TAG, "report: 成功");
                        callback.onResult(request.getMsg(), request.getCode());
                    }
                }else {
                    // A null parsed response is reported like a network failure, with -1.
                    callback.onResult("失败",-1);
                }
            }
        });
    }
}
