/*
 * Holds the string vocabulary for addressing SDK modules, plus a top-level version string. Each
 * nested class pairs a MODULE_NAME with function-name strings, and all but riskControl also define
 * parameter keys. Function names repeat across modules: init, enterGame, logout, levelUp, pay and
 * report each appear in more than one. A function string therefore identifies a call only together
 * with its module name. Keys for similar fields are spelled differently from module to module, so
 * a key must come from the nested class of the module in use. Every field is a compile-time String
 * constant that javac copies into referencing classes, so changing a value requires rebuilding
 * them.
 */
package com.elvano.bcore.base;

public final class BCoreConst {

    /**
     * This constant has no link to the module strings below. Its value is inlined wherever it is
     * read, so callers compiled against an older value keep that value until they are recompiled.
     */
    public static final String version = "4.6.6";

    public static final class xsdk {

        /**
         * The module identifier is what separates these calls from others, because this class's
         * init and enterGame values also appear under platform, and enterGame also appears under
         * ba.
         */
        public static final String MODULE_NAME = "xsdk";

        public static final String FUNC_INIT = "init";
        public static final String FUNC_ENTER_GAME = "enterGame";
        public static final String FUNC_CREAT_ROLE = "createRole";
        public static final String FUNC_UPDATA_ROLE = "updateRole";
        public static final String FUNC_DELETE_ROLD = "deleteRole";
        public static final String FUNC_QUERY_ROLES = "queryRoles";
        public static final String FUNC_QUERY_SERVERS = "queryServers";
        /**
         * The value is setUpdateInterval, not a spelling derived from the field name, so searches
         * for the string that is actually passed should use the value.
         */
        public static final String FUNC_SET_INTERVAL = "setUpdateInterval";

        //参数说明
        public static final String KEY_USER_ID = "osdk_user_id";
        /**
         * The key values here mix camelCase (pageNo, roleCreateTime, opSid, backColums) with
         * snake_case (role_id, first_opentime, yz_game_id). A key produced by converting a field
         * name would not match them, so new keys must copy the exact value.
         */
        public static final String KEY_PAGE_NO = "pageNo";
        public static final String KEY_PAGE_SIZE = "pageSize";
        public static final String KEY_DATA = "data";
        public static final String KEY_EXTEND = "extend";
        public static final String KEY_NEW_STYLE = "new_style";
        public static final String KEY_TYPE = "type";
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_LEVEL = "level";
        public static final String KEY_VIP_GRADE = "vip_grade";
        public static final String KEY_SERVER_NAME = "server_name";
        public static final String KEY_SERVER_ID = "server_id";
        /**
         * This has the same value as stats.KEY_OPGAMEID and elvano.KEY_OP_GAME_ID, but ba spells
         * the key opgame_id, so these constants cannot be swapped with ba's.
         */
        public static final String KEY_OP_GAME_ID = "opgameid";
        public static final String KEY_YZ_GAME_ID = "yz_game_id";
        public static final String KEY_CREAT_TIME = "roleCreateTime";
        public static final String KEY_FIRST_OPEN_TIME = "first_opentime";
        public static final String KEY_OP_SID = "opSid";
        public static final String KEY_BACK_COLUMS = "backColums";
        public static final String KEY_SECONDS = "seconds";
        public static final String KEY_CODE = "code";
        public static final String KEY_MSG = "msg";
        /**
         * opid is the value here and in stats and elvano. ba's field of the same name, KEY_OPID,
         * holds op_id instead.
         */
        public static final String KEY_OPID = "opid";
    }

    public static final class push {

        public static final String MODULE_NAME = "push";

        public static final String FUNC_REGISTER = "registerPush";
        /**
         * The field is named FUNC_PUSH but its value is receiveRemoteNotification, and only the
         * value names the function.
         */
        public static final String FUNC_PUSH = "receiveRemoteNotification";
        public static final String FUNC_BIND_USER = "bindUser";


        public static final String KEY_LANGUAGE = "lang";
        /**
         * This has the same value as xsdk.KEY_USER_ID, while stats.KEY_ACCOUNT is the different
         * string account.
         */
        public static final String KEY_OSDK_USER_ID = "osdk_user_id";
    }

    //统计模块所有支持的函数
    public static final class stats {

        public static final String MODULE_NAME = "stats";

        /**
         * report is also a platform function value, so only the module name distinguishes the two.
         */
        public static final String FUNC_REPORT = "report";
        public static final String FUNC_GET_DNS_DATA = "httpDNSParse";
        public static final String FUNC_REPORT_CUSTOM_DATA = "reportCustomData";
        /**
         * The function values do not echo the field names here: FUNC_GET_DNS_DATA is httpDNSParse
         * and FUNC_REPORT_NETINFO_DATA is reportNetworkInfo.
         */
        public static final String FUNC_REPORT_NETINFO_DATA = "reportNetworkInfo";
        public static final String FUNC_GET_DEVICE_INFO = "getDeviceInfo";

