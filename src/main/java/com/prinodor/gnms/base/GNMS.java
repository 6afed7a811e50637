/*
 * Holds constants shared across the SDK: its version string, the collection and task endpoints for
 * the China and foreign regions, preference file names and keys, report limits, event names and
 * task run-mode codes. Nothing here is computed; every value is fixed at compile time.
 */
package com.prinodor.gnms.base;

public class GNMS {
    public static final String version = "1.0.3";

    /**
     * A relative task path, apart from the full task URLs declared for each region below.
     */
    public static final String URL_GET_TASK = "/api/v1/task/";
    public static final String URL_CHINA = "https://collect.vendor-cn.example/";
    public static final String URL_FOREIGN = "https://collect.vendor-global.example/";


    public static final String URL_GET_TASK_CN = "https://opsdk-api.vendor-cn.example/api/v1/task/";
    public static final String URL_GET_TASK_FOREIGN = "https://opsdk-api.vendor-global.example/api/v1/task/";

    public static final String SLASH = "/";

    public static final String GOOGLE_AD_ID_DATE = "google_ad_id";
    public static final String OAID_DATE = "oaid";
    /**
     * Report limits; REPORT_TASK_LIMIT_COUNT caps the task count at 30, as its own comment marks
     * it the maximum.
     */
    public static final int REPORT_TASK_LIMIT_COUNT = 30;//最大值
    public static final int REPORT_TASK_LIMIT_TIME = 60;

    /**
     * Event names under which ping and HTTP measurements are tagged.
     */
    public static final String PING = "collect_sdk_network_ping_info";
    public static final String HTTP = "collect_sdk_network_http_info";

    public static final String SP_TASK_DATA = "sp_task_data";

    public static final String KEY_NEW_DEVICE_ID = "new_device_id";
    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_STACK = "stack";
    public static final String KEY_ID = "id";
    public static final String KEY_DESC = "description";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_DEVICE_COOKIE = "device_cookie";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String FINGERPRINT_SP_PATH = "collect_sp_name";
    public static final String ANALYSIS_SP_PATH = "gnms_sp_name";
    public static final String KEY_FINGERPRINT_ID = "fingerprint_id";
    public static final String KEY_SHUMEI_ID = "shumei_id";

    /**
     * Task run-mode codes: CIRCULATION is 0, next to the once-per-process mode at 1 and the
     * once-only mode at 2; stored or sent values depend on these numbers staying fixed.
     */
    public static final int CIRCULATION = 0;
    public static final int ONCE_BY_START = 1;//进程存在只一次
    public static final int ONLY_ONCE = 2;//只执行一次

    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_EVENT_LABEL = "event_label";

}
