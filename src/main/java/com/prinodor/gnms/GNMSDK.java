/*
 * Runs network diagnostics as a process-wide singleton and uploads the results. init() first
 * checks the configuration URL and probes for the Gson and OkHttp classes it depends on. It then
 * queues a ping to the device DNS server and downloads a task list. Each task is a ping or an HTTP
 * request, run on one of two executors. Tasks with plan once == 0 are kept in taskData and rerun
 * by a ReportHandler timer through onTime(). Each finished check is turned into a ReportDataNew by
 * reportPingFactory or reportHttpFactory and sent by report(). report() only sends after the task
 * download has succeeded, which sets isInit.
 */
package com.prinodor.gnms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.internal.Tools;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.base.ReportHandler;
import com.prinodor.gnms.bean.ConfigBean;
import com.prinodor.gnms.bean.HttpData;
import com.prinodor.gnms.bean.NetworkTraceBean;
import com.prinodor.gnms.bean.ReportDataNew;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.callback.OnHttpRequestCallback;
import com.prinodor.gnms.fuction.executor.HttpExecutor;
import com.prinodor.gnms.fuction.executor.PingExecutor;
import com.prinodor.gnms.fuction.http.IDataPoolHandleImpl;
import com.prinodor.gnms.fuction.ping.NetPing;
import com.prinodor.gnms.fuction.ping.PingNetTraceRoute;
import com.prinodor.gnms.fuction.utils.GsonUtils;
import com.prinodor.gnms.fuction.utils.HttpUtils;
import com.prinodor.gnms.fuction.utils.OkhttpNetCheck;
import com.prinodor.gnms.fuction.utils.SharePreferenceTools;
import com.prinodor.gnms.fuction.utils.YZUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GNMSDK {
    private static String TAG = "GNMSDK";
    private Boolean isForeign = false;
    private String opId;
    private String gameId;
    private Context context;
    private String version = "1.0.3";

    private boolean isInit = false;
    /**
     * Pipe-separated DNS server list captured once in init(). Only the first entry is pinged, but
     * ping reports send the whole string.
     */
    private String DNSIP;
    /**
     * Average ping time to the first DNS server, truncated to an int by String2int. It stays 0
     * until that ping completes, and it is written from a pingExecutor thread.
     */
    private int dnsTime;
    private Boolean isCancel = false;
    /**
     * Counts the tasks started from the downloaded list. It is checked before each task, so at
     * most 11 are started.
     */
    private int taskNum = 0;
    /**
     * Read only by doCheck(). init() sets it back to false before any of its early returns, so
     * even an init that aborts clears an earlier setStop(true).
     */
    private boolean isStop;

    /**
     * Both executors are created in init(). Until then they are null, and doPing, doHttp and
     * getPingDNSTime do nothing.
     */
    private PingExecutor pingExecutor;
    private HttpExecutor httpExecutor;
    /**
     * Holds only the repeating (once == 0) tasks. The timer decrements their plan counters in
     * place.
     */
    private List<HttpData.DataBean> taskData;

    /**
     * Holder idiom: mInstance is built once, when getInstance() first touches InstanceImpl, under
     * the JVM's class-initialisation lock.
     */
    private static class InstanceImpl {
        private final static GNMSDK mInstance = new GNMSDK();
    }

    public static GNMSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The callback is only invoked once the task download answers: "初始化成功" with 0 when data is
     * present, or "初始化失败" with the error code. Any earlier abort returns without calling it.
     */
    public void init(Context context, String gameId, String opId, Boolean isForeign, OnHttpRequestCallback<String> callback) {
        this.isForeign = isForeign;
        this.gameId = gameId;
        this.opId = opId;
        this.context = context;
        taskData = new ArrayList<>();
        pingExecutor = new PingExecutor();
        httpExecutor = new HttpExecutor();
        // Task versions are stored through this helper at the saveString call further down, one
        // entry per task id. Once more than 50 entries exist, everything is wiped, so once == 2
        // tasks will run again as if never seen.
        if (SharePreferenceTools.getSize(context) > 50) {
            SharePreferenceTools.clear(context);
        }
        isStop = false;
        // If the config URL cannot be resolved, init stops here with isInit still false, so
        // report() will send nothing.
        if (!HttpUtils.getUrl(context)) {
            Log.w("gnms", "解析url失败 不启用gnms");
            return;
        }
        DNSIP = Tools.getDns(context);
        dnsTime = 0;
        // Each class or method probe that fails logs a warning and ends init before any network
        // work is queued. The last probe requires OkHttp's EventListener.callStart(Call), which
        // the HTTP timing data depends on.
        if (!YZUtils.hasRequestMethod("com.google.gson.Gson", "", null)) {
            Log.w("gnms", "找不到gson 不启用gnms");
            return;
        }
        if (!YZUtils.hasRequestMethod("okhttp3.Call", "", null)) {
            Log.w("gnms", "找不到okhttp 不启用gnms");
            return;
        }
        if(!YZUtils.hasRequestMethod("okhttp3.EventListener", "callStart", Call.class)){
            Log.w("gnms", "找不到okhttp 不启用gnms");
            return;
        }

        // Queued on pingExecutor before any task ping, so the DNS ping is submitted ahead of them.
        getPingDNSTime();
        HttpUtils.getTask(context, gameId, opId,
                new OnHttpRequestCallback<HttpData>() {
                    @Override
                    public void onResult(HttpData rsp, int errorCode) {
                        // errorCode 0 marks success and enables reporting even when rsp or its
                        // data is null. In that case no task runs and the callback is not invoked.
                        if (errorCode == 0) {
                            isInit = true;
                            if (rsp != null && rsp.getData() != null) {
                                GNMSLog.d(TAG, rsp.toString());
                                callback.onResult("初始化成功",0);
                                for (HttpData.DataBean data : rsp.getData()) {
                                    // The check happens before each task. After 11 tasks have
                                    // started, taskNum is 11 and the 12th iteration breaks.
                                    if (taskNum > 10) {
                                        GNMSLog.d(TAG, "任务超过10条，不处理");
                                        break;
                                    }
                                    // An id of 0 is treated as invalid, because the id keys both
                                    // the saved version and the report's task_id.
                                    if (data == null || data.getPlan() == null || data.getId() == 0) {
                                        continue;
                                    }
                                    // once selects the run mode: 0 repeats on the timer, 1 runs on
                                    // every init, and 2 runs only when the task's version differs
                                    // from the one saved for its id.
                                    int once = data.getPlan().getOnce();
                                    if (once == 0) {
                                        if (taskData != null && data.getPlan() != null) {
                                            int interval = (int) (data.getPlan().getInterval());
                                            // Intervals are raised to at least 300. With 300, each
                                            // onTime subtracts 60 (240, 180, 120, 60), and on the
                                            // fifth tick it reruns the task and resets the counter
                                            // to 300.
                                            if (interval < 300) {
                                                data.getPlan().setInterval(300);
                                                interval = 300;
                                            }

                                            data.getPlan().setGnms_left_time(interval);
                                            // Caps timed reruns at 30 after the immediate doCheck
                                            // below.
                                            data.getPlan().setGnms_left_count(30);
                                            taskData.add(data);
                                            doCheck(data);
                                            taskNum++;
                                        }
                                    } else if (2 == once) {
                                        // This local version shadows the SDK version field. It is
                                        // the version string last saved for this task id.
                                        String version = SharePreferenceTools.getString(context, data.getId() + "");
                                        if (TextUtils.isEmpty(version)) {
                                            doCheck(data);
                                            taskNum++;
                                            SharePreferenceTools.saveString(context, data.getId() + "", data.getVersion());
                                        } else if (!version.equals(data.getVersion()) && !TextUtils.isEmpty(data.getVersion())) {
                                            doCheck(data);
                                            taskNum++;
                                            SharePreferenceTools.saveString(context, data.getId() + "", data.getVersion());
                                        }
                                    } else if (1 == once) {
                                        doCheck(data);
                                        taskNum++;
                                    }
                                }
                                // The timer is started only when at least one repeating task was
                                // accepted.
                                if(taskData!=null&&taskData.size()>0){
                                    startTimeCheck();
                                }
                            }
                        } else {
                            isInit = false;
                            callback.onResult("初始化失败",errorCode);
                        }
                    }
                });

    }

    /**
     * Registers taskData with ReportHandler. On each onTime, every task whose window contains the
     * current time either decrements gnms_left_time by 60 or, once that would reach 0 or below,
     * spends one gnms_left_count, resets the time to the plan interval, and reruns the task.
     */
    private void startTimeCheck() {
        ReportHandler.getInstance().startTimeReport(taskData,new ReportHandler.DoTaskByTime(){

            @Override
            public void onTime() {
                GNMSLog.i(TAG,"bingo");
                if(taskData==null||taskData.size()<=0){
                    return;
                }
                // Epoch seconds. start_time and end_time are compared with strict bounds, so a
                // task does nothing at exactly its start or end second.
                long current = System.currentTimeMillis()/1000;
                for(HttpData.DataBean data:taskData){
                    // A zero interval is skipped; otherwise it would reset left_time to 0 and
                    // rerun the task on every tick.
                    if(data==null||data.getPlan()==null||data.getPlan().getInterval()==0){
                        continue;
                    }
                    if(current>data.getPlan().getStart_time()&&current<data.getPlan().getEnd_time()){
                        int last = (int) (data.getPlan().getGnms_left_time()-60);
                        if(last>0){
                            data.getPlan().setGnms_left_time(last);
                            Log.d(TAG, "onTime: "+last);
                        }else{
                            // When gnms_left_count reaches 0, the task stays in taskData but is
                            // never run again.
                            if(data.getPlan().getGnms_left_count()>0){
                                data.getPlan().setGnms_left_count((int) (data.getPlan().getGnms_left_count()-1));
                                data.getPlan().setGnms_left_time((int) data.getPlan().getInterval());
                                doCheck(data);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Parses as float and truncates toward zero: "12.7" gives 12 and "-3.9" gives -3. Null or
     * unparsable text throws inside the try and yields 0.
     */
    public int String2int(String str) {
        try {
            float f = Float.parseFloat(str);
            return (int) f;
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * Requires a config and a non-empty target, and does nothing while stopped. The type must be
     * exactly "ping" or "http", case-sensitive; any other type is ignored.
     */
    public void doCheck(HttpData.DataBean data) {
        if(data.getConfig()==null){
            return;
        }
        if (isStop) {
            return;
        }
        if (TextUtils.isEmpty(data.getTarget())) {
            return;

        }
        if ("ping".equals(data.getType())) {
            doPing(data);
        } else if ("http".equals(data.getType())) {
            doHttp(data);
        }
    }

    /**
     * Collects traceroute log lines for the ping being traced. It is emptied at the start of each
     * trace and passed to the ping report when the trace finishes.
     */
    String traceStr = "";
    /**
     * Builds the ping from the task config on pingExecutor. When the ping finishes, it either
     * reports right away or first runs a traceroute to the same host and reports with the trace
     * text.
     */
    private void doPing(HttpData.DataBean data) {
        final ConfigBean configBean = data.getConfig();
        final String host = data.getTarget();
        GNMSLog.e(TAG,"doPing");
        if (pingExecutor != null) {
            pingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GNMSLog.e(TAG,"doPingExecutor");
                    NetPing pingTask = new NetPing(new NetPing.LDNetPingListener() {
                        @Override
                        public void OnNetPingFinished(String ip, String result) {
                            GNMSLog.e(TAG, ip + "   \n" + result);
                            if("true".equals(configBean.getEnable_trace())){
                                traceStr = "";
                                // PingNetTraceRoute is a shared instance, and initListener
                                // replaces its listener for each traced ping.
                                PingNetTraceRoute traceRoute = PingNetTraceRoute.getInstance();
                                traceRoute.initListener(new PingNetTraceRoute.LDNetTraceRouteListener() {
                                    @Override
                                    public void OnNetTraceUpdated(String log) {
                                        GNMSLog.e(TAG,log);
                                        traceStr = traceStr+log;
                                    }

                                    @Override
                                    public void OnNetTraceFinished() {
                                        GNMSLog.e(TAG,"======================= \n"+traceStr);
                                        reportPingFactory(data,ip,result,traceStr);
                                    }
                                });
                                traceRoute.startTraceRoute(host);
                            }else{
                                reportPingFactory(data,ip,result,null);
                            }


                        }
                    });

                    // With no package_num, no ping runs and nothing is reported. Any parse failure
                    // below also drops the ping silently.
                    if (!TextUtils.isEmpty(configBean.getPackage_num())) {
                        try {
                            int numCount = Integer.parseInt(configBean.getPackage_num());
                            if (numCount > 60) {
                                numCount = 60;
                            }
                            int interval = 1;
                            if (!TextUtils.isEmpty(configBean.getInterval())) {
                                interval = Integer.parseInt(configBean.getInterval());
                                // The configured interval is used only if count × interval stays
                                // within 60. For example, 40 packets at 2 gives 80, so interval
                                // falls back to 1; 100 packets are first cut to 60.
                                if (interval * numCount > 60) {
                                    interval = 1;
                                }
                            }
                            int packageSize = 64;
                            if (!TextUtils.isEmpty(configBean.getPackage_size())) {
                                // packageSize is capped at 64; values below 64 are passed through
                                // unchanged.
                                packageSize = Integer.parseInt(configBean.getPackage_size());
                                if (packageSize > 64) {
                                    packageSize = 64;
                                }
                            }
                            pingTask.exec(host, numCount + "", interval + "", packageSize + "");
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }


    }

    /**
     * Runs the task as an OkHttp GET or POST on httpExecutor. Both success and failure produce a
     * report, built from the timing record for the URL.
     */
    private void doHttp(HttpData.DataBean data) {
        GNMSLog.e(TAG,"doHttp");
        final ConfigBean configBean = data.getConfig();
        final String domian = data.getTarget();
        if (httpExecutor != null) {
            httpExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GNMSLog.e(TAG,"doHttpExecutor");
                    String url;
                    // The URL is the target plus the optional config path, concatenated without
                    // adding a separator.
                    if (TextUtils.isEmpty(data.getConfig().getPath())) {
                        url = domian;
                    } else {
                        url = domian + data.getConfig().getPath();
                    }
                    HashMap<String, Object> param = new HashMap<>();
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                    } else {
                        GNMSLog.e(TAG, "域名非法，不处理" + url);
                        return;
                    }
                    // The method must be exactly "get" or "post" in lowercase; other values send
                    // no request and no report.
                    if ("get".equals(configBean.getMethod())) {
                        OkhttpNetCheck.getInstance().get(url, param, new BaseHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data1) {
                                GNMSLog.e(TAG, "get:" + data1);
                                NetworkTraceBean ntb = getHttpTime(url);
                                reportHttpFactory(data, ntb);
                            }

                            @Override
                            public void onRequestFailed(Exception exception) {
                                NetworkTraceBean ntb = getHttpTime(url);
                                reportHttpFactory(data, ntb);

                            }
                        });
                    } else if ("post".equals(configBean.getMethod())) {
                        OkhttpNetCheck.getInstance().post(url, param, new BaseHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data1) {
                                GNMSLog.e(TAG, "post:" + data1);
                                NetworkTraceBean ntb = getHttpTime(url);
                                reportHttpFactory(data, ntb);

                            }

                            @Override
                            public void onRequestFailed(Exception exception) {
                                NetworkTraceBean ntb = getHttpTime(url);
                                reportHttpFactory(data, ntb);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Reads the event timestamps recorded for this URL, stores derived phase durations in the
     * record's trace item list, and then removes the record from the pool so the next run of the
     * URL starts fresh. The URL is normalised by OkHttp's HttpUrl before lookup and removal. Any
     * exception, such as an unparsable URL or a failure while reading the record, returns null.
     */
    private NetworkTraceBean getHttpTime(String url) {
        try {
            url = okhttp3.HttpUrl.get(url).toString();
            NetworkTraceBean ntb = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(url);

            Map<String, Long> mapData = ntb.getNetworkEventsMap();//原始数据

            Map<String, Long> listData = ntb.getTraceItemList();
            // Each entry is the cost between a start and an end event taken from the raw event map
            // through YZUtils.getEventCostTime.
            listData.put(NetworkTraceBean.TRACE_NAME_TOTAL, YZUtils.getEventCostTime(mapData, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));//总耗时
            listData.put(NetworkTraceBean.TRACE_NAME_DNS, YZUtils.getEventCostTime(mapData, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));//dns解析耗时
            listData.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, YZUtils.getEventCostTime(mapData, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));//secure连接耗时
            listData.put(NetworkTraceBean.TRACE_NAME_CONNECT, YZUtils.getEventCostTime(mapData, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));//tcp连接耗时
            listData.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, YZUtils.getEventCostTime(mapData, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));//发送请求头耗时
            listData.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, YZUtils.getEventCostTime(mapData, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));//发送请求体耗时
            listData.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, YZUtils.getEventCostTime(mapData, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));//返回响应头耗时
            listData.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, YZUtils.getEventCostTime(mapData, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));//返回响应体耗时

            // The TCP handshake value is derived from the two costs already stored in listData,
            // not from raw events, so it must come after the SECURE_CONNECT and CONNECT puts.
            listData.put(NetworkTraceBean.TRACE_NAME_TCP_HANDSHAKE, YZUtils.getEventCostTime(listData, NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, NetworkTraceBean.TRACE_NAME_CONNECT));//TCP握手耗时
            // Transfer time spans from the request headers start to the response headers end;
            // download time spans from the response headers start to the response body end.
            listData.put(NetworkTraceBean.TRACE_NAME_TRANSFER_TIME, YZUtils.getEventCostTime(mapData, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));//传输耗时
            listData.put(NetworkTraceBean.TRACE_NAME_DOWNLOAD_TIME, YZUtils.getEventCostTime(mapData, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_BODY_END));//下载耗时

            GNMSLog.e(TAG, "post:onRequestFailed" + url + " ALL list: " + IDataPoolHandleImpl.getInstance().getTraceModelMap());
            GNMSLog.e(TAG, "post:onRequestFailed" + url + " DNS time: " + listData.get(NetworkTraceBean.TRACE_NAME_DNS));
            GNMSLog.e(TAG, "post:onRequestFailed" + url + " ALL time: " + listData.get(NetworkTraceBean.TRACE_NAME_TOTAL));

            IDataPoolHandleImpl.getInstance().getTraceModelMap().remove(url);
            return ntb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Pings the first server in DNSIP once to set dnsTime, which ping reports include when
     * enable_dns is "true".
     */
    private void getPingDNSTime() {
        if (TextUtils.isEmpty(DNSIP)) {
            return;
        }
        // The pipe is escaped because split takes a regex: "a|b" gives dns[0] = "a". DNSIP was
        // checked non-empty above.
        final String[] dns = DNSIP.split("\\|");
        if (dns == null || dns.length <= 0) {
            return;
        }
        if (pingExecutor != null) {
            pingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GNMSLog.e(TAG,"doDNSExecutor");
                    NetPing dnsPing = new NetPing(new NetPing.LDNetPingListener() {
                        @Override
                        public void OnNetPingFinished(String ip, String result) {
                            GNMSLog.e(TAG, ip + "   \n" + result);
                            try {
                                Map<String, String> data = GsonUtils.stringToMap(result);
                                // An empty or unparsable result leaves dnsTime at its previous
                                // value, which is 0 after init.
                                if (TextUtils.isEmpty(result) || data == null || data.size() == 0) {
                                    return;
                                }
                                dnsTime = String2int(data.get("avg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                GNMSLog.e(TAG, "GsonUtils.toMaps 异常");
                            }
                        }
                    });
                    // Three packets, 1 apart, of size 64.
                    dnsPing.exec(dns[0], "3", "1", "64");
                }
            });
        }


    }


    /**
     * Copies the task identity and the measured phase costs into a report. It still sends one with
     * only the target, task and DNS-server fields when ntb is null or has no trace items.
     */
    private void reportHttpFactory(HttpData.DataBean data, NetworkTraceBean ntb) {
        ReportDataNew report = new ReportDataNew();
        if(data!=null){
            report.setTarget(data.getTarget());
            // The timestamp is in epoch seconds and is only set when data is present.
            report.setTimestamp(System.currentTimeMillis()/1000);
            report.setVersion(data.getVersion());
            report.setTask_id(data.getId());
        }
        report.setTag("collect_sdk_network_http_info");
        // The DNS server is read again at report time, whereas ping reports use the DNSIP value
        // captured in init().
        report.setDns_server(Tools.getDns(context));
        if(ntb!=null&&ntb.getTraceItemList()!=null&&ntb.getTraceItemList().size()>0) {
            try {
                Long dnsCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_DNS);
                // Unboxes, then narrows to int. Unlike the costs below, the DNS time is not
                // clamped, so a negative cost is reported as is.
                int dns_lookup_time = dnsCost==null?0:(int) (long) dnsCost;
                report.setDns_lookup_time(dns_lookup_time);
                report.setRemote_address(ntb.getIp());
                Long tcpCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TCP_HANDSHAKE);

                Long sslCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT);
                Long totalCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TOTAL);

                Long transferCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TRANSFER_TIME);
                Long downloadCost = (Long) ntb.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_DOWNLOAD_TIME);

                // Negative costs, for example from a missing start event, are clamped to 0: -5
                // becomes 0.
                int tcp_handshake = tcpCost==null?0:Math.max((int) (long) tcpCost, 0);
                int ssl_handshake = sslCost==null?0:Math.max((int) (long) sslCost, 0);
                int transfer_time = transferCost==null?0:Math.max((int) (long) transferCost, 0);
                int download_time = downloadCost==null?0:Math.max((int) (long) downloadCost, 0);
                int total_time = totalCost==null?0:Math.max((int) (long) totalCost, 0);
                report.setTcp_handshake(tcp_handshake);
                report.setSsl_handshake(ssl_handshake);
                report.setTransfer_time(transfer_time);
                report.setDown_time(download_time);
                report.setTotal_time(total_time);
                report.setStatus_code(ntb.getStatus());
                report.setResponse_size(ntb.getDownloadSize());
            }catch (Exception e){

            }
        }
        report(report);

    }

    /**
     * Converts the ping result text into a map and fills the ping statistics. It attaches the
     * trace text, or null when tracing was off.
     */
    private void reportPingFactory(HttpData.DataBean data, String ip, String result,String trace) {
        Map<String, String> data1 = null;
        try {
            data1 = GsonUtils.stringToMap(result);
        } catch (Exception e) {
            e.printStackTrace();
            GNMSLog.e(TAG, "reportPingFactory GsonUtils.toMaps 异常");
        }
        ReportDataNew report = new ReportDataNew();
        if(data!=null){
            report.setTarget(data.getTarget());
            report.setTimestamp(System.currentTimeMillis()/1000);
            report.setVersion(data.getVersion());
            report.setTask_id(data.getId());
            // DNS time and server are sent only when enable_dns is exactly "true"; otherwise they
            // are 0 and "".
            if(data.getConfig()!=null&&"true".equals(data.getConfig().getEnable_dns())){
                report.setDns_lookup_time(dnsTime);
                report.setDns_server(DNSIP);
            }else{
                report.setDns_lookup_time(0);
                report.setDns_server("");
            }
        }
        report.setTag("collect_sdk_network_ping_info");
        report.setRemote_address(ip);
        report.setTrace_res(trace);

        if (!TextUtils.isEmpty(result) && data1 != null && data1.size() != 0) {
            report.setPing_num(String2int(data1.get("packetstransmitted")));
            // Loss is transmitted minus received: 10 sent and 7 received gives 3. Missing keys
            // count as 0 through String2int.
            report.setPing_loss(String2int(data1.get("packetstransmitted")) - String2int(data1.get("received")));
            report.setPing_avg(String2int(data1.get("avg")));
            report.setPing_min(String2int(data1.get("min")));
            report.setPing_max(String2int(data1.get("max")));
            // The ping_med field is filled from the ping's mdev value.
            report.setPing_med(String2int(data1.get("mdev")));
        }
        report(report);

    }

    public String getOpId() {
        return opId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * This only affects later doCheck calls; work already queued on the executors still runs and
     * reports.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }

    public Boolean isForeign() {
        return isForeign;
    }

    /**
     * Drops every report until the task download has succeeded. The server reply is only logged.
     */
    public void report(ReportDataNew report) {
        if (!isInit) {
            return;
        }
        HttpUtils.report(context, report, new OnHttpRequestCallback<String>() {
            @Override
            public void onResult(String rsp, int errorCode) {
                GNMSLog.e(TAG, rsp);
            }
        });

    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    /**
     * Stops the ReportHandler timer driving repeating tasks. taskData and the executors are left
     * as they are.
     */
    public void onDestroy() {
        ReportHandler.getInstance().stopTimer();
    }

    public void onPause() {
        ReportHandler.getInstance().pauseTimer();
    }

    /**
     * Restarts the timer through ReportHandler.reStartTimeReport, after onPause has paused it.
     */
    public void onResume() {
        ReportHandler.getInstance().reStartTimeReport();
    }

}