        //参数说明
        public static final String KEY_EVENT_ID = "event_id";
        public static final String KEY_OPID = "opid";
        public static final String KEY_OPGAMEID = "opgameid";
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_NAME = "role_name";
        /**
         * Role level is sent as level here, as in xsdk and platform. ba instead uses role_level
         * and keeps level for its separate KEY_LEVEL.
         */
        public static final String KEY_ROLE_LEVEL = "level";
        public static final String KEY_SERVER_ID = "server_id";
        public static final String KEY_STACK = "stack";
        public static final String KEY_DESC = "desc";
        public static final String KEY_ACCOUNT = "account";
        public static final String KEY_ROLE_TYPE = "role_type";
        public static final String KEY_VIP_LEVEL = "vip_level";
        /**
         * The underscore placement differs from ba.KEY_ROLEUNIONID, whose value is role_unionid,
         * so the two keys are not interchangeable.
         */
        public static final String KEY_UNION_ID = "role_union_id";
        public static final String KEY_ROLE_PAID = "role_paid";
        public static final String KEY_ACCOUNT_REGISTER_TIME = "account_register_time";
        public static final String KEY_ROLE_REGISTER_TIME = "role_register_time";
        public static final String KEY_ROLE_POWER = "role_power";
        public static final String KEY_ACCOUNT_FIRST_INGAME_TIME = "account_first_ingame_time";
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_EVENT_NAME = "eventname";
        public static final String KEY_AD_ROLE = "ad_user";
        public static final String KEY_CLIENT_IP = "client_ip";
        public static final String KEY_EXTRA_EVENT_ID = "extra_event_id";
        /**
         * These are five numbered slots, extra_1 through extra_5, kept apart from the single extra
         * key above.
         */
        public static final String KEY_EXTRA_ONE = "extra_1";
        public static final String KEY_EXTRA_TWO = "extra_2";
        public static final String KEY_EXTRA_THREE = "extra_3";
        public static final String KEY_EXTRA_FOUR = "extra_4";
        public static final String KEY_EXTRA_FIVE = "extra_5";
        public static final String KEY_IS_KEY_LOADING_STEP = "is_key_loading_step";
        public static final String KEY_LOADING_STEP = "loading_step";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_EVENT_LABEL = "event_label";

        public static final String KEY_SERVER_TYPE = "server_type";
    }

    //广告模块所有支持的函数
    public static final class advert {

        public static final String MODULE_NAME = "advert";
        /**
         * The field name matches riskControl.FUNC_TRACK, but that value is reportRisk, so the two
         * constants name different functions.
         */
        public static final String FUNC_TRACK = "track";

        //参数说明
        public static final String KEY_EVENT_ID = "event_id";
    }

    //渠道平台模块所有支持的函数
    public static final class platform {

        public static final String MODULE_NAME = "platform";

        /**
         * init and enterGame repeat xsdk values. enterGame, logout, levelUp and pay repeat ba
         * values, and report repeats a stats value.
         */
        public static final String FUNC_INIT = "init";
        public static final String FUNC_LOGIN = "login";
        public static final String FUNC_LOGOUT = "logout";
        public static final String FUNC_ENTER_GAME = "enterGame";
        public static final String FUNC_CREATE_ROLE = "createRole";
        public static final String FUNC_LEVEL_UP = "levelUp";
        public static final String FUNC_PAY = "pay";
        public static final String FUNC_PAY_ORDER_ID = "payOrderId";
        public static final String FUNC_GUEST_UPGRADE = "guestUpgrade";
        public static final String FUNC_CHECKPA = "checkPAStatus";
        public static final String FUNC_EXIT = "exit";
        public static final String FUNC_PURCHASES = "purchases";
        public static final String FUNC_ORDER_LIST_CHECK = "orderListCheck";
        public static final String FUNC_ORDER_FINISH_CHECK = "orderFinishCheck";

        public static final String FUNC_HAS_CUSTOMER_SERVICE = "hasCustomerService";
        public static final String FUNC_HAS_FORUM = "hasForum";
        public static final String FUNC_HAS_USER_CENTER = "hasUserCenter";
        public static final String FUNC_HAS_LOGOUT = "hasLogout";
        public static final String FUNC_HAS_FLOAT_WINDOW = "hasFloatWindow";
        /**
         * Several values in this group differ from their field names: FUNC_OPEN_CUSOMER_SERVICE is
         * openCustomerService, FUNC_USER_SERVICES is openUserService and FUNC_USER_PRIVACY is
         * openPrivacy.
         */
        public static final String FUNC_OPEN_CUSOMER_SERVICE = "openCustomerService";
        public static final String FUNC_OPEN_FORUM = "openForum";
        public static final String FUNC_OPEN_USER_CENTER = "openUserCenter";
        public static final String FUNC_OPEN_FLOAT_WINDOW = "openFloatWindow";
        public static final String FUNC_CLOSE_FLOAT_WINDOW = "closeFloatWindow";
        public static final String FUNC_USER_SERVICES = "openUserService";
        public static final String FUNC_USER_PRIVACY = "openPrivacy";
        public static final String FUNC_HAS_GUEST = "hasGuest";
        public static final String FUNC_HAS_PLATFORM_PAY = "hasPlatformPay";
        public static final String FUNC_OPERATOR_PAY_FILTER = "operatorPayFilter";
        public static final String FUNC_GET_SIM_TYPE = "getSIMType";


