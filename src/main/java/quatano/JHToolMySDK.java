/*
 * Bridges the BelbeTorPlatform game SDK and the LayaAir script page. init registers one listener
 * whose callbacks turn SDK results into JSON messages, and SendMsg pushes each message into the
 * page by running script on the UI thread. The static Activity that init stores is state shared by
 * the UI-thread calls and SendMsg, so init must run first. Until it does, login, logout,
 * switchAccount, queryPreventAddiction and SendMsg return without doing anything. Requests from
 * the game, pay and submitExtraData, parse a JSON string into SDK parameter objects.
 */
package quatano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.platform.BelbeTorExitListener;
import com.belbetor.sdk.platform.BelbeTorInitV2Listener;
import com.belbetor.sdk.platform.BelbeTorPlatform;
import com.belbetor.sdk.utils.BelbeTorGUtils;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.util.List;

import layaair.game.browser.ConchJNI;

public class JHToolMySDK {
    public static final boolean debug = false;
    /**
     * Set only by init. It is read by the UI-thread methods, by SendMsg, by the dialog in exitGame
     * and by pay.
     */
    public static Activity context;
    /**
     * Message type codes written into the "type" field of each script callback, so the page can
     * tell results apart by number; for example, onLogout sends type 3 with no result.
     */
    private static int TYPE_EXIT = 6;
    private static int TYPE_FCM = 4;
    private static int TYPE_INIT = 0;
    private static int TYPE_LOGIN = 1;
    private static int TYPE_LOGOUT = 3;
    private static int TYPE_PAY = 2;
    private static int TYPE_SWITCHAccount = 5;
    /**
     * Created on the first getInstance call and reused after that; init is an instance method, so
     * callers reach it through this object.
     */
    private static JHToolMySDK _instance = null;
    private static final String TAG = "BelbeTorSDK";

    private JHToolMySDK() {
    }

    /**
     * Sends type 1 with the token's fields as the result; onLoginResult calls it when the code is
     * 4.
     */
    public static void SendLogin(BelbeTorToken token){
        SendMsg(TYPE_LOGIN,getLoginJsonObj(token));
    }

    /**
     * Sends a message that carries only the type field and no result.
     */
    public static void SendMsg(int type){
        SendMsg(type,null);
    }

