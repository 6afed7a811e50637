/*
 * Collects the SDK's shared constants: the two callback kinds CallbackObservable routes on,
 * integer status codes for each flow, and string keys for intent actions and extras. Status codes
 * are scoped per nested class and overlap in value, so a code must be read together with the flow
 * that produced it.
 */
package com.hn669.sdk.inner.assist;

public final class Constant {

    /**
     * SDK回调类型
     */
    public enum CallType{
        /**
         * CallbackObservable switches on these two values to pick the pay or login observer.
         */
        CALL_PAY, CALL_LOGIN
    }

    /**
     * 全局
     */
    public static final class GlobleState{
        /**
         * 1 means success here as well as in InitState, LoginState and PayState.
         */
        public static final int GLOBLE_SUCCESS = 1;         //全局成功的状态
        /**
         * 1000 differs from PayState.PAY_INIT_NOT_LOGGED, which is 4, so a not-logged-in code is
         * only meaningful together with its flow.
         */
        public static final int GLOBLE_NOT_LOGGED = 1000;	//未登录的状态码
    }

    /**
     * 初始化状态码
     */
    public static final class InitState{
        public static final int INIT_SUCCESS = 1;
        public static final int INIT_FAILED = 2;
    }

    /**
     * 登录状态码
     */
    public static final class LoginState{
        public static final int LOGIN_SUCCESS = 1;
        public static final int LOGIN_CANCEL = 2;
        public static final int LOGIN_FAILED = 3;
        public static final int BIND_PHONE_CANCEL = 4;
        public static final int SWITH_ACCOUNT = 5;
    }

    /**
     * 支付状态码
     */
    public static final class PayState{
        /**
         * Pay codes run from 1 to 5; code 1 means success, as in every other set.
         */
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_CANCEL = 2;
        public static final int PAY_FAILED = 3;
        public static final int PAY_INIT_NOT_LOGGED = 4;
        public static final int PAY_UNKNOWN = 5;
    }

    /**
     * 自定义Intent的Action
     */
    public static final class LocalIntentAction{
        /**
         * Actions use differing prefixes, so each string must match its sender and receiver
         * exactly.
         */
        public static final String INTENT_AACTION_START_LOGIN_ACTIVITY = "inner.intent.action.START_LOGIN_ACTIVITY";
        public static final String INTENT_AACTION_START_PAY_ACTIVITY = "inner.intent.action.START_PAY_ACTIVITY";
        public static final String INTENT_AACTION_WECHAT_APPLET_PAY = "hnssn.intent.action.WECHAT_APPLET_PAY";
        public static final String INTENT_AACTION_FORCE_REALNAME_CERTIFIES = "hnssn.intent.action.FORCE_REALNAME_CERTIFIES";

        //关闭工具栏
        public static final String DESTROY_FLOAT_EXTENSIONBAR = "wan669.intent.action.DESTROY_FLOAT_EXTENSIONBAR";
    }

    /**
     * 自定义Intent的key
     */
    public static final class LocalIntentExtra{
        /**
         * INTENT_KEY_LOGIN_INIT_POSITION is the key; the two INTENT_VALUE_ strings below are
         * values stored under it.
         */
        public static final String INTENT_KEY_LOGIN_INIT_POSITION = "login_init_position";
        public static final String INTENT_VALUE_LOGIN_INIT_BINDING = "login_init_binding";
        public static final String INTENT_VALUE_LOGIN_INIT_ACCOUNT = "login_init_account";
        public static final String INTENT_KEY_LOGIN_BINDING_DATA = "login_binding_data";

        public static final String INTENT_FLOAT_WINDOW_DATA = "float_window_bind_ata";
    }

    /**
     * 微信小程序原始ID
     */
    public static final String WECHAT_APPLET_ORIGINAL_ID = "YOUR_WECHAT_APPLET_ORIGINAL_ID";
}