        public static final String FUNC_OPEN_LOGIN_PAGE = "openLoginPage";
        public static final String FUNC_OPEN_HOME_PAGE = "openHomePage";
        public static final String FUNC_PAY_EGAME = "egamePay";
        public static final String FUNC_PAY_MOBILE = "mobilePay";
        public static final String FUNC_PAY_MOBILE_MM = "mobilemmPay";
        public static final String FUNC_PAY_UNICOM = "unicomPay";
        public static final String FUNC_PLAYING_PAUSE = "playingPause";
        public static final String FUNC_OTHER_FUNCTION = "otherFunction";
        public static final String FUNC_REPORT = "report";
        public static final String FUNC_CONSUME = "consume";

        //参数
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_ROLE_LEVEL = "level";
        public static final String KEY_VIP_GRADE = "vip_grade";
        public static final String KEY_SERVER_NAME = "server_name";
        public static final String KEY_SERVER_ID = "server_id";
        /**
         * This has the same roleCreateTime value as xsdk.KEY_CREAT_TIME, so either constant
         * produces the same key.
         */
        public static final String KEY_ROLE_CREATE_TIME = "roleCreateTime";
        public static final String KEY_OP_SID = "opSid";
        public static final String KEY_POINT_NAME = "pointName";
        public static final String KEY_POINT_RATE = "pointRate";
        public static final String KEY_ORDER_TITLE = "orderTitle";
        public static final String KEY_PRODUCT_ID = "productId";
        public static final String KEY_PRODUCT_NAME = "productName";
        public static final String KEY_PRODUCT_DESC = "productDesc";
        public static final String KEY_PRICE = "price";
        public static final String KEY_ORDERS = "orders";
        public static final String KEY_PAY_EXTRA = "payExtra";
        public static final String KEY_CHANGE_PAY = "changepay";
        public static final String KEY_DESC = "desc";
        /**
         * event_id is shared with advert, stats and ba, so the same literal key appears under four
         * modules.
         */
        public static final String KEY_EVENT_ID = "event_id";

        public static final String KEY_OTHER_NAME = "otherFuncName";
        public static final String KEY_OTHER_PARAMS = "otherFuncParams";

    }

    //配置模块所有支持的函数
    public static final class config {

        public static final String MODULE_NAME = "config";

        /**
         * config and elvano both use getValue as a function value and key as KEY. Only the module
         * name separates a config getValue call from an elvano one.
         */
        public static final String FUNC_GET_VALUE = "getValue";

        public static final String KEY = "key";

        public static final String KEY_YZ_GAME_ID = "yz_game_id";

        /**
         * extend matches xsdk.KEY_EXTEND, while extend2 through extend4 are defined only in this
         * class.
         */
        public static final String KEY_EXTEND = "extend";

        public static final String KEY_EXTEND2 = "extend2";

        public static final String KEY_EXTEND3 = "extend3";

        public static final String KEY_EXTEND4 = "extend4";
    }

    //优邮模块所有支持的函数
    public static final class elvano {

        public static final String MODULE_NAME = "elvano";

        public static final String FUNC_GET_VALUE = "getValue";

        public static final String KEY = "key";

        public static final String KEY_OPID = "opid";
        public static final String KEY_OP_GAME_ID = "opgameid";
    }

    //有组统计
    public static final class ba {

        /**
         * Four of this module's function values, enterGame, logout, levelUp and pay, also appear
         * under platform.
         */
        public static final String MODULE_NAME = "ba";

        public static final String FUNC_ENTERGAME = "enterGame";
        public static final String FUNC_LOGOUT = "logout";
        public static final String FUNC_LEVELUP = "levelUp";
        public static final String FUNC_GOODSCONSUME = "goodsConsume";
        public static final String FUNC_PAY = "pay";
        public static final String FUNC_PAYCONSUME = "payConsume";
        public static final String FUNC_REWARDS = "rewards";
        public static final String FUNC_CUSTOM = "custom";
        public static final String FUNC_MISSIONBEGIN = "missionBegin";
        public static final String FUNC_MISSIONEND = "missionEnd";