    /**
     * Wraps the payload as {type, result} and passes its JSON text to the page's onJHSDKCallBack
     * as a literal argument. rtobj is final so the Runnable can capture it. If the page defines no
     * onJHSDKCallBack, the guard in the script makes the call do nothing; if context is still
     * null, nothing is sent at all.
     */
    public static void SendMsg(int type,JSONObject object){
        if(context==null)return;
        final JSONObject rtobj=new JSONObject();
        rtobj.put("type",type);
        if(object!=null){
            rtobj.put("result",object);
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("if(window.onJHSDKCallBack)window.onJHSDKCallBack("+rtobj.toString()+")");
            }
        });

    }

    /**
     * Asks the SDK to exit. When the SDK calls back onGameExit, a cancelable dialog offers the
     * player a choice between playing on and quitting.
     */
    public static void exitGame() {
        BelbeTorPlatform.getInstance().exitGame(new BelbeTorExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(JHToolMySDK.context);
                dialog.setTitle("退出确认");
                dialog.setMessage("现在还早，要不要再玩一会？");
                dialog.setCancelable(true);
                // The positive button only dismisses the dialog, so the game keeps running.
                dialog.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // The neutral button ends the process through JavaExporter.quitGame.
                dialog.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        JavaExporter.quitGame();
                    }
                });
                dialog.show();
                // The exit message goes out as soon as the dialog is shown, before the player
                // picks a button, so the page learns of the prompt and not of the choice.
                SendMsg(TYPE_EXIT);
            }
        });
    }

    /**
     * Passes the stored Activity to the SDK utility, so it relies on init having set context.
     */
    public static String getDeviceID() {
        return BelbeTorGUtils.getDeviceID(context);
    }

    public static JHToolMySDK getInstance() {
        if (_instance == null) {
            _instance = new JHToolMySDK();
        }
        return _instance;
    }

    /**
     * Copies ten token fields into a JSON object under fixed keys. Login and account switch both
     * send this same shape, so the page can parse them the same way.
     */
    private static JSONObject getLoginJsonObj(BelbeTorToken rtToken){
        JSONObject rt=new JSONObject();
        rt.put("userId",rtToken.getUserId());
        rt.put("appID",rtToken.getAppId());
        rt.put("channelID",rtToken.getChannelID());
        rt.put("channelUserID",rtToken.getChannelUserID());
        rt.put("channelUserName",rtToken.getChannelUserName());
        rt.put("channelUserNick",rtToken.getChannelUserNick());
        rt.put("createTime",rtToken.getCreateTime());
        rt.put("lastLoginTime",rtToken.getLastLoginTime());
        rt.put("name",rtToken.getName());
        rt.put("token",rtToken.getToken());
        return rt;
    }

    /**
     * Runs the SDK login on the UI thread. The result arrives later in onLoginResult, not as a
     * return value.
     */
    public static void login() {
        if(context==null)return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorPlatform.getInstance().login(JHToolMySDK.context);
            }
        });
    }

    public static void logout() {
        if(context==null)return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorPlatform.getInstance().logout();
            }
        });
    }

    /**
     * Parses the game's JSON into pay parameters and starts payment; the outcome comes back
     * through onPayResult as a type 2 message. Unlike the UI-thread methods, it does not check
     * context first.
     */
    public static void pay(String params) {
        JSONObject p = JsonUtils.parseObject(params);
        BelbeTorPayParams paramsParam = new BelbeTorPayParams();
        // The quantity is always one; price, coin count and role level are read from the JSON as
        // ints.
        paramsParam.setBuyNum(1);
        paramsParam.setCoinNum(p.getIntValue("coinNum"));
        paramsParam.setExtension(p.getString("extra"));
        paramsParam.setPrice(p.getIntValue("price"));
        paramsParam.setProductId(p.getString("productID"));
        paramsParam.setProductName(p.getString("productName"));
        paramsParam.setProductDesc(p.getString("productDesc"));

        paramsParam.setRoleId(p.getString("roleID"));
        paramsParam.setRoleLevel(p.getIntValue("roleLevel"));
        paramsParam.setRoleName(p.getString("roleName"));
        paramsParam.setServerId(p.getString("serverID"));
        paramsParam.setServerName(p.getString("serverName"));
        paramsParam.setVip(p.getString("vip"));
        // The notify URL is set only when it is present and non-empty, so an empty string leaves
        // the params object's own value in place.
        String payNotifyUrl=p.getString("payNotifyUrl");
        if(payNotifyUrl!=null && !payNotifyUrl.isEmpty()){
            paramsParam.setPayNotifyUrl(payNotifyUrl);
        }
        BelbeTorPlatform.getInstance().pay(context, paramsParam);
    }

    public static void queryPreventAddiction() {
        if(context==null)return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorPlatform.getInstance().queryPreventAddictionInfo();
            }
        });
    }

    /**
     * Must be called before the other methods, because it stores the Activity in the static field
     * and registers the single listener that receives every SDK callback. The local context
     * captured by the listener is the same Activity, and the toasts use it.
     */
    public void init(Activity activity) {
        final Activity context = activity;
        JHToolMySDK.context = activity;
        BelbeTorPlatform.getInstance().init(activity, new BelbeTorInitV2Listener() {
            @Override
            public void onPayResult(int result, String msg) {
                Log.d(TAG, "pay result. code:" + result + ";msg:" + msg);
                JSONObject rtobj = new JSONObject();
                rtobj.put("msg", msg);
                rtobj.put("code", result);
                SendMsg(TYPE_PAY, rtobj);
                switch (result) {
                    default:
                        return;
                }
            }

            @Override
            public void onLoginResult(int result, BelbeTorToken loginToken) {
                Log.d(TAG, "onLoginResult:" + result);
                switch (result) {
                    case 4:
                        SendLogin(loginToken);
                        break;
                    case 5:
                        SendMsg(TYPE_LOGIN);
                        Toast.makeText(context, "登录失败", 1).show();
                        break;
                }
            }


            @Override
            public void onInitResult(int result, String msg) {
                Log.d(TAG, "onInitResult:" + result + ";msg:" + msg);

                JSONObject rtobj = new JSONObject();
                rtobj.put("msg", msg);
                rtobj.put("code", result);
                switch (result) {
                    case 1:
                        BelbeTorSDK.getInstance().onCreate();
                        JSBridge.mMainActivity.initEngine();
                        //初始化成功
                        break;
                    case 2:
                        Toast.makeText(context, "初始化失败", 1).show();
                        break;
                }
            }


            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout:");
                SendMsg(TYPE_LOGOUT);
            }

            @Override
            public void onPreventAddictionResult(BelbeTorVerify preventAddictionInfo) {
                Log.d(TAG, "onPreventAddictionResult:");
                if (preventAddictionInfo.isOpenPreventAddiction()) {
                    //开启防沉迷
                    SendMsg(TYPE_FCM);
                }
            }

            @Override
            public void onSwitchAccount(BelbeTorToken token) {
                Log.d(TAG, "onSwitchAccount:");
                SendMsg(TYPE_SWITCHAccount,getLoginJsonObj(token));
            }

            @Override
            public void onProductQueryResult(List<BelbeTorProductQueryResult> arrayList) {
                Log.d(TAG, "product query result:" + arrayList.size());
            }
        });
    }

    /**
     * Reports role data to the SDK from a JSON string with snake_case keys, which differ from the
     * camelCase keys pay reads. The caller's dataType passes through unchanged, so this one method
     * serves JavaExporter's createRole, levelUp and enterGame.
     */
    public static void submitExtraData(String json) {
        JSONObject gameParams = JsonUtils.parseObject(json);
        //上报用户扩展信息
        BelbeTorUserExtraData userExtraData = new BelbeTorUserExtraData();
        userExtraData.setDataType(gameParams.getIntValue("dataType"));
        // The coinNum key supplies the money count.
        userExtraData.setMoneyNum(gameParams.getIntValue("coinNum"));
        userExtraData.setRoleCreateTime(gameParams.getIntValue("create_time"));
        userExtraData.setRoleID(gameParams.getString("role_id"));
        userExtraData.setRoleName(gameParams.getString("role_name"));
        // The level is passed as a string, while server_id is read as an int.
        userExtraData.setRoleLevel(gameParams.getString("level"));
        // The level-up time is the current time in whole seconds; for example, 12,345,678 ms
        // becomes 12,345 s.
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        userExtraData.setServerID(gameParams.getIntValue("server_id"));
        userExtraData.setServerName(gameParams.getString("server_name"));
        userExtraData.setPower(gameParams.getString("power"));
        userExtraData.setVip(gameParams.getString("vip"));
        BelbeTorPlatform.getInstance().submitExtraData(userExtraData);
    }

    /**
     * Runs the SDK account switch on the UI thread; the new token comes back through
     * onSwitchAccount.
     */
    public static void switchAccount() {
        if(context==null)return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorPlatform.getInstance().switchAccount();
            }
        });
    }

}
