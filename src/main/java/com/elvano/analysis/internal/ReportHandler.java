/*
 * Drains stored analytics records from DataHandler on a background HandlerThread and turns each
 * one into a JSON object according to its topic. It then encodes the batch as Base64 passed
 * through a character-substitution table and posts it to a collection URL. The thread's message
 * loop moves between three states. A report cycle repeats every INTERVAL_TIME seconds. A waiting
 * state holds reporting back for ten minutes after repeated failures. A start state schedules the
 * first cycle after a random delay. post updates failCount and successCount, and the next cycle
 * reads them to move flag between levels 1 and 3, which picks the interval. Separately, a Timer
 * resends one fixed encoded payload every minute, and two httpRequest overloads run one-off GET
 * requests on their own threads.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.json.JSONObject;
import com.prinodor.gnms.fuction.utils.BaseUrls;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton reached through getInstance. The loop fields below are read and written on the
 * HandlerThread, while client, mUrlNew and timeInfo are also read by the Timer thread.
 */
public class ReportHandler {
    private final String TAG = ReportHandler.class.getSimpleName();
    private HttpUtils mHttpUtils;// 网络数据上报分发器
    private HttpClient client;
    private Context mContext;// application context
    private Handler mReportHandler;// 执行数据上报分发的Handler
    /**
     * While true, allowReport refuses one cycle if the id from OpenIdUtils is empty, then clears
     * this flag so later cycles never wait on that id again.
     */
    private boolean flag_is_sync = true;// 是否要先同步youzuid
    /**
     * Set from flag on each report cycle: 10 for levels 1 and 3, 60 for level 2. The WAITTING
     * state also uses it as its polling period.
     */
    private int INTERVAL_TIME = 10;// 上报间隔，单位秒
    /**
     * The three message codes handled by mReportHandler: a report cycle, a poll of the ten-minute
     * protection window, and the randomized first launch.
     */
    private final int MESSAGE_REPORT = 1;// 上报标识
    private final int WAITTING = 2;// 等待标识
    private final int START = 3;// 起步标识
    /**
     * Default endpoint, replaced in realStart by the configured URL with "?v=3" appended. Both
     * post and the timer task read it at send time.
     */
    private String mUrlNew = "https://collect.gtarcade.com?v=3";
    /**
     * Set by start before realStart runs; it selects the "foreign" or "china" key of the Analysis
     * URL config.
     */
    private boolean isForeign = false;
    /**
     * Failures counted by post: non-200 status, a body code of 999, or a non-JSON/number
     * exception. A 200 response resets it to 0 before its body is read.
     */
    private int failCount = 0;
    /**
     * Successful sends counted by post. Any failure resets it to 0, so two successes in a row are
     * needed to step flag down.
     */
    private int successCount = 0;
    /**
     * Back-off level from 1 to 3. Starting from 1, three failures give level 2 (60 s interval),
     * and three more give level 3, which stops reporting and enters WAITTING.
     */
    private int flag = 1;

    /**
     * Created by startTimer and cancelled and nulled by pauseTimer and stopTimer. A cancelled
     * java.util.Timer cannot be scheduled again, so the null forces startTimer to build a fresh
     * one.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * The timer fires first after 0 ms and then every 60,000 ms, that is once a minute.
     */
    private int delay=0;            //延迟执行时间
    private int period=60*1000;               //循环间隔时间
    /**
     * Encoded body the timer sends. stopTimer empties it; pauseTimer keeps it, so
     * reStartTimeReport can resume with the same payload.
     */
    private String timeInfo="";
    /**
     * Private, so the only instance is the one held by InstanceImpl.
     */
    private ReportHandler() {

    }

