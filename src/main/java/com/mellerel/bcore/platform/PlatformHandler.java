/*
 * Singleton that the platform module calls by feature name; each method takes the caller's
 * parameter map and forwards to a channel plugin. attachBaseContext must run first: it reads the
 * first sdk_list entry of the JSON config, keeps its sdk_id and builds the plugin from its
 * jar_name. Most plugin calls are wrapped in a Runnable and handed to PlatformClass.funcHandler
 * together with this handler and the plugin. Role and game events merge their params into the
 * shared PlatformData first. init puts realInit behind the privacy agreement dialog, while the
 * capability checks and exitGame call the plugin directly.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.common.other.PlatformClass;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.UserAgreementDialog;
import com.mellerel.framework.userAgreement.web.WebDialog;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * platform模块的功能处理：每个功能名一个方法，参数为调用方传入的Map
 */
public class PlatformHandler {

    /**
     * Null until attachBaseContext creates the plugin; the direct plugin calls below assume it is
     * already set.
     */
    private PlatformTmp mPlugin;
    /**
     * Starts empty and stays empty when the config has no sdk_id or fails to parse.
     */
    private String mLoginSdkId = "";

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
     * call, without explicit locking.
     */
    private static class InstanceImpl {
        private static final PlatformHandler mInstance = new PlatformHandler();
    }

    public static PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private PlatformHandler() {
    }

    /**
     * 从模块配置的sdk_list取渠道id和渠道插件
     */
    boolean attachBaseContext(String config) {
        try {
            // Only index 0 is used and any further sdk_list entries are ignored; an empty list
            // throws and lands in the catch.
            JSONObject sdk = new JSONObject(config).getJSONArray("sdk_list").getJSONObject(0);
            mLoginSdkId = sdk.optString("sdk_id");
            // getString throws when jar_name is missing, which leaves mPlugin as it was.
            mPlugin = ClassUtils.getInstance(sdk.getString("jar_name"), PlatformTmp.class);
        } catch (Exception e) {
            BCoreLog.w("platform config error: " + config);
        }
        // Success depends on the plugin alone, so a config with a valid sdk_id but a bad jar_name
        // returns false; a failed second call keeps the plugin from the earlier call.
        return mPlugin != null;
    }

    PlatformTmp getPlugin() {
        return mPlugin;
    }

    public String getLoginSdkId() {
        return mLoginSdkId;
    }