        //角色属性
        public static final String KEY_ROLEID = "role_id";
        public static final String KEY_ROLENAME = "role_name";
        public static final String KEY_SERVERID = "server_id";
        public static final String KEY_ROLELEVEL = "role_level";
        public static final String KEY_ROLEEXP = "role_exp";
        public static final String KEY_ROLECAREER = "role_career";
        public static final String KEY_ROLEVIP = "role_vip";
        public static final String KEY_ROLEENERGY = "role_energy";
        public static final String KEY_ROLEPAID = "role_paid";
        public static final String KEY_ROLERETIME = "role_regtime";
        public static final String KEY_ROLEONLINETIME = "online_time";

        public static final String KEY_TRIGGER = "trigger";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_OPID = "op_id";
        public static final String KEY_OPGAMEID = "opgame_id";
        /**
         * Despite the field name, the value is osdk_user_id, the same string as xsdk.KEY_USER_ID
         * and push.KEY_OSDK_USER_ID, not stats' account.
         */
        public static final String KEY_ACCOUNT = "osdk_user_id";
        public static final String KEY_EVENTID = "event_id";
        public static final String KEY_ROLEUNIONID = "role_unionid";

        //账户
        public static final String KEY_DIAMOND = "diamond";
        public static final String KEY_BLACKDIAMOND = "blackdiamond";
        public static final String KEY_MONEY = "money";

        public static final String KEY_LEVEL = "level";

        //购物
        public static final String KEY_ITEMID = "item";
        public static final String KEY_NUMBER = "number";
        public static final String KEY_CURRENCY = "currency";
        public static final String KEY_PRICE = "price";
        public static final String KEY_PAYDIAMOND = "pay_diamond";
        public static final String KEY_PAYTYPE = "pay_type";
        public static final String KEY_PAYMONEY = "pay_money";
        public static final String KEY_PAYDISCOUNT = "pay_discount";
        public static final String KEY_ORDERID = "order_id";
        public static final String KEY_PAYITEMID = "pay_itemid";

        //任务
        public static final String KEY_MISSIONID = "mission_id";
        public static final String KEY_MISSIONCAUSE = "cause";
        public static final String KEY_MISSIONDURATION = "duration";
        /**
         * The key string is b_value, whatever the field name suggests, so it must be sent as
         * written.
         */
        public static final String KEY_MISSIONVALUE = "b_value";

        public static final String KEY_RSBEHAVIOR = "rs_behavior";

        //副本（重复）
        public static final String KEY_ROLETYPE = "role_type";
        public static final String KEY_ROLESTARTLEVEL = "start_level";
        public static final String KEY_ROLEENDLEVEL = "end_level";

        //自定义
        public static final String KEY_EVENTMAP = "event_map";
    }

    //风控支持
    public static final class riskControl {

        /**
         * The module string is risk, not the class name. This class defines no parameter keys.
         */
        public static final String MODULE_NAME = "risk";

        public static final String FUNC_TRACK = "reportRisk";
        public static final String RISK_CHECK = "riskCheck";
        public static final String SHOW_RISK_WINDOW = "showRiskWindow";
    }

    /**
     * 工具类
     */
    public static final class tools {

        public static final String MODULE_NAME = "tools";

        public static final String FUNC_SAVE_DATA = "saveData";
        public static final String FUNC_GET_DATA = "getData";
        public static final String FUNC_GET_DEVICE_ID = "getDeviceId";
        public static final String FUNC_GET_PACKAGE_NAME = "getPackageName";
        public static final String FUNC_GET_APP_NAME = "getAppName";
        public static final String FUNC_GET_VERSION_NAME = "getVersionName";
        public static final String FUNC_GET_VERSION_CODE = "getVersionCode";
        public static final String FUNC_ALERT = "alert";
        public static final String FUNC_GET_LANGUAGE = "getLanguage";
        public static final String FUNC_COPY_TOCLIPBOARD = "copyToClipboard";
        public static final String FUNC_GET_META_DATA = "getMetaData";
        public static final String FUNC_GET_NEW_DEVICE_ID = "getNewDeviceId";
        public static final String FUNC_GET_IPINFO = "getClientIPInfo";
        public static final String FUNC_GET_COUNTRY = "getCountry";
        public static final String FUNC_SET_SCREEN_LIGHT = "setScreenLight";
        public static final String FUNC_GET_COLLECTION_DATA = "getCollectionData";

        /**
         * KEY gives key, the same string as config.KEY and elvano.KEY. The tools_ prefix on the
         * three keys below appears in no other key in this file.
         */
        public static final String KEY = "key";
        public static final String KEY_VALUE = "value";
        public static final String KEY_TOOLS_TITLE = "tools_title";
        public static final String KEY_TOOLS_BUTTON = "tools_button";
        public static final String KEY_TOOLS_CONTENT = "tools_content";


    }
}
