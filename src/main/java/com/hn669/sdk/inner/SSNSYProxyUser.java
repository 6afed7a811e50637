/*
 * Adapts WanSDK's user functions to BelbeTorSDK's user plug-in calls. The constructor first
 * forwards every activity lifecycle callback from BelbeTorSDK to WanSDK. It then starts
 * WanSDK.init with the HnGameId parameter. login, switchLogin and logout share the switching flag,
 * so a login that follows a switch is reported as onSwitchAccount rather than onLoginResult. Role
 * data, anti-addiction queries, the account center and exit are passed straight to WanSDK.
 */
package com.hn669.sdk.inner;

import android.app.Activity;
import android.content.Intent;

import com.belbetor.sdk.BelbeTorActivityCallback;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserAdapter;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.utils.Arrays;
import com.belbetor.sdk.verify.BelbeTorVerify;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.RoleStatus;
import com.hn669.sdk.inner.utils.WL;

import org.json.JSONObject;

/**
 * The user plug-in of the own channel SDK: drives WanSDK and reports to BelbeTorSDK with the codes the
 * Quick plug-in uses (1/2 init, 4 login then the login result, 5 login failed).
 */
public class SSNSYProxyUser extends BelbeTorUserAdapter {

    private static final String TAG = SSNSYProxyUser.class.getSimpleName();
    private final String[] supportedMethods = {"login", "logout", "switchLogin", "submitExtraData", "queryAntiAddiction", "exit", "showAccountCenter"};
    // the next login is the second half of a switch of account
    private boolean switching;

    public SSNSYProxyUser(final Activity activity) {
        // Each lifecycle event of the host activity is forwarded to the WanSDK method of the same
        // name. onCreate passes along the activity captured by this constructor.
        BelbeTorSDK.getInstance().setActivityCallback(new BelbeTorActivityCallback() {
            @Override
            public void onCreate() {
                WanSDK.getInstance().onCreate(activity);
            }

            @Override
            public void onStart() {
                WanSDK.getInstance().onStart();
            }

            @Override
            public void onRestart() {
                WanSDK.getInstance().onRestart();
            }

            @Override
            public void onResume() {
                WanSDK.getInstance().onResume();
            }

            @Override
            public void onPause() {
                WanSDK.getInstance().onPause();
            }

            @Override
            public void onStop() {
                WanSDK.getInstance().onStop();
            }

            @Override
            public void onDestroy() {
                WanSDK.getInstance().onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                WanSDK.getInstance().onNewIntent(intent);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                WanSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        // The game id is read from the SDK parameters under HnGameId and built into the
        // configuration before init receives it.
        WanSDKConfiguration configuration = new WanSDKConfiguration.Builder(activity)
                .setGameId(BelbeTorSDK.getInstance().getSDKParams().getString("HnGameId"))
                .build();
        WanSDK.getInstance().init(configuration, new WanSDKCallback() {
            @Override
            public void onWanSDKResponse(int code, String msg, String data) {
                // Only INIT_SUCCESS maps to 1. Every other code, and the exception path below,
                // maps to 2 along with the message.
                BelbeTorSDK.getInstance().onResult(code == Constant.InitState.INIT_SUCCESS ? 1 : 2, msg);
            }

            @Override
            public void onWanSDKException(Exception e) {
                BelbeTorSDK.getInstance().onResult(2, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void login() {
        WanSDK.getInstance().login(new WanSDKCallback() {
            @Override
            public void onWanSDKResponse(int code, String msg, String data) {
                // On success, 4 is reported first. If switching is set, the flag is cleared and
                // the data goes to onSwitchAccount; otherwise the data goes to onLoginResult.
                switch (code) {
                    case Constant.LoginState.LOGIN_SUCCESS:
                        BelbeTorSDK.getInstance().onResult(4, "login success");
                        if (switching) {
                            switching = false;
                            BelbeTorSDK.getInstance().onSwitchAccount(data);
                        } else {
                            BelbeTorSDK.getInstance().onLoginResult(data);
                        }
                        break;
                    // A switch-account answer from WanSDK is passed on as a logout only, and no
                    // new login is started here.
                    case Constant.LoginState.SWITH_ACCOUNT:
                        BelbeTorSDK.getInstance().onLogout();
                        break;
                    // Cancel and failure share code 5, so the game cannot tell them apart by code.
                    case Constant.LoginState.LOGIN_CANCEL:
                    case Constant.LoginState.LOGIN_FAILED:
                        BelbeTorSDK.getInstance().onResult(5, msg);
                        break;
                    default:
                        // server answers while the login screen stays open
                        WL.d(TAG, "login ----> " + code + " " + msg);
                        break;
                }
            }

            @Override
            public void onWanSDKException(Exception e) {
                // An exception also reports 5 with the exception message, which becomes "null"
                // when the exception has none.
                BelbeTorSDK.getInstance().onResult(5, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void logout(boolean isCallback) {
        WanSDK.getInstance().logout();
        if (isCallback) {
            BelbeTorSDK.getInstance().onLogout();
        }
    }

    @Override
    public void switchLogin() {
        WanSDK.getInstance().logout();
        switching = true;
        login();
    }

    @Override
    public boolean showAccountCenter() {
        WanSDK.getInstance().openWindowContent();
        // Returns true once WanSDK has been asked to open its window.
        return true;
    }

    @Override
    public void submitExtraData(BelbeTorUserExtraData data) {
        RoleInfo role = new RoleInfo();
        role.setRoleId(data.getRoleID());
        role.setRoleName(data.getRoleName());
        role.setRoleLevel(data.getRoleLevel());
        role.setServerId(data.getServerIdString());
        role.setServerName(data.getServerName());
        // data types: 3 enter game, 4 level up, 5 exit
        RoleStatus status = data.getDataType() == 3 ? RoleStatus.LOGIN : data.getDataType() == 4 ? RoleStatus.UPGRADE
                : data.getDataType() == 5 ? RoleStatus.LOGOUT : RoleStatus.UNKNOWN;
        // Any data type other than 3, 4 or 5 is uploaded as UNKNOWN. The upload gets a null
        // callback, so its result is never observed. The push message task starts for the role
        // after every submission.
        WanSDK.getInstance().uploadRoleInfo(role, status, null);
        WanSDK.getInstance().startPushWindowMessageTask(role);
    }

    @Override
    public void queryAntiAddiction() {
        WanSDK.getInstance().queryPreventAddictionInfo(new WanSDKCallback() {
            @Override
            public void onWanSDKResponse(int code, String msg, String data) {
                // A non-success code is only logged, and the game receives no anti-addiction
                // result.
                if (code != Constant.GlobleState.GLOBLE_SUCCESS) {
                    WL.d(TAG, "queryAntiAddiction ----> " + code + " " + msg);
                    return;
                }
                BelbeTorVerify verify = new BelbeTorVerify();
                try {
                    // optBoolean returns false when isOpen is missing. If the data cannot be
                    // parsed, it is logged and the verify object is still delivered, without
                    // setOpenPreventAddiction having been called.
                    verify.setOpenPreventAddiction(new JSONObject(data).optBoolean("isOpen"));
                } catch (Exception e) {
                    WL.e(TAG, "queryAntiAddiction ----> " + data);
                }
                BelbeTorSDK.getInstance().onPreventAddictionResult(verify);
            }

            @Override
            public void onWanSDKException(Exception e) {
                WL.e(TAG, "queryAntiAddiction ----> " + e.getMessage());
            }
        });
    }

    @Override
    public void exit() {
        WanSDK.getInstance().exitApp(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
