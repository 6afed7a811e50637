/*
 * Holds the module's version and name, the endpoint paths appended to a configured base URL for
 * token, report and fingerprint requests, the tags sent with failure logs, and the request type
 * codes passed to CollectHttp.httpPost for reports and fingerprint lookups.
 */
package com.elvano.bcore.module.collect;

/**
 * @des 常量
 */
public class CollectConstants {

    //模块版本号
    public static final String MODULE_VERSION = "1.1.3";

    //模块名称
    public static final String MODULE_NAME = "collectsdk";

    //获取token接口
    public static final String GET_TOKEN = "/api/get-token/report_device_info";

    //上报设备信息接口
    public static final String REPORT_INFO = "/api/report/report_device_info";

    //获取设备指纹接口
    public static final String GET_DEVICE_ID = "/api/get-device-id/report_device_info";

    //日志上报TAG
    public static final String COLLECT_REPORT = "Collect-report";
    public static final String COLLECT_GET_DEVICE_ID = "Collect-get-device-id";
    public static final String COLLECT_GET_TOKEN = "Collect-get-token";


    //上报设备信息
    public static final int TYPE_REPORT = 1;

    //获取指纹id
    public static final int TYPE_GETID = 2;
}
