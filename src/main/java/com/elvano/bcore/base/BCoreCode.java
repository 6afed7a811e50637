package com.elvano.bcore.base;

/**
 * <p>
 *
 * @description 响应代号.
 * <p>
 */
public class BCoreCode {

    /**
     * 基础业务返回码
     */
    private static final int BASE_CODE = -10000;

    //成功
    public static final int SUCCESS = 1;
    //读取配置文件失败
    public static final int BCORE_READ_CONFIG_FAILURE = -1;
    //http请求失败
    public static final int BCORE_HTTP_FAILURE = -2;
    //http请求返回data为空
    public static final int BCORE_HTTP_DATA_EMPTY = -3;
    //模块初始化失败
    public static final int BCORE_MODULE_CREATE_FAILURE = -4;
    //BCore管理类失败
    public static final int BCORE_MANAGER_FAILURE = -5;
    //没有对应的模块
    public static final int BCORE_NO_SUCH_MODULE = -6;
    //没有对应的方法
    public static final int BCORE_NO_SUCH_FUNC = -7;



    //当前网络忙，请稍后再试
    public static final int PLATFORM_NETWORK_BUSY = 508;
    //  [0,-100]错误码
    //解析失败，未定义错误
    public static final int EXTRA_NEGATE = 0;
    //  [-100,-199]错误码
    //初始化未定义错误
    public static final int PLATFORM_INIT_FAILURE = -104;
    //登录初始化失败
    public static final int PLATFORM_LOGIN_INIT_FAILURE = -105;
    //支付初始化失败
    public static final int PLATFORM_PAY_INIT_FAILURE = -106;
    //  [-100,-199]错误码
    //获取订单ID的时候JSON解析错误
    public static final int PLATFORM_GET_ORDER_ID_JSON_ERROR = -140;
    //退出错误
    public static final int PLATFORM_EXIT_CANCEL = -142;
    //退出时候，程序内部错误
    public static final int PLATFORM_EXIT_FAILURE = -141;
    //数据上报失败
    public static final int PLATFORM_REPORT_FAILURE = -143;
    //  [-100,-199]错误码
    //登录验证JSON解析错误
    public static final int PLATFORM_LOGIN_VERIFY_JSON_ERROR = -123;


    //  [-1000,-1099]错误码
    //广告模块
    //初始化失败
    public static int AD_INIT_FAILURE = -1001;

    //[-1100,-1199]错误码  统计模块
    //初始化失败
    public static int STATS_INIT_FAILURE = -1101;

    //工具类模块
    //IP获取失败
    public static int TOOLS_IPINFO_FAILURE = -1201;

    //渠道 当存储渠道信息时失败
    public static final int CHECK_VERSION_FAILURE = BASE_CODE - 1;
    /**
     * Same value as CHECK_VERSION_FAILURE, BASE_CODE - 1 = -10001. Both are constant expressions
     * folded into callers at compile time, so change the two together and rebuild dependents.
     */
    public static final int CHECK_VERISON_FAILURE = BASE_CODE - 1;
    //渠道 未定义错误
    public static final int INIT_UNKNOWN = BASE_CODE - 11;
    /**
     * Same value as INIT_UNKNOWN, -10000 - 11 = -10011; keep both names equal.
     */
    public static final int INIT_UNKNOM = BASE_CODE - 11;
    //渠道 抛出异常
    public static final int INIT_EXCEPTION = BASE_CODE - 12;
    //渠道 异常
    public static final int INIT_FAILURE = BASE_CODE - 14;

    //渠道 未定义错误
    public static final int LOGIN_UNKNOWN = BASE_CODE - 101;
    /**
     * Same value as LOGIN_UNKNOWN, -10000 - 101 = -10101; keep both names equal.
     */
    public static final int LOGIN_UNKNOM = BASE_CODE - 101;
    //渠道 抛出异常
    public static final int LOGIN_EXCEPTION = BASE_CODE - 102;
    //渠道 取消
    public static final int LOGIN_CANCEL = BASE_CODE - 105;
    //渠道 异常
    public static final int LOGIN_FAILURE = BASE_CODE - 104;
    //渠道 verify返回json为空
    public static final int LOGIN_VERIFY_JSON_EMPTY = BASE_CODE - 106;
    //渠道 verify链接access_token为空
    public static final int LOGIN_VERIFY_TOKEN_EMPTY = BASE_CODE - 107;

    //渠道 取消
    public static final int PAY_CANCEL = BASE_CODE - 206;
    //渠道 失败
    public static final int PAY_FAILURE = BASE_CODE - 204;
    //渠道 抛出异常
    public static final int PAY_EXCEPTION = BASE_CODE - 202;
    //渠道 未定义错误
    public static final int PAY_UNKNOWN = BASE_CODE - 201;
    /**
     * Same value as PAY_UNKNOWN, -10000 - 201 = -10201; keep both names equal.
     */
    public static final int PAY_UNKNOM = BASE_CODE - 201;
    //渠道 拼接Json 出现异常
    public static final int PAY_JSON_ERROR = BASE_CODE - 205;
    //渠道 订单信息查询失败
    public static final int PAY_RESULT_UNKNOW = BASE_CODE - 207;

    //渠道 未定义错误
    public static final int LOGOUT_UNKNOWN = BASE_CODE - 401;
    /**
     * Same value as LOGOUT_UNKNOWN, -10000 - 401 = -10401; keep both names equal.
     */
    public static final int LOGOUT_UNKNOM = BASE_CODE - 401;
    //渠道 抛出异常
    public static final int LOGOUT_EXCEPTION = BASE_CODE - 302;
    //渠道 异常
    public static final int LOGOUT_FAILURE = BASE_CODE - 304;
    //渠道 取消
    public static final int LOGOUT_CANCEL = BASE_CODE - 305;

    //渠道 未定义错误
    public static final int EXIT_UNKNOWN = BASE_CODE - 401;
    /**
     * Same value as EXIT_UNKNOWN, -10000 - 401 = -10401; keep both names equal.
     */
    public static final int EXIT_UNKNOM = BASE_CODE - 401;
    //渠道 抛出异常
    public static final int EXIT_EXCEPTION = BASE_CODE - 402;
    //渠道 异常
    public static final int EXIT_FAILURE = BASE_CODE - 404;
    //渠道 取消
    public static final int EXIT_CANCEL = BASE_CODE - 405;

    //渠道 未定义错误
    public static final int EXTRA_UNKNOWN = BASE_CODE - 501;
    //渠道 抛出异常
    public static final int EXTRA_EXCEPTION = BASE_CODE - 502;
    //渠道 异常
    public static final int EXTRA_FAILURE = BASE_CODE - 504;
    //渠道 取消
    public static final int EXTRA_CANCEL = BASE_CODE - 505;
    //渠道 待定
    public static final int EXTRA_NEUTRAL = BASE_CODE - 506;
    //渠道 参数为空
    public static final int EXTRA_PARAMS_FAIL = BASE_CODE - 507;
    //渠道 解析失败
    public static final int EXTRA_RESOLVE_FAIL = BASE_CODE - 508;



}