    /**
     * A missing map or key gives null; any other value becomes text, so an Integer 6 becomes "6".
     */
    private static String value(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Single funnel for the wrapped plugin calls; the Runnable holds the actual plugin method to
     * invoke.
     */
    private void run(Runnable impl) {
        PlatformClass.funcHandler(this, mPlugin, impl);
    }

    /**
     * 国内未同意（或有新版）隐私协议时先弹协议，同意后realInit
     */
    public void init(Map<String, Object> params) {
        final Activity activity = PlatformModule.getInstance().getActivity();
        // The logo and the agreement URL request are started before the decision below, so they
        // happen on both paths.
        PlatformUtils.showLogo(activity, "sdk_logo.png", true);
        PlatformHttp.getUserAgreementUrl(activity);
        // realInit runs at once for foreign builds, or when isRead is stored true and hasNewPA is
        // not; with isRead true but hasNewPA also true, the dialog is still shown.
        if (BCoreUrls.getInstance().isForeign() || (PreferenceTools.getBoolean(activity, "isRead")
                && !PreferenceTools.getBoolean(activity, "hasNewPA"))) {
            realInit(activity);
            return;
        }
        // The dialog is built and shown on the UI thread and cannot be dismissed by back or
        // outside taps; init returns here without calling realInit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserAgreementDialog dialog = new UserAgreementDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void realInit(final Activity activity) {
        // Order: stats reporting is turned on, the caller is told through checkPAStatus with code
        // 1, the pay API starts, and only then is the plugin's init handed to run.
        StatsModule.getInstance().setHttpReport(true);
        PlatformCallback.getInstance().extraResult("checkPAStatus", 1, "privacy agreement accepted");
        PayApi.get().init();
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.init(activity);
            }
        });
    }

    public void login(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.login();
            }
        });
    }

    public void logout(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.logout();
            }
        });
    }

    public void createRole(Map<String, Object> params) {
        // Role fields are merged into the shared game data before the plugin callback is queued,
        // so the plugin can read the new values.
        PlatformData.getInstance().getGameData().putAll(params);
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.onCreateRole();
            }
        });
    }

    public void levelUp(Map<String, Object> params) {
        PlatformData.getInstance().getGameData().putAll(params);
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.onLevelUp();
            }
        });
    }

    public void enterGame(Map<String, Object> params) {
        PlatformData.getInstance().getGameData().putAll(params);
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.onEnterGame();
            }
        });
        // Called right after the callback is handed to run, not inside it.
        PayApi.get().enterGame();
    }

    public void openLoginPage(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openLoginPage();
            }
        });
    }

    public void openHomePage(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openMainPage();
            }
        });
    }

    public void pay(final Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                // price is parsed as a float for the first argument and passed again as raw text
                // later; a missing price throws NullPointerException and a non-numeric one
                // NumberFormatException, both inside the Runnable. The last argument is always 1.
                mPlugin.pay(Float.parseFloat(value(params, "price")), value(params, "productId"),
                        value(params, "productName"), value(params, "productDesc"), value(params, "pointRate"),
                        value(params, "pointName"), value(params, "price"), value(params, "payExtra"), 1);
            }
        });
    }

    public void consume(Map<String, Object> params) {
        // Goes straight to the pay API without the plugin or run.
        PayApi.get().consume(value(params, "orders"));
    }

    public void orderFinishCheck(Map<String, Object> params) {
        // Pairs the orders text with the account id held in the shared game data.
        PlatformHttp.orderFinishCheck(value(params, "orders"), PlatformData.getInstance().getGameData().getAccountId());
    }

    public void exit(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.exit();
            }
        });
    }

    /**
     * 确认退出游戏后调用
     */
    public void exitGame() {
        // Not wrapped in run, so the plugin is called on the caller's thread and mPlugin must be
        // set; plugin exit happens before pay API exit.
        mPlugin.onExitGame();
        PayApi.get().exit();
    }

    public boolean hasForum(Map<String, Object> params) {
        // The capability checks return the plugin's answer directly, bypassing run.
        return mPlugin.hasForum();
    }

    public boolean hasCustomerService(Map<String, Object> params) {
        return mPlugin.hasCustomerService();
    }

    public boolean hasUserCenter(Map<String, Object> params) {
        return mPlugin.hasUserCenter();
    }

    public boolean hasFloatWindow(Map<String, Object> params) {
        return mPlugin.hasFloatWindow();
    }

    public boolean hasGuest(Map<String, Object> params) {
        // Anything but Boolean.TRUE, null included, counts as false.
        return Boolean.TRUE.equals(mPlugin.isGuest());
    }

    public int hasLogout(Map<String, Object> params) {
        // Returns the plugin's logout type as an int code, not a flag.
        return mPlugin.getLogoutType();
    }

    public void openForum(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openForum();
            }
        });
    }

    public void openCustomerService(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openCustomerService();
            }
        });
    }

    public void openUserCenter(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openUserCenter();
            }
        });
    }

    public void openFloatWindow(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.openFloatWindow();
            }
        });
    }

    public void closeFloatWindow(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.closeFloatWindow();
            }
        });
    }

    public void guestUpgrade(Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                mPlugin.upGradeGuest();
            }
        });
    }

    public void otherFunction(final Map<String, Object> params) {
        run(new Runnable() {
            @Override
            public void run() {
                // Name and params are both passed as text; absent keys arrive as null.
                mPlugin.otherFunction(value(params, "otherFuncName"), value(params, "otherFuncParams"));
            }
        });
    }

    /**
     * 用户服务协议（1）/隐私协议（2）的应用内浏览
     */
    private void showAgreement(final int type) {
        // Reads the module's current activity on each call and builds the dialog on its UI thread.
        final Activity activity = PlatformModule.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebDialog(activity).showMe(type);
            }
        });
    }

    public void openUserService(Map<String, Object> params) {
        showAgreement(1);
    }

    public void openPrivacy(Map<String, Object> params) {
        showAgreement(2);
    }
}
