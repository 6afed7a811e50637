/*
 * Module name, version and the function names that MobPushModule.callFunction matches against
 * eventName.
 */
package com.elvano.bcore.module.mobpush;

public final class BcorePushConst {


    /**
     * getModuleName and getModuleVersion return these two. MODULE_NAME has the same value and is
     * used when forbidding the module, tagging callbacks and calling ClassUtils.invoke.
     */
    public static String pushModelName = "mobpushsdk";
    public static String pushModelVersion = "1.0.4";

    public static String MODULE_NAME = "mobpushsdk";
    //判断用户是否开启通知
    public static String ISOPENUSERNOTIFICATION = "isOpenUserNotification";
    //跳转到系统设置页打开通知
    public static String OPENUSERNOTIFICATION = "openUserNotification";

    //暂停、重启推送服务
    public static String STOPPUSH = "stopPush";
    /**
     * restartPush, isPushStopped and stopPush have no branch in callFunction, so they go through
     * the generic ClassUtils.invoke path.
     */
    public static String RESTARTPUSH = "restartPush";
    public static String ISPUSHSTOPPED = "isPushStopped";
    //注册推送服务
    public static String REGISTERPUSH = "registerPush";
    //绑定用户
    public static String BINDUSER = "bindUser";
    /**
     * Handled by its own branch, calling MobPushBase.bindAlias.
     */
    public static String BINDALIAS = "bindAlias";
    //解绑用户
    public static String UNBINDUSER = "unBindUser";
    /**
     * callFunction treats deleteUser the same as unBindUser.
     */
    public static String DELETEUSER = "deleteUser";
    ///绑定的用户信息
    public static String GETBINDUSER="getBindUserId";
    //设置标签和别名
    public static String ADDTAGS="addTags";
    /**
     * Tag functions, like addLocalNotifcation, have no branch and are passed to ClassUtils.invoke
     * by name.
     */
    public static String GETTAGS="getTags";
    public static String CLEANTAGS="cleanTags";
    public static String DELETETAGS="deleteTags";
    //获取registrationid
    public static String GETREGISTRATIONID="getRegistrationId";
    //增加本地通知
    public static String ADDLOCALNOTIFICATION="addLocalNotification";
    //另一种拼写的添加本地通知
    public static String WEPUSH_ADDLOCALNOTIFICATION="addLocalNotifcation";
    //移除/删除本地通知
    public static String REMOVELOCALNOTIFICATION="removeLocalNotification";
    /**
     * Treated as an alias of removeLocalNotification.
     */
    public static String DELETELOCALNOTIFICATION="deleteLocalNotification";
    //清除/删除所有本地通知
    public static String CLEARLOCALNOTIFICATIONS="clearLocalNotifications";
    /**
     * Treated as an alias of clearLocalNotifications.
     */
    public static String DELETEALLLOCALNOTIFICATIONS="deleteAllLocalNotifications";
    //设置前台隐藏通知
    public static String SETHIDDENNOTIFICATION="setAppForegroundHiddenNotification";
    //设置应用图标右上角显示通知数字
    public static String SETSHOWBADGE="setShowBadge";
    //设置免打扰时间
    public static String SETSILENCETIME="setSilenceTime";
    //设置通知栏显示图标
    public static String SETNOTIFYICON="setNotifyIcon";

}
