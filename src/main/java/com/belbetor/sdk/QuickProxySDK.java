/*
 * Connects the game-facing BelbeTorSDK wrapper to the QuickSDK channel library through a lazily
 * created singleton. initSDK registers one QuickSDK notifier each for init, login, logout, account
 * switch, payment and exit, and only then starts initialisation; each notifier updates the shared
 * flags and cached user here and forwards results to BelbeTorSDK. The isInit and isLogin flags
 * drop overlapping init and login requests. A login that has a cached user but arrives before init
 * succeeds is deferred through needLogin and replayed by the init success callback. pay and
 * submitExtraData turn BelbeTor parameter objects into QuickSDK GameRoleInfo and OrderInfo, and
 * both refuse to run until BelbeTorSDK reports an SDK user id.
 */
package com.belbetor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belbetor.sdk.log.Log;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickProxySDK {

    /**
     * Lazily created by getInstance with a plain null check.
     */
    private static QuickProxySDK instance;

    private static final String TAG = QuickProxySDK.class.getSimpleName();
    /**
     * True while a QuickSDK init call is outstanding; set in initQuickSdk and cleared by both init
     * callbacks, so a second initQuickSdk call made meanwhile does nothing.
     */
    private boolean isInit;
    /**
     * Decides whether the next logout success callback clears the user and calls
     * BelbeTorSDK.onLogout; logout(false) silences exactly one such callback, because the callback
     * resets this to true.
     */
    private boolean isOnlogout = true;
    /**
     * Last user delivered by a login or account-switch callback; login() reports this cached user
     * instead of opening the QuickSDK login again.
     */
    private UserInfo mUserInfo;
    /**
     * Set by login() when a cached user exists but init has not yet succeeded; the init success
     * callback then calls login() again.
     */
    private boolean needLogin = false;

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Set only by the init success notifier; it gates initQuickSdk and the cached-user branch of
     * login().
     */
    private boolean initSuccess;
    /**
     * True from the moment QuickSDK login is started until a login or logout callback clears it;
     * login() returns silently while it is set, so repeated requests do not open several login
     * screens.
     */
    private boolean isLogin = false;

    private QuickProxySDK() {
        isOnlogout = true;
        initSuccess = false;
    }

    public static QuickProxySDK getInstance() {
        if (instance == null) {
            instance = new QuickProxySDK();
        }
        return instance;
    }

    /**
     * Looks up a string resource id by name in the application's own package. Returns -1 for a
     * null context; Resources.getIdentifier returns 0 when the name is not found.
     */
    private static int getStringIdentifier(final Context context, final String name) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            return applicationContext.getResources().getIdentifier(name, "string",
                    applicationContext.getPackageName());
        }
        return -1;
    }

    /**
     * Role data from the most recent submitExtraData call; pay reads its role creation time.
     */
    private BelbeTorUserExtraData mBelbeTorUserExtraData;

    /**
     * Stores the device id once, installs the activity callback, registers every notifier and then
     * calls initQuickSdk. The notifiers are set before init so the init result already has a
     * listener.
     */
    public void initSDK(BelbeTorSDKParams sdkParams) {
        Log.d(TAG,"initSDK ----->" + Extend.getInstance().getDeviceID(BelbeTorSDK.getInstance().getContext()));


        Activity cotext = BelbeTorSDK.getInstance().getContext();
        SharedPreferences sp = cotext.getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        // Written only when the key is absent, so quick_id keeps the device id from the first run.
        if (!sp.contains("quick_id")) {
            sp.edit().putString("quick_id", Extend.getInstance().getDeviceID(cotext)).apply();
        }

        // The proxy activity is instantiated and its onCreate is called directly, rather than
        // being launched, before it is handed to BelbeTorSDK as its activity callback.
        QuickProxyActivity mQuickYiYuanActivity = new QuickProxyActivity();
        mQuickYiYuanActivity.onCreate();
        BelbeTorSDK.getInstance().setActivityCallback(mQuickYiYuanActivity);

        // 获取配置信息
        Log.d(TAG,"initSDK ---------->" + Extend.getInstance().getExtrasConfig("appid")+"...."+Extend.getInstance().getExtrasConfig("channelid"));

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                QuickProxySDK.this.initSuccess = true;
                // Clearing the pending flag after initSuccess is set means later initQuickSdk
                // calls skip on initSuccess instead.
                isInit = false;
                Log.d(TAG, "init ----> success");
                BelbeTorSDK.getInstance().onResult(1, "init success");
                // Replays a login that login() deferred because init had not finished.
                if (needLogin) {
                    login();
                }


                Log.d(TAG,"initSDKSuccess ---------->" + Extend.getInstance().getExtrasConfig("appid")+"...."+Extend.getInstance().getExtrasConfig("channelid"));
            }

            @Override
            public void onFailed(String message, String trace) {
                // The pending flag must be cleared before retrying, or initQuickSdk would skip;
                // this code retries straight away with no delay or retry limit.
                isInit = false;
                initQuickSdk();
                Log.d(TAG, "init ----> onFailed message: " + message + " ,\ntrace: " + trace);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Clearing the flag lets the next login() proceed, and the user is cached so later
                // login() calls can report it without new UI.
                isLogin = false;
                mUserInfo = userInfo;

                // The result code is sent before the login JSON built from the user.
                BelbeTorSDK.getInstance().onResult(4, "login success");

                //登录结果回调
                BelbeTorSDK.getInstance().onLoginResult(getLoginUserJsonString(userInfo));
            }

            @Override
            public void onCancel() {
                isLogin = false;
                BelbeTorSDK.getInstance().onResult(5, "login cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                isLogin = false;
                BelbeTorSDK.getInstance().onResult(5, message);
                Log.d(TAG, "login ----> onFailed message: " + message + " ,\ntrace: " + trace);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                isLogin = false;
                // After logout(false) this branch is skipped and onLogout is not called; logout()
                // has already cleared the user itself.
                if (isOnlogout) {
                    mUserInfo = null;
                    BelbeTorSDK.getInstance().onLogout();
                }

                // Restores the default, so only the one logout that followed logout(false) goes
                // unreported.
                isOnlogout = true;
                Log.d(TAG, "logout ----> success ");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "logout ----> onFailed message: " + message + " ,\ntrace: " + trace);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                int appId = BelbeTorSDK.getInstance().getAppID();
                // appId 在 1000 到 2000 之间时不调用切换，直接登出
                if (appId > 1000 && appId < 2000) {
                    mUserInfo = userInfo;
                    BelbeTorSDK.getInstance().onLogout();
                } else {
                    mUserInfo = userInfo;
                    BelbeTorSDK.getInstance().onSwitchAccount(getLoginUserJsonString(userInfo));
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "switch account ----> onCancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "switch account ----> onFailed message: " + message + " ,\ntrace: " + trace);
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The fields are joined with no separators, e.g. ids A1 and B2 with extras x give
                // "sdkOrderID=A1cpOrderID=B2extrasParams=x".
                StringBuilder result = new StringBuilder();
                result.append("sdkOrderID=");
                result.append(sdkOrderID);
                result.append("cpOrderID=");
                result.append(cpOrderID);
                result.append("extrasParams=");
                result.append(extrasParams);
                BelbeTorSDK.getInstance().onResult(10, result.toString());
                Log.d(TAG, "pay ----> onSuccess result: " + result.toString());
            }

            @Override
            public void onCancel(String cpOrderID) {
                // 用户取消支付
                BelbeTorSDK.getInstance().onResult(33, cpOrderID);
                Log.d(TAG, "pay ----> onCancel cpOrderID: " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message,
                                 String trace) {
                BelbeTorSDK.getInstance().onResult(11, message);
                Log.d(TAG, "pay ----> onFailed cpOrderID: " + cpOrderID + " ,message: " + message + " ,\ntrace: "
                        + trace);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Finishes the game activity and then kills the process so that nothing else runs
                // after the channel exit.
                BelbeTorSDK.getInstance().getContext().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "exit ----> onFailed cpOrderID: " + message);
            }
        });

        initQuickSdk();
    }

    /**
     * Builds the login JSON that BelbeTorSDK receives, with uid, ticket (the QuickSDK token),
     * username, channelId and product_code. Keys are added in order, so a JSONException partway
     * through returns the keys already added.
     */
    private String getLoginUserJsonString(UserInfo userInfo) {
        JSONObject mJSONObject = new JSONObject();
        try {
            String productCode = BelbeTorSDK.getInstance().getSDKParams().getString("QuickProductCode").trim();

            mJSONObject.put("uid", userInfo.getUID());
            mJSONObject.put("ticket", userInfo.getToken());
            mJSONObject.put("username", userInfo.getUserName());
            mJSONObject.put("channelId", Extend.getInstance().getChannelType());
            mJSONObject.put("product_code", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"getLoginUserJsonString ------->" + e.getLocalizedMessage());
        } finally {
            // Runs in finally so the channel type is recorded as the SDK id even when building the
            // JSON fails.
            BelbeTorSDK.getInstance().setChannelSdkId(String.valueOf(Extend.getInstance().getChannelType()));
        }
        return mJSONObject.toString();
    }

    /**
     * Checks run in order: a pending login returns silently, and no network reports code 0. A
     * cached user with init done is reported again without QuickSDK UI. A cached user before init
     * defers the login and starts init. Only with no cached user does it open the QuickSDK login.
     */
    public void login() {
        Log.d(TAG,"startlogin ------->" + isLogin);


        if (isLogin) return;
        Activity activity = BelbeTorSDK.getInstance().getContext();
        if (!BelbeTorSDKTools.isNetworkAvailable(activity)) {
            BelbeTorSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        if (mUserInfo != null) {

            Log.d(TAG,"login mUserInfo != null------->" + (mUserInfo != null ));
            if (initSuccess) {
                Log.d(TAG,"login mUserInfo != null initsuccess------->" + (initSuccess ));

                BelbeTorSDK.getInstance().onLoginResult(getLoginUserJsonString(mUserInfo));
            } else {
                needLogin = true;
                Log.d(TAG,"login mUserInfo != null initquicksdk------>");
                initQuickSdk();
            }

        } else {
            // Set before the call so taps made while the login screen is up are ignored until a
            // login callback clears the flag.
            isLogin = true;
            Log.d(TAG,"login User.getInstance().login(activity)");

            User.getInstance().login(activity);
        }
    }

    /**
     * Clears the cached user at once, so the next login() goes to the QuickSDK login; isCallback
     * decides whether the logout success callback calls onLogout.
     */
    public void logout(boolean isCallback) {
        mUserInfo = null;
        isOnlogout = isCallback;
        User.getInstance().logout(BelbeTorSDK.getInstance().getContext());
    }

    public void exit() {
        // When QuickSDK reports that the channel shows its own exit dialog, the exit goes straight
        // to it; otherwise a local dialog is built from the belbetor_game_exit_* string resources.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(BelbeTorSDK.getInstance().getContext());
        } else {
            Activity activity = BelbeTorSDK.getInstance().getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getStringIdentifier(activity, "belbetor_game_exit_title"));
            builder.setMessage(getStringIdentifier(activity, "belbetor_game_exit_message"));
            builder.setCancelable(true);
            // The positive button has no listener, so it only dismisses the dialog and the game
            // keeps running.
            builder.setPositiveButton(getStringIdentifier(activity, "belbetor_game_exit_positive"), null);
            builder.setNeutralButton(getStringIdentifier(activity, "belbetor_game_exit_neutral"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Exiting from the neutral button goes through Sdk.exit, whose result
                            // reaches the ExitNotifier registered in initSDK.
                            Sdk.getInstance().exit(BelbeTorSDK.getInstance().getContext());
                        }
                    });
            builder.show();
        }
    }

    /**
     * Requires a logged-in SDK user and reports code 7 otherwise. The data is cached for pay
     * before the type check, so even unhandled data types update the role creation time that pay
     * uses. Data type 2 passes true to setGameRoleInfo, types 3 and 4 pass false, and other types
     * only log.
     */
    public void submitExtraData(BelbeTorUserExtraData mExtraData) {
        if (TextUtils.isEmpty(BelbeTorSDK.getInstance().getSDKUserID())) {
            BelbeTorSDK.getInstance().onResult(7, "The sdk has not been logged in yet.");
            return;
        }
        Log.d(TAG, "submitExtraData ----->" + "No getPower." + mExtraData.getPower());
        this.mBelbeTorUserExtraData = mExtraData;
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        String pPartyName = mExtraData.getPartyName();
        // An empty party name is replaced by a fixed placeholder string.
        gameRoleInfo.setPartyName(TextUtils.isEmpty(pPartyName) ? "无帮派" : pPartyName); // 工会名称
        gameRoleInfo.setPartyId(mExtraData.getPartyID()); // 工会ID
        gameRoleInfo.setPartyRoleId(mExtraData.getPartyMasterID()); // 工会职位id
        gameRoleInfo.setPartyRoleName(mExtraData.getPartyMasterName()); // 工会职位名称
        // A numeric server id of 0 falls back to the string id: 0 with "s12" gives "s12", while 7
        // gives "7".
        if (mExtraData.getServerID() == 0)
            gameRoleInfo.setServerID(mExtraData.getServerIdString()); // 游戏区服ID,
        else
            gameRoleInfo.setServerID(String.valueOf(mExtraData.getServerID())); // 游戏区服ID,
        gameRoleInfo.setServerName(mExtraData.getServerName()); // 游戏区服成名称
        gameRoleInfo.setGameRoleName(mExtraData.getRoleName()); // 游戏角色名
        gameRoleInfo.setGameRoleID(mExtraData.getRoleID()); // 游戏角色ID
        gameRoleInfo.setGameBalance(String.valueOf(mExtraData.getMoneyNum())); // 游戏角色拥有货币数
        gameRoleInfo.setGameUserLevel(mExtraData.getRoleLevel()); // 游戏角色等级
        // Only the digits of the VIP text are kept: "VIP12" gives 12, and text with no digits
        // gives 1.
        gameRoleInfo.setVipLevel(String.valueOf(extractNumberFromString(mExtraData.getVip()))); // vip等级
        gameRoleInfo.setRoleCreateTime(String.valueOf(mExtraData.getRoleCreateTime())); // 游戏角色创建时间
        // Any positive gender value maps to 女; zero or a negative value maps to 男.
        String roleGender = mExtraData.getRoleGender() > 0 ? "女" : "男";
        gameRoleInfo.setGameRoleGender(roleGender); // 性别
        // An empty power value is sent as "0".
        gameRoleInfo.setGameRolePower(TextUtils.isEmpty(mExtraData.getPower())?"0": mExtraData.getPower()); // 玩家战力
        gameRoleInfo.setProfessionId(mExtraData.getProfessionID()); // 玩家职业ID
        gameRoleInfo.setProfession(mExtraData.getProfessionName()); // 玩家职业名称
        gameRoleInfo.setFriendlist("无"); // 游戏角色好友关系列表
        switch (mExtraData.getDataType()) {
            case 2:
                User.getInstance().setGameRoleInfo(BelbeTorSDK.getInstance().getContext(), gameRoleInfo, true);
                break;
            case 3:
            case 4:
                User.getInstance().setGameRoleInfo(BelbeTorSDK.getInstance().getContext(), gameRoleInfo, false);
                break;
            default:
                Log.d(TAG, "submitExtraData ----->" + "No special treatment.");
                break;
        }
    }

    /**
     * Requires a logged-in SDK user and reports code 7 otherwise. Role info is built from the pay
     * parameters with a fixed party name and friend list, and the order carries the id, goods,
     * count, amount and callback URL before Payment.pay is called.
     */
    public void pay(BelbeTorPayParams data) {
        if (TextUtils.isEmpty(BelbeTorSDK.getInstance().getSDKUserID())) {
            BelbeTorSDK.getInstance().onResult(7, "The sdk has not been logged in yet.");
            return;
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID(String.valueOf(data.getServerId()));

        gameRoleInfo.setServerName(data.getServerName());

        gameRoleInfo.setGameRoleName(data.getRoleName());

        gameRoleInfo.setGameRoleID(data.getRoleId());

        gameRoleInfo.setGameUserLevel(String.valueOf(data.getRoleLevel()));

        gameRoleInfo.setVipLevel(String.valueOf(extractNumberFromString(data.getVip())));

        gameRoleInfo.setGameBalance(String.valueOf(data.getCoinNum()));

        gameRoleInfo.setPartyName("无帮派"); // 工会名称

        gameRoleInfo.setFriendlist("无"); // 游戏角色好友关系列表

        // If submitExtraData has never run, the role creation time is left unset.
        if (mBelbeTorUserExtraData != null)
            gameRoleInfo.setRoleCreateTime(String.valueOf(mBelbeTorUserExtraData.getRoleCreateTime())); // 游戏角色创建时间

        // 给予默认值
        OrderInfo orderInfo = new OrderInfo();
        // The game's order id is used twice: as the cp order id, with a placeholder when empty,
        // and unchanged as the extras pass-through, which may then be empty.
        String pExtension = data.getOrderID();
        orderInfo.setCpOrderID(TextUtils.isEmpty(pExtension) ? "没有预订单号" : pExtension); // 订单号
        String pProductId = data.getProductId();
        // Empty, "0" or "null" product ids fall back to an id built from the raw price, e.g. an
        // integer price of 600 gives "gid.600".
        if (TextUtils.isEmpty(pProductId) || "0".equalsIgnoreCase(pProductId) || "null".equalsIgnoreCase(pProductId)) {
            pProductId = "gid." + data.getPrice();
        }
        orderInfo.setGoodsID(pProductId); // 购买商品id
        orderInfo.setGoodsName(data.getProductName());// 游戏物品名称
        // All digits in the description are joined together: "60 gems" gives 60, but "60 gems +10"
        // gives 6010.
        int coinNumber = extractNumberFromString(data.getProductDesc());
        orderInfo.setGoodsDesc(data.getProductDesc());// 游戏物品的描述
        // A description count of 1 or less, including the default 1 for no digits, falls back to
        // the coin number; Math.max then keeps the count at least 1. E.g. "Gem pack" with 300
        // coins gives 300, and with 0 coins gives 1.
        coinNumber = coinNumber > 1 ? coinNumber : data.getCoinNum();
        orderInfo.setCount(Math.max(coinNumber, 1)); // 购买数量
        // The price is divided by 100, so 600 becomes an amount of 6.0.
        orderInfo.setAmount(data.getPrice() / 100.0);
        orderInfo.setExtrasParams(pExtension);// 透传参数
        orderInfo.setCallbackUrl(data.getPayNotifyUrl()); // 设置发货回调地址

        Payment.getInstance().pay(BelbeTorSDK.getInstance().getContext(), orderInfo, gameRoleInfo);
    }

    /**
     * Removes every non-digit character and parses what remains: "VIP 3" gives 3 and "a1b2" gives
     * 12. It returns 1 for empty input, for input with no digits, and for digit runs too large for
     * an int, which throw NumberFormatException and are swallowed.
     */
    private int extractNumberFromString(String orderString) {
        int number = 1;
        if (!TextUtils.isEmpty(orderString)) {
            Pattern p = Pattern.compile("[^0-9]");
            orderString = p.matcher(orderString).replaceAll("").trim();
            try {
                number = Integer.parseInt(orderString);
            } catch (NumberFormatException e) {
                // Responsible swallow
            }
        }
        return number;
    }


    /**
     * Starts QuickSDK init only when init has not succeeded and none is pending; the result
     * arrives through the InitNotifier registered in initSDK, which clears isInit. It is called
     * from initSDK, from the init failure retry and from the deferred branch of login().
     */
    public void initQuickSdk() {
        if (!isInitSuccess() && !isInit) {
            isInit = true;
            BelbeTorSDKParams sdkParams = BelbeTorSDK.getInstance().getSDKParams();
            // Product code and key are trimmed before use; the same trimmed code is also sent as
            // product_code in the login JSON.
            String productCode = sdkParams.getString("QuickProductCode").trim();
            String productKey = sdkParams.getString("QuickProductKey").trim();
            Sdk.getInstance().init(BelbeTorSDK.getInstance().getContext(), productCode, productKey); // 初始化SDK

                Log.d(TAG, "onCreate ---------->productCode:" + productCode);



        }else{
                Log.d(TAG,"QuickProxySDK.getInstance().isInitSuccess()" );
        }
    }
}