    /**
     * addCommonParams 组合extra参数
     *
     * @return the json
     */
    private JSONObject addCommonParams(JSONObject internal, boolean isOldSdk) {
        try {
            if (internal.containsKey("extra")) {
                String extra = internal.getString("extra");
                // split takes a regex, so the pipe is escaped. Trailing empty parts are dropped:
                // "a|b" gives 2 parts and takes the pipe path, while "a" or "a|" gives 1 part and
                // falls to the JSON path.
                if (isOldSdk && extra.split("\\|").length > 1) {
                    extra = extra + "|" + OpenIdUtils.getInstance().getElvanoId(mContext);
                    extra = extra + "|" + Tools.getYZADId(mContext, AnalysisSDK.getInstance().isForeign);
                    extra = extra + "|" + DeviceInfo.getInstance().isHarmonyOS();
                    extra = extra + "|" + OpenIdUtils.getInstance().getShumeiId(mContext);
                    extra = extra + "|" + Tools.getFingerprintId(mContext);
                    extra = extra + "|" + OpenIdUtils.getInstance().getElvanoId(mContext);
                    // The final empty field leaves the appended text ending in "|", matching the
                    // separator layout of the input.
                    extra = extra + "|";
                    internal.put("extra", extra);
                } else {
                    JSONObject exJson = JSONObject.parseObject(extra);
                    exJson.put("elvano_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                    exJson.put("shumei_id", OpenIdUtils.getInstance().getShumeiId(mContext));
                    exJson.put("is_harmony_os", DeviceInfo.getInstance().isHarmonyOS());
                    exJson.put("fingerprint_id", Tools.getFingerprintId(mContext));
                    exJson.put("client_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                    exJson.put("yz_ad_id", Tools.getYZADId(mContext, AnalysisSDK.getInstance().isForeign));
//區分國內海外版本，增加IMEI字段
                    if (!AnalysisSDK.getInstance().isForeign) {
                        exJson.put("imei", Tools.getPhoneImei(mContext));
                    } else {
                        exJson.put("imei", "");
                    }
                    exJson.put("mac_address", Tools.getMacAddress(mContext));
                    exJson.put("android_id", DeviceInfo.getInstance().getAndroidId());
                    exJson.put("serial_number", Build.SERIAL);
                    exJson.put("abi", Tools.getCpuAbi());
                    // These keys are written with fixed values so every record carries the same
                    // key set, whatever the device.
                    exJson.put("install_list", "");
                    exJson.put("fingerprint", Build.FINGERPRINT);
                    exJson.put("os_type", "2");
                    exJson.put("idfa", "");
                    exJson.put("cpu_abi", "");
                    exJson.put("sim_code", "");
                    internal.put("extra", exJson.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return internal;
    }

    /**
     * allowReport 判断是否允许上报 true：允许
     *
     * @return true, if successful
     */
    private boolean allowReport() {
        // 判断网络连接
        if (!Tools.isNetworkConnected(mContext)) {
            AnalysisLog.w(TAG, "network connection failure, please check!");
            return false;
        }
        // 判断是否有要上报的数据
        if (!DataHandler.getInstance().hasData()) {
            AnalysisLog.i(TAG, "there is no data");
            return false;
        }
        // 判断是否需要同步youzuid
        if (flag_is_sync) {
            if (OpenIdUtils.getInstance().getElvanoId(mContext).equals("")) {
                AnalysisLog.i(TAG, "elvano_id is empty");
                // Only the first cycle that sees an empty id is skipped. After this, an empty id
                // no longer blocks reporting.
                flag_is_sync = false;// 只拦截一次
                return false;// 停止上报
            }
        }
        // 最后判断是否允许上报
        return AnalysisSDK.getInstance().isHttpReport;
    }

    /**
     * Base64-encodes the bytes of data (platform default charset) and then swaps each output
     * character through a fixed table. The table maps the character at position i of keyString to
     * the character at position i of valueString. Both post and the timer send the result as the
     * request body.
     */
    private String buildMagicInfo(String data) {
        String encoded = CryptUtils.base64Encode(data.getBytes());

        // serialization for map table (序列化，String类型转map类型，key，value)
        Map<Character, Character> mt = new HashMap<Character, Character>();
        StringBuilder sb = new StringBuilder();
        // keyString is the standard Base64 alphabet plus the '=' padding character: 65 characters
        // in all.
        String keyString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
        String valueString = "N8CQ4ORS=TUZVA3WMYXG/a67HIPJKLbcdBef+Fghi1jkl0nmDopq5rstuvEw9x2yz";
        for (int i = 0; i < keyString.length(); i++) {
            mt.put(keyString.charAt(i), valueString.charAt(i));
        }
        // The output has the same length as the Base64 text, one substituted character per input
        // character.
        for (int i = 0; i < encoded.length(); i++) {
            sb.append(mt.get(encoded.charAt(i)));
        }

        AnalysisLog.e(TAG, "before magic: " + data);
        AnalysisLog.e(TAG, "magic: " + sb.toString());
        return sb.toString();
    }

    /**
     * getInstance 获取实例(单一模式)
     *
     * @return the instance
     */
    public static final ReportHandler getInstance() {
        // Lazy holder: InstanceImpl is initialized on first access, and JVM class-initialization
        // rules make that happen once even with concurrent callers.
        return InstanceImpl.mInstance;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then decodes all bytes at once with
     * the platform default charset. Decoding once avoids splitting a multi-byte character across
     * chunk edges.
     */
    private String inStream2String(InputStream input) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len;
        while (true) {
            len = input.read(data);
            if (len == -1)// 如果已经读完了，-1代表到达了流的末尾
                break;
            bout.write(data, 0, len);
        }
        return new String(bout.toByteArray());
    }

    /**
     * Serializes the whole batch, encodes it, and posts it synchronously on the caller's thread,
     * which in the report loop is the HandlerThread.
     */
    private void magic(JSONArray log_list, List<InternalInfo> datas) {
        post(buildMagicInfo(log_list.toString()), datas);
    }

    // -------------------------------------------------------------------
    // InstanceImpl --> safe, efficient,multithreading
    // -------------------------------------------------------------------
    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }


    /**
     * Sends one encoded batch and updates the back-off counters. Rows are deleted from DataHandler
     * only for body codes 0, 2 or 5. Code 999, any other code, a non-200 status or an exception
     * leave them stored for a later cycle. client is created on first use and reused by both this
     * method and the timer task.
     */
    private void post(String postData, List<InternalInfo> datas) {
        if (null == client) client = new DefaultHttpClient();
        // An empty URL returns before any request, leaving the counters and stored rows untouched.
        if (TextUtils.isEmpty(mUrlNew)) return;
        HttpPost httpPost = new HttpPost(mUrlNew);
        try {
            StringEntity em = new StringEntity(postData, "UTF-8");
            httpPost.setEntity(em);
            HttpResponse response = client.execute(httpPost);
            AnalysisLog.v(TAG, "http url: " + httpPost.getURI());
            // The counters are set as a success here, before the body is parsed. A body that then
            // fails to parse, or lacks "code" (org.json get throws JSONException), still counts as
            // a success.
            if (response.getStatusLine().getStatusCode() == 200) {
                successCount++;
                failCount = 0;
                String str = inStream2String(response.getEntity().getContent());

                org.json.JSONObject jsonObj = new org.json.JSONObject(str);
                // An empty JSON object "{}" deletes nothing but still counts as a success.
                if (jsonObj.length() > 0) {
                    int code = Integer.parseInt(jsonObj.get("code").toString());
                    if (code == 0) {//接收端成功接收
                        //delete datas
                        DataHandler.getInstance().delete(datas);
                        AnalysisLog.v(TAG, "http success, code: " + jsonObj.get("code").toString());
                        AnalysisLog.v(TAG, "http success, msg: " + jsonObj.get("msg").toString());
                    } else if (code == 999) {
                        // Code 999 overrides the success just recorded: successCount goes back to
                        // 0 and one failure is added, so three of these in a row raise flag.
                        successCount = 0;
                        failCount++;
                        AnalysisLog.v(TAG, "http success, msg: 启动减压阀");
                    } else if (code == 2 || code == 5) {
                        AnalysisLog.v(TAG, "http error, msg: 错误格式删除");
                        DataHandler.getInstance().delete(datas);
                    } else {
                        AnalysisLog.v(TAG, "http error, code: " + jsonObj.get("code").toString());
                        AnalysisLog.v(TAG, "http error, msg: " + jsonObj.get("msg").toString());
                    }
                }
            } else {
                // Any status other than 200 counts as a failure and keeps the rows.
                successCount = 0;
                failCount++;
            }
            AnalysisLog.v(TAG, "http code: " + response.getStatusLine().getStatusCode());
        } catch (JSONException e) {
            e.printStackTrace();
            AnalysisLog.v(TAG, "JSONException = " + e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AnalysisLog.v(TAG, "NumberFormatException = " + e);
        } catch (Exception e) {//包括网络超时处理
            AnalysisLog.v(TAG, "Exception = " + e);
            successCount = 0;
            failCount++;
            e.printStackTrace();
        }
    }

    /**
     * realStart 真正的启动数据上报
     */
    private void realStart(final Context context) {
        org.json.JSONObject data = BaseUrls.getInstance().getUrlConfig(context, "Analysis");
        if (null != data) {
            try {
                String url = isForeign ? data.getString("foreign") : data.getString("china");
                mUrlNew = url + "?v=3";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 记录全局的Application对象
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // 实例化HttpUtils(数据上报分发器)
        mHttpUtils = new HttpUtils();
        // 实例化HandlerThread
        HandlerThread handlerThread = new HandlerThread("ReportHandler");
        // The thread must be started before getLooper, which waits for the thread's looper to
        // exist.
        handlerThread.start();
        // 在HandlerThread的子线程中运行Handler
        mReportHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AnalysisLog.i(TAG, "prepare to report log");
                switch (msg.what) {

                    // One report cycle: adjust flag from the counters left by the last post, pick
                    // the interval, send one batch, then schedule the next cycle.
                    case MESSAGE_REPORT:
                        //对flag降档处理
                        if (failCount >= 3 && flag < 3) {
                            AnalysisLog.i(TAG, "--------------------");
                            AnalysisLog.i(TAG, "|    failCount " + failCount + "  |");
                            AnalysisLog.i(TAG, "--------------------");
                            failCount = 0;
                            flag++;
                        }
                        //对flag升档处理
                        if (successCount >= 2 && flag > 1) {
                            AnalysisLog.i(TAG, "--------------------");
                            AnalysisLog.i(TAG, "|  successCount " + successCount + "   |");
                            AnalysisLog.i(TAG, "--------------------");
                            successCount = 0;
                            flag--;
                        }

                        AnalysisLog.i(TAG, "--------------------");
                        AnalysisLog.i(TAG, "|        前进" + flag + "     |");
                        AnalysisLog.i(TAG, "--------------------");
                        //根据flag给出INTERVAL_TIME
                        switch (flag) {
                            case 1:
                                INTERVAL_TIME = 10;
                                break;
                            case 2:
                                INTERVAL_TIME = 60;
                                break;
                            // At level 3 the current time is saved under
                            // "analysis_report"/"local_time" in persistent storage. realStart
                            // begins with WAITTING, so the ten-minute window also holds after the
                            // process restarts.
                            case 3:
                                INTERVAL_TIME = 10;
                                //保存当前时间
                                long current_time = System.currentTimeMillis();
                                Tools.createSaveLong(context, "analysis_report", "local_time", current_time);
                                //发送等待消息
                                mReportHandler.sendEmptyMessage(WAITTING);
                                // Returning here skips the delayed MESSAGE_REPORT below, so the
                                // loop continues only through WAITTING until the window expires.
                                return;//失败升档，本次不上报，直接进入等待
                        }
                        // report runs synchronously, including the network post. The next cycle is
                        // then queued INTERVAL_TIME seconds after it returns, so the spacing is
                        // the interval plus the request time.
                        report();//上报事件分组处理
                        AnalysisLog.d(TAG, "delay " + INTERVAL_TIME + "s send next info");
                        // 延时发送下次上报请求
                        mReportHandler.sendEmptyMessageDelayed(MESSAGE_REPORT, INTERVAL_TIME * 1000);
                        break;
                    // -1 from getSaveLong is treated as no saved time. Example: saved at T and now
                    // T + 240,000 ms, which is within 600,000 ms, so it polls again after
                    // INTERVAL_TIME seconds; at T + 600,001 ms it resets.
                    case WAITTING://复活机制
                        //判断一下如果时间超过10分钟，flag = 1,否则不变
                        Long Start_time = Tools.getSaveLong(context, "analysis_report", "local_time");
                        long End_time = System.currentTimeMillis();
                        if (Start_time != -1 && End_time - Start_time <= 600000) {
                            AnalysisLog.i(TAG, "--------------------");
                            AnalysisLog.i(TAG, "|    进入保护模式  |");
                            AnalysisLog.i(TAG, "--------------------");
                            mReportHandler.sendEmptyMessageDelayed(WAITTING, INTERVAL_TIME * 1000);
                            AnalysisLog.i(TAG, "--------------------");
                            AnalysisLog.i(TAG, "|    waitting..    |");
                            AnalysisLog.i(TAG, "--------------------");
                        } else {
                            AnalysisLog.i(TAG, "---------------------");
                            AnalysisLog.i(TAG, "| 大于10分钟，初始化|");
                            AnalysisLog.i(TAG, "---------------------");
                            // Every back-off value is reset so the next cycle starts at level 1
                            // with a 10 s interval.
                            INTERVAL_TIME = 10;
                            flag = 1;
                            successCount = 0;
                            failCount = 0;
                            mReportHandler.sendEmptyMessage(START);
                        }
                        break;
                    case START:
                        // nextInt(5) returns 0 to 4, so the first report comes 5 to 9 seconds
                        // later. For example, 2 gives a 7,000 ms delay.
                        int s = (new Random().nextInt(5))+5;
                        AnalysisLog.i(TAG, "--------------------");
                        AnalysisLog.i(TAG, "|        引擎"+s+"     |");
                        AnalysisLog.i(TAG, "--------------------");
                        mReportHandler.sendEmptyMessageDelayed(MESSAGE_REPORT,s*1000);
                        AnalysisLog.i(TAG, "ReportHandler init finish");

                        break;

                    // No other code is posted in the code shown; anything else is only logged.
                    default:
                        AnalysisLog.w(TAG, "handler what is error: " + msg.what);
                        break;
                }
            }
        };
        // 先检查是否处于保护期，再启动上报
        mReportHandler.sendEmptyMessage(WAITTING);
    }

    /**
     * base_config.json 的 Analysis.public（若有）替换 HTTP-DNS 与公网 IP 查询的固定公网地址
     */
    private String publicUrl(String url) throws IOException {
        org.json.JSONObject data = mContext == null ? null : BaseUrls.getInstance().getUrlConfig(mContext, "Analysis");
        String base = data == null ? "" : data.optString("public");
        return TextUtils.isEmpty(base) ? url : base + new URL(url).getFile();
    }

    /**
     * Runs one GET on a new thread with 10 s connect and read timeouts and passes the body to
     * callback on that worker thread, not the main thread. Any failure passes an empty string
     * instead, including an HTTP status of 400 or above, where getInputStream throws IOException.
     */
    public void httpRequest(final String mUrl, final OnHttpRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalysisLog.i(TAG, "httpRequest:request start");
                AnalysisLog.i(TAG, "httpRequest:request mUrl：" + mUrl);
                //获取网络参数
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(publicUrl(mUrl));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    // 下面对获取到的输入流进行读取
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line terminators, so a multi-line body reaches the callback
                    // joined with no separators.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    AnalysisLog.i(TAG, "httpRequest:onResult :" + response.toString());
                    callback.onResult(response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResult("");
                } catch (Throwable e) {
                    callback.onResult("");
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    AnalysisLog.i(TAG, "httpRequest:request emd");
                }
            }
        }).start();
    }

    /**
     * Same as the overload above, but copies each header entry into the request. A null header map
     * ends in the Throwable branch, so the callback still receives an empty string.
     */
    public void httpRequest(final String mUrl, final Map<String, String> header, final OnHttpRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalysisLog.i(TAG, "httpRequest:request start");
                AnalysisLog.i(TAG, "httpRequest:request mUrl：" + mUrl);
                //获取网络参数
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(publicUrl(mUrl));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Request properties must be set before getInputStream opens the connection;
                    // HttpURLConnection rejects them once connected.
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    InputStream in = connection.getInputStream();
                    // 下面对获取到的输入流进行读取
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    AnalysisLog.i(TAG, "httpRequest:onResult :" + response.toString());
                    callback.onResult(response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResult("");
                } catch (Throwable e) {
                    callback.onResult("");
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    AnalysisLog.i(TAG, "httpRequest:request end");
                }
            }
        }).start();
    }


    /**
     * report 将数据添加进List,并分发数据上报
     */
    @SuppressWarnings("deprecation")
    private void report() {
        AnalysisLog.i(TAG, "report start");

        // 判断知否允许上报
        if (!allowReport()) {
            AnalysisLog.i(TAG, "report events was refused");
            return;
        }
        List<InternalInfo> datas = DataHandler.getInstance().queryDatas();
        JSONArray log_list = new JSONArray();
        if (datas == null) {
            AnalysisLog.w(TAG, "report data query failed, data is null");
            return;
        }
        AnalysisLog.v(TAG, "report count: " + datas.size());

        // 将要上报的数据读取到log_list中
        for (int i = 0; i < datas.size(); i++) {
            //根据event_label得到topic及其base64编码，base64编码去掉换行空格
            String topic = datas.get(i).getEventLabel();
            // Base64.DEFAULT inserts line breaks, so all whitespace is stripped before baseTopic
            // is compared with Constants.TOPIC_ARRAY and with the switch labels below.
            String baseTopic = Base64.encodeToString(topic.getBytes(), Base64.DEFAULT);
            baseTopic = baseTopic.replaceAll("[\\s*\t\n\r]", "");
            AnalysisLog.i(TAG, "report Topic:" + topic);
            AnalysisLog.i(TAG, "report Topic base64:" + baseTopic);
            if (null != datas.get(i)) {
                // For this topic the extra object is enriched and then wrapped by
                // DeviceInfo.toJsonFunnel. extraObj stays null only if reading or parsing extra
                // fails. After that, a later failure still leaves the partly filled object to be
                // added.
                if ("mellerel_funnel".equals(topic)) {
                    AnalysisLog.v(TAG, "添加 collect_sdk_event_log，topic为：" + topic + "日志");
                    TimeZone tz = TimeZone.getDefault();
                    org.json.JSONObject extraObj = null;
                    try {
//一：是取extra字段内容,二：根据sdk_type 判断 tag字段 添加需要上报event_id字段
                        JSONObject obj = datas.get(i).toJson();
                        String extra = obj.get("extra").toString();
                        extraObj = new org.json.JSONObject(extra);
                        // sdk_type chooses between the two tag values; any other or missing
                        // sdk_type gets "collect_sdk_event_log".
                        if ("youzusdk".equals(extraObj.optString("sdk_type"))) {
                            extraObj.put("tag", "collect_youzusdk_event_log");
                        } else {
                            extraObj.put("tag", "collect_sdk_event_log");
                        }
                        extraObj.put("log_type", "sdk_event");
                        long currentTime = System.currentTimeMillis();
                        String server_time = Tools.time2Date(currentTime, "yyyy-MM-dd HH:mm:ss");
                        extraObj.put("server_time", server_time);
                        if (null != obj.get("description")) {
                            extraObj.put("description", obj.get("description").toString());
                        }
                        if (null != obj.get("stack")) {
                            extraObj.put("trace_id", obj.get("stack").toString());
                        }
                        if (null != obj.get("create_time")) {
                            extraObj.put("create_time", obj.get("create_time").toString());
                        }
//给上报的数据配event_id
                        extraObj.put("event_id", datas.get(i).getEventId());
//event_type字段设为空
                        extraObj.put("event_type", "");
//填入时区
                        extraObj.put("time_zone", tz.getID());
                        AnalysisLog.v(TAG, "第" + i + "条:" + extraObj.toString());
                    } catch (Exception e) {
                        AnalysisLog.v(TAG, "extra JSONException:" + e);
                        e.printStackTrace();
                    }
//在extra字段内容处理之后，调用toJsonFunnel生成上报数据
                    if (null != extraObj) {
                        log_list.put(DeviceInfo.getInstance().toJsonFunnel(mContext, extraObj));
                    }
                } else if ("9527".equals(topic)) {//新版数据结构的Topic
                    AnalysisLog.v(TAG, "添加 一个新版的，topic为：" + topic + "日志");
                    JSONObject obj;
                    try {
                        obj = datas.get(i).toJson();
                        String extra = obj.get("extra").toString();
                        org.json.JSONObject extraObj = new org.json.JSONObject(extra);
                        if (null != obj.get("create_time")) {
                            extraObj.put("create_time", obj.get("create_time").toString());
                        }
                        if (null != obj.get("description")) {
                            extraObj.put("description", obj.get("description").toString());
                        }
//给上报的数据配event_id
                        extraObj.put("event_id", datas.get(i).getEventId());
                        extraObj.put("elvano_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                        extraObj.put("yz_ad_id", Tools.getYZADId(mContext, AnalysisSDK.getInstance().isForeign));
                        extraObj.put("shumei_id", OpenIdUtils.getInstance().getShumeiId(mContext));
                        extraObj.put("is_harmony_os", DeviceInfo.getInstance().isHarmonyOS());
                        extraObj.put("fingerprint_id", Tools.getFingerprintId(mContext));
                        extraObj.put("client_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                        AnalysisLog.v(TAG, "第" + i + "条:" + extraObj.toString());
                        log_list.put(extraObj);
                    } catch (Exception e) {
                        AnalysisLog.v(TAG, "extra JSONException:" + e);
                        e.printStackTrace();
                    }

                } else if ("collect_client_monitor".equals(topic)) {
                    AnalysisLog.v(TAG, "添加一条客户端监控数据，topic为：" + topic + "日志");
                    JSONObject obj;
                    try {
                        obj = datas.get(i).toJson();
                        String extra = obj.get("extra").toString();
                        org.json.JSONObject extraObj = new org.json.JSONObject(extra);
                        extraObj.put("event_id", datas.get(i).getEventId());
                        extraObj.put("event_label", "collect_client_monitor");
                        extraObj.put("plat", "Android");
                        extraObj.put("sdk_type", "super_sdk");
                        extraObj.put("company", BaseData.getInstance().getCompany(mContext));
                        extraObj.put("domain", BaseData.getInstance().getUrlType(mContext));
                        extraObj.put("exc_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        extraObj.put("game_id", BaseData.getInstance().getGameId(mContext));
                        extraObj.put("game_name", DeviceInfo.getInstance().getAppName());
                        extraObj.put("bundle_id", DeviceInfo.getInstance().getPackageName());
                        extraObj.put("package_version", DeviceInfo.getInstance().getVersion());
                        extraObj.put("op_id", BaseData.getInstance().getOpId(mContext));
                        extraObj.put("sdk_id", BaseData.getInstance().getSdkId(mContext));
                        extraObj.put("ver_info", BaseData.getInstance().getVerInfo(mContext));
                        extraObj.put("model", DeviceInfo.getInstance().getModel());
                        extraObj.put("os", DeviceInfo.getInstance().getAndroidVerSion());
                        extraObj.put("osdk_conf_id", BaseData.getInstance().getOsdkConfId(mContext));
                        extraObj.put("scheme_id", BaseData.getInstance().getSchemeId(mContext));
                        AnalysisLog.v(TAG, "第" + i + "条:" + extraObj.toString());
                        log_list.put(extraObj);
                    } catch (Exception e) {
                        AnalysisLog.v(TAG, "extra JSONException:" + e);
                        e.printStackTrace();
                    }

                } else if (!Arrays.asList(Constants.TOPIC_ARRAY).contains(baseTopic)) {   //一般的Topic
                    AnalysisLog.v(TAG, "添加 collect_sdk_client_report，topic为：" + topic + "日志");
                    JSONObject obj;
                    try {
//客户端的data props属性放在了extra字段内；

                        obj = datas.get(i).toJson();
                        String extra = obj.get("extra").toString();
                        org.json.JSONObject extraObj = new org.json.JSONObject(extra);
                        extraObj.put("tag", "collect_sdk_client_report");
                        extraObj.put("log_type", "clientreport");
                        long currentTime = System.currentTimeMillis();
                        String server_time = Tools.time2Date(currentTime, "yyyy-MM-dd HH:mm:ss");
                        extraObj.put("server_time", server_time);
                        if (null != obj.get("description")) {
                            extraObj.put("description", obj.get("description").toString());
                        }
                        if (null != obj.get("stack")) {
                            extraObj.put("trace_id", obj.get("stack").toString());
                        }
                        if (null != obj.get("create_time")) {
                            extraObj.put("create_time", obj.get("create_time").toString());
                        }
                        extraObj.put("elvano_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                        extraObj.put("yz_ad_id", Tools.getYZADId(mContext, AnalysisSDK.getInstance().isForeign));
                        extraObj.put("shumei_id", OpenIdUtils.getInstance().getShumeiId(mContext));
                        extraObj.put("is_harmony_os", DeviceInfo.getInstance().isHarmonyOS());
                        extraObj.put("fingerprint_id", Tools.getFingerprintId(mContext));
                        extraObj.put("client_id", OpenIdUtils.getInstance().getElvanoId(mContext));
//给上报的数据配event_id
                        extraObj.put("event_id", datas.get(i).getEventId());
//event_type字段设为空
                        extraObj.put("event_type", "");
                        log_list.put(extraObj);
                        AnalysisLog.v(TAG, "第" + i + "条:" + extraObj.toString());
                    } catch (Exception e) {
                        AnalysisLog.v(TAG, "extra JSONException:" + e);
                        e.printStackTrace();
                    }

                } else { //Topic
                    AnalysisLog.v(TAG, "添加一个普通的，topic为：" + topic + "日志");
                    JSONObject obj;
                    try {
                        obj = datas.get(i).toJson();
                        org.json.JSONObject extraObj = null;
                        // Cases are matched against the whitespace-free Base64 form of the topic,
                        // not the plain topic. Three of them start from the whole record JSON
                        // rather than its extra value.
                        switch (baseTopic) {
                            case "Y29sbGVjdF9zZGtsb2dfaHVhd2Vp":
                                JSONObject log_data = datas.get(i).toJson();
                                extraObj = new org.json.JSONObject(log_data);
                                extraObj.put("tag", "collect_sdklog_huawei");
                                break;
                            case "U3VwZXJTREtfTXViYW8=":
                                String extra = datas.get(i).toJson().get("extra").toString();
                                extraObj = new org.json.JSONObject(extra);
                                extraObj.put("tag", "collect_mellerel_mubao");
                                if (null != obj.get("description")) {
                                    extraObj.put("description", obj.get("description").toString());
                                }
                                if (null != obj.get("stack")) {
                                    extraObj.put("stack", obj.get("stack").toString());
                                }
                                if (null != obj.get("event_label")) {
                                    extraObj.put("event_label", obj.get("event_label").toString());
                                }
                                if (null != obj.get("create_time")) {
                                    extraObj.put("create_time", obj.get("create_time").toString());
                                }
                                break;
                            case "Q1BTXzE3OA==":
                                JSONObject log_data1 = datas.get(i).toJson();
                                extraObj = new org.json.JSONObject(log_data1);
                                extraObj.put("tag", "CPS_178");
                                break;
                            case "Y29sbGVjdF9zZGtfbmV0d29ya19pbmZv":
                                JSONObject currentLogJson = datas.get(i).toJson();
                                extraObj = new org.json.JSONObject(currentLogJson);
                                extraObj.put("tag", "collect_sdk_network_info");
                                break;
                            case "Y29sbGVjdF9zZGtfY2xpZW50X21vbml0b3I=":
                                String extra_monitor = obj.get("extra").toString();
                                extraObj = new org.json.JSONObject(extra_monitor);
                                extraObj.put("tag", "collect_sdk_client_monitor");
                                break;
                            // A listed topic without its own case gets the "collect_sdk_log" tag
                            // plus the id fields and the record's description, stack, label and
                            // creation time.
                            default:
                                String extra_default = obj.get("extra").toString();
                                extraObj = new org.json.JSONObject(extra_default);
                                extraObj.put("tag", "collect_sdk_log");
                                extraObj.put("elvano_id", OpenIdUtils.getInstance().getElvanoId(mContext));
                                extraObj.put("yz_ad_id", Tools.getYZADId(mContext, AnalysisSDK.getInstance().isForeign));
                                extraObj.put("shumei_id", OpenIdUtils.getInstance().getShumeiId(mContext));
                                extraObj.put("is_harmony_os", DeviceInfo.getInstance().isHarmonyOS());
                                extraObj.put("fingerprint_id", Tools.getFingerprintId(mContext));
                                extraObj.put("client_id", OpenIdUtils.getInstance().getElvanoId(mContext));

                                if (null != obj.get("description")) {
                                    extraObj.put("description", obj.get("description").toString());
                                }
                                if (null != obj.get("stack")) {
                                    extraObj.put("stack", obj.get("stack").toString());
                                }
                                if (null != obj.get("event_label")) {
                                    extraObj.put("event_label", obj.get("event_label").toString());
                                }
                                if (null != obj.get("create_time")) {
                                    extraObj.put("create_time", obj.get("create_time").toString());
                                }
                                break;
                        }
                        // server_time and event_id are added after the switch, so every case in
                        // this branch carries them.
                        long currentTime = System.currentTimeMillis();
                        String server_time = Tools.time2Date(currentTime, "yyyy-MM-dd HH:mm:ss");
                        extraObj.put("server_time", server_time);

//给上报的数据配event_id
                        extraObj.put("event_id", datas.get(i).getEventId());
                        AnalysisLog.v(TAG, "第" + i + "条:" + extraObj.toString());
                        log_list.put(extraObj);
                    } catch (Exception e) {
                        AnalysisLog.v(TAG, "extra JSONException:" + e);
                        e.printStackTrace();
                    }
                }
            }
        }
        reportData(log_list, datas);
    }

    /**
     * Returns early when the batch is empty, checks allowReport again, and sends unless the
     * serialized batch is oversized. When oversized, it shrinks DataHandler's batch count in steps
     * of 30, 15, 5, then 1 and sends nothing this cycle. Example: 30 oversized records set the
     * count to 15, and the next cycle queries at most 15.
     */
    private void reportData(JSONArray log_list, List<InternalInfo> datas) {
        if (datas.size() == 0) {
            AnalysisLog.v(TAG, "reportData上报size为0，返回");
            return;
        }
        AnalysisLog.i(TAG, "report start");
        // 判断知否允许上报
        if (!allowReport()) {
            AnalysisLog.i(TAG, "report events was refused");
            return;
        }
        AnalysisLog.v(TAG, "report count: " + datas.size());
        if (Tools.dataOverSize(log_list.toString())) {
            if (30 == DataHandler.getInstance().getCOUNT()) {
                DataHandler.getInstance().setCOUNT(15);
                AnalysisLog.v(TAG, "30条上报数据超过100k，改为15条");
                return;
            } else if (15 == DataHandler.getInstance().getCOUNT()) {
                DataHandler.getInstance().setCOUNT(5);
                AnalysisLog.v(TAG, "15条上报数据超过100k，改为5条");
                return;
            } else if (5 == DataHandler.getInstance().getCOUNT()) {
                DataHandler.getInstance().setCOUNT(1);
                AnalysisLog.v(TAG, "5条上报数据超过100k，改为1条");
                return;
            } else if (1 == DataHandler.getInstance().getCOUNT()) {
                AnalysisLog.v(TAG, "1条上报数据超过100k，删除该条");
                DataHandler.getInstance().delete(datas);
                return;
            }
        }
        // 编码后发送
        magic(log_list, datas);
    }

    /**
     * Returns false only when context is null. A repeat call after a successful start returns true
     * without restarting; it still overwrites isForeign, but the endpoint chosen in realStart is
     * not re-read.
     */
    public boolean start(Context context, boolean isForeign) {
        this.isForeign = isForeign;
        AnalysisLog.i(TAG, "ReportHandler start");
        // 如果context为空，则无法进行数据上报
        if (context == null) {
            AnalysisLog.e(TAG, "context is null, ReportHandler init failed");
            return false;
        }

        if (mContext != null && mHttpUtils != null && mReportHandler != null) {
            AnalysisLog.w(TAG, "reportHandler has been repeated start!");
            return true;
        }
        AnalysisLog.i(TAG, "----------------------");
        AnalysisLog.i(TAG, "|数据上报辅助诊断工具|");
        AnalysisLog.i(TAG, "|        v1.0        |");
        AnalysisLog.i(TAG, "|    isForeign:" + isForeign + "  |");
        AnalysisLog.i(TAG, "----------------------");
        realStart(context);
        return true;
    }

    /**
     * Stops any running timer and clears timeInfo, then wraps the key in brackets to form a JSON
     * array, so "{...}" becomes "[{...}]". That text is encoded once and the same body is sent
     * every minute. An empty or null key leaves the timer stopped.
     */
    public void startTimeReport(String timeReportKey){
        stopTimer();
        if (!TextUtils.isEmpty(timeReportKey)){
            //将timeReportJson 处理
            String timeReportJson = "["+timeReportKey+"]";
            timeInfo = buildMagicInfo(timeReportJson);
            startTimer();
            AnalysisLog.i(TAG,"time report start success");
        }else{
            AnalysisLog.i(TAG,"timeInfo is null,time report start fail");
        }
    }

    /**
     * Cancels the timer but keeps timeInfo, then starts again with the stored payload. After
     * stopTimer, timeInfo is empty and nothing restarts.
     */
    public void reStartTimeReport(){
        pauseTimer();
        if (!TextUtils.isEmpty(timeInfo)){
            startTimer();
            AnalysisLog.i(TAG,"time report restart success");
        }else{
            AnalysisLog.i(TAG,"timeInfo is null,time report restart fail");
        }
    }

    /**
     * Differs from stopTimer only in keeping timeInfo, which is what makes reStartTimeReport
     * possible.
     */
    public void pauseTimer(){
        AnalysisLog.i(TAG,"time report pause");
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Clears the payload and cancels the timer; only startTimeReport can schedule sends again
     * after this.
     */
    public void stopTimer(){
        timeInfo = "";
        AnalysisLog.i(TAG,"time report stop");
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    /**
     * Reuses existing timer objects or creates them, then schedules the task with fixed delay:
     * first run at once, then every 60 s on the Timer's own thread. mUrlNew and timeInfo are read
     * at each run. The response is only logged; it does not touch the back-off counters or
     * DataHandler.
     */
    private void startTimer(){
        if(mTimer == null){
            mTimer = new Timer();
        }
        if(mTimerTask == null){
            mTimerTask = new TimerTask(){
                public void run(){
                    AnalysisLog.i(TAG, "time was refused");
                    if (null == client) client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(mUrlNew);
                    try {
                        AnalysisLog.v(TAG, "time report Json:" +timeInfo);
                        StringEntity em = new StringEntity(timeInfo, "UTF-8");
                        httpPost.setEntity(em);
                        HttpResponse response = client.execute(httpPost);
                        AnalysisLog.v(TAG, "time report url: " + httpPost.getURI());
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String str = inStream2String(response.getEntity().getContent());

                            org.json.JSONObject jsonObj = new org.json.JSONObject(str);
                            if (jsonObj.length()>0){
                                AnalysisLog.v(TAG, "time report code: " + jsonObj.get("code").toString());
                                AnalysisLog.v(TAG, "time msg: " + jsonObj.get("msg").toString());
                            }
                        }
                        AnalysisLog.v(TAG, "http code: " + response.getStatusLine().getStatusCode());
                    } catch (UnsupportedEncodingException e) {
                        AnalysisLog.v(TAG, "UnsupportedEncodingException = " + e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        AnalysisLog.v(TAG, "IOException = " + e);
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        AnalysisLog.v(TAG, "Exception = " + e);
                        e.printStackTrace();
                    }

                }
            };
        }
        if(mTimer != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

}
