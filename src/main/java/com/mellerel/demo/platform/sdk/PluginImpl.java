/*
 * Implements the platform plugin with simulated flows: init, login, pay, exit and logout each show
 * an on-screen list or dialog, and the chosen item becomes the result code sent to
 * PlatformCallback or PlatformCallbackHandler. Most entry points first send a stats event through
 * BCoreModuleManager, with a desc of server name, role creation time and a label joined by "&",
 * plus an extra JSON built by getExtra. init must run first: it stores the Activity that every
 * toast, dialog and getExtra uses, and it sets isInited, without which localLogin reports an error
 * instead of opening the login view. A successful login sets the static isLogin flag, which turns
 * on the field checks in checkGameData used before pay and several game hooks. Choosing "success
 * but no paycallback" at init clears isPayCallBack, which silences pay results and login cancels
 * for the rest of the run.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformCallbackHandler;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.ListUtil;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.analysis.internal.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Demo的插件实现类<br><br>
 */
public class PluginImpl extends PlatformTmp {

	/**
	 * Lazily created singleton returned by getInstance; every caller after the first gets this
	 * same object.
	 */
	private static PluginImpl instance = null;
	/**
	 * Host Activity for toasts, dialogs, the login and pay views, and the device info in getExtra;
	 * set by init and replaced by setActivity, so it is null until one of them runs.
	 */
	private Activity activity = null;
	/**
	 * Set only inside the init callback on the UI thread; localLogin refuses to run while it is
	 * false.
	 */
	private boolean isInited = false;
	/**
	 * Static, so it stays set across instances. It is set on a successful login and cleared by the
	 * list-based logout. While false, checkGameData skips every check and returns an empty string.
	 */
	private static boolean isLogin = false;
	/**
	 * Starts true and is cleared only by the "success but no paycallback" init choice; nothing in
	 * this class sets it back to true.
	 */
	private boolean isPayCallBack = true;
	/**
	 * Sent as event_label with every stats report this class makes.
	 */
	private String eventLabel = "MelleRel_Mubao";

	/**
	 * 获取插件对象实例
	 * @return 插件对象实例
	 */
	public static PluginImpl getInstance() {
		// Not synchronized, so the first call is expected to come from a single thread, normally
		// the one that calls init.
		if (instance == null) {
			instance = new PluginImpl();
		}
		return instance;
	}

	/**
	 * Returns an empty string when all is well and a non-empty message when some field is missing;
	 * callers treat any non-empty result as failure. Example: with roleId and serverName both
	 * empty, the two messages are joined with no separator into one string.
	 */
	private String checkGameData(GameParams gameData) {
		String checkResult = "";
		// When no login has happened, every check is skipped and "" is returned, so callers such
		// as openForum show their success toast even if gameData is incomplete.
		if (!isLogin) {
			return "";
		}
		// A null gameData yields only this message, so no field getter is called on it.
		if (gameData == null) {
			return "gameData is null";
		}
		if (gameData.getAccountId() == null || gameData.getAccountId().equals("")) {
			checkResult += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
		}
		if (gameData.getRoleId() == null || gameData.getRoleId().equals("")) {
			checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
		}
		if (gameData.getRoleName() == null || gameData.getRoleName().equals("")) {
			checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
		}
		if (gameData.getRoleLevel() == null || gameData.getRoleLevel().equals("")) {
			checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
		}
		if (gameData.getServerId() == null || gameData.getServerId().equals("")) {
			checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
		}
		if (gameData.getServerName() == null || gameData.getServerName().equals("")) {
			checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
		}
		// loginData is checked only for null, unlike the string fields above, which also fail when
		// empty.
		if (gameData.getLoginData() == null) {
			checkResult += "gameData.getLoginData()==null";
		}
		// roleCreateTime is read through getData with a null default, so a missing key is reported
		// here.
		if (gameData.getData("roleCreateTime", null) == null) {
			checkResult += "gameData.getData(\"roleCreateTime\")==null";
		}
		BCoreLog.d("checkGameData: checkResult=" + checkResult);
		return checkResult;
	}

	/**
	 * Builds the "extra" JSON for stats reports. It starts from the device info JSON, or an empty
	 * object when there is none, then copies every stats entry on top. Because put overwrites, a
	 * key present in both takes the stats value; for example, device info {"a":"1"} plus stats
	 * {"a":"2","b":"3"} gives {"a":"2","b":"3"}. It needs activity to be set, so reports sent
	 * before init pass a null Activity to getDeviceInfo.
	 */
	private String getExtra() {
		Map<String, String> statsData = PlatformData.getInstance().getStatsData();
		String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(activity);
		JSONObject extra;
		if (TextUtils.isEmpty(deviceInfo)) {
			extra = new JSONObject();
		} else {
			extra = JsonUtils.parseObject(deviceInfo);
		}
		for (Map.Entry<String, String> entry : statsData.entrySet()) {
			extra.put(entry.getKey(), entry.getValue());
		}
		return extra.toJSONString();
	}

	/**
	 * Returns a fixed JSON map from each function name the plugin exposes to 1. If parsing fails,
	 * the freshly created empty object is returned instead, so callers always receive a non-null
	 * object.
	 */
	public static org.json.JSONObject getPayFuncList()
	{
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		String styleString = "{\"openForum\":1,\"GuestLogin\":1,\"enterPlatformCenter\":1,\"enterCustomerService\":1,\"openFloatWindow\":1,\"closeFloatWindow\":1,\"exit\":1,\"onExitGame\":1,\"upGradeGuest\":1,\"callOtherFunction\":1,\"onPauseGame\":1,\"onResumeGame\":1,\"onStopGame\":1,\"onStartGame\":1,\"onRestartGame\":1,\"onSaveInstanceState\":1,\"onConfigurationChanged\":1,\"onNewIntent\":1,\"onActivityResult\":1,\"onDestroy\":1,\"onGameInitEnd\":1,\"onGameCheckVersionBegin\":1,\"onGameCheckVersionEnd\":1,\"onEnterLoginView\":1,\"onEnterGame\":1,\"onCreatRole\":1,\"onOpenMainPage\":1}";
		try {
			jsonObject = new org.json.JSONObject(styleString);
			// Logged at error level even on success, so the message shows under the default log
			// filters.
			BCoreLog.e("mubao parse payFunclist success");
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		BCoreLog.e("mubao parse payFunclist end");
		return jsonObject;
	}

	/**
	 * Shows a three-item chooser and maps the picked text to a result for initCallBack. The chosen
	 * text is compared with the same literals added to the list, so an item's wording and its
	 * branch below must change together. Nothing is reported until the user picks an item, and
	 * this method returns right after showing the list.
	 */
	private void initSdk(final localInitCallBack initCallBack) {
		BCoreLog.d("mubao initSdk start");
		final List<String> listItems = new ArrayList<String>();
		listItems.add("success");
		listItems.add("success but no paycallback");
		listItems.add("failure");
		ListUtil.show(this.activity, "mubao init, success or failure?", listItems,
				new ListUtil.onItemsListener() {
					@Override
					public void onClick(String text) {
						if (text.equals("success")) {
							initCallBack.onFinished(true);
						} else if (text.equals("success but no paycallback")) {
							// The flag is cleared before onFinished(true), so the init success
							// callback already runs with pay callbacks suppressed.
							isPayCallBack = false;
							initCallBack.onFinished(true);
						} else if (text.equals("failure")) {
							initCallBack.onFinished(false);
						}
					}
				});
		BCoreLog.d("mubao initSdk call sdk init");
	}

	/**
	 * Opens the login view and turns its result into loginCallBack.onFinished(info, code). On
	 * success the code is 1 and the info is a token; a failure gives -10301 with the view's
	 * message, and a cancel gives -10303 with "login cancel". Before init succeeds it reports
	 * -10310 at once. Every caller's callback treats any code other than 1 as failure.
	 */
	private void localLogin(final localLoginCallBack loginCallBack) {

		BCoreLog.d("mubao localLogin start");
		if (!this.isInited) {
			BCoreLog.d("mubao localLogin init failed");
	        // Only this early-exit path checks loginCallBack for null; the view callback below
	        // calls it without a check.
	        if(loginCallBack != null)
	        {
	        	loginCallBack.onFinished("mubao no init",-10310);
	        }
			return;
		}
		BCoreLog.d("mubao localLogin begin");

		// Debug mode is on when the config value "sp_url_type" is "0", or when it is missing
		// because the default is "0"; any other value, such as "1", turns it off.
		boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));
		BCoreLog.d("isDebug: "+isDebug);

		PluginLogin2.getInstance().showLoginView(activity, isDebug, new IPlugLoginCallBack() {
			@Override
			public void onFinish(int resultCode, String loginResInfo) {
				if (resultCode == 0) {
					BCoreLog.d(loginResInfo);
					// The view's own message is replaced by a token generated from the credentials
					// that PluginLogin2 holds in static fields, and that token is what the callers
					// pass to loginVerify.
					loginResInfo = PlatformHttp.generateToken(PluginBase.assembleLoginPlatformParam(PluginLogin2.sUserName, PluginLogin2.sPassword, PluginLogin2.sGameId));
					BCoreLog.d(loginResInfo);
					// Set before the callback so that any checkGameData call made from the
					// callback chain already applies the field checks.
					isLogin = true;
					loginCallBack.onFinished(loginResInfo, 1);
				} else if(resultCode== -10303){
	            	// With pay callbacks suppressed, a cancel calls nothing back at all, so the
	            	// login callers never receive a result for that attempt.
	            	if(isPayCallBack){
	            		loginCallBack.onFinished("login cancel",resultCode);
	            	}
				}else{
					loginCallBack.onFinished(loginResInfo, -10301);
				}
			}
		});
		BCoreLog.d("end");
	}

	/**
	 * Two-stage payment: it first requests an order id from the server with the account, server
	 * and role taken from gameData, then opens the pay view for that order. Results reach
	 * PlatformCallback.payResult. When getting the order fails, its error text and code are passed
	 * through unchanged. A pay view result of 0 becomes 1, -10311 stays -10311, and anything else
	 * becomes -10304. pay calls this only after checkGameData passes.
	 */
	private void localPay(float realMoney, String productId,
			String productName, String productDesc, String scale,
			String unitName, String price, String customerInfo, int buyNum, GameParams gameData) {

		BCoreLog.d("mubao localPay start");
		String accountId = gameData.getAccountId();
		String serverId = gameData.getServerId();
		String productType = "0010000";
		String roleId = gameData.getRoleId();
		gameData.getRoleName();
		// The request timestamp is in whole seconds, and it is passed on as a string.
		long timestamp = System.currentTimeMillis() / 1000;
		String deviceId = Tools.getDeviceId(activity);
		BCoreLog.d("mubao localPay call getOrderId start");

		PlatformHttp.getOrderId(realMoney, accountId, productType, serverId, buyNum,
				deviceId, productId,
				productName, roleId, String.valueOf(timestamp), customerInfo,
				new IOrderCallback() {

					@Override
					public void onFinish(int resultCode, String errorInfo,
										 String orderId) {

						if (resultCode == 1) {

							// The order id is announced before the pay view opens, so the game
							// learns it even when the payment is later cancelled or fails.
							PlatformCallback.getInstance().orderIdResult(orderId);

							BCoreLog.d("mubao localPay call getOrderId end");

							boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));

							PlugPay.getInstance().showPayView(activity, isDebug, realMoney, orderId, productId,
									productName, productDesc, scale, unitName, price, customerInfo, new IPlugPayCallBack() {
										@Override
										public void onFinish(int resultCode, String message) {
											// Suppressed pay callbacks drop the result of every
											// pay view, including successes, but the order id
											// above has already been reported.
											if (!isPayCallBack) {
												BCoreLog.d("mubao localPay end but don't callback");
												return;
											}
											if(resultCode == 0)
											{
												PlatformCallback.getInstance().payResult(
														"mubao pay success", 1);

											}
											else if(resultCode == -10311){
												PlatformCallback.getInstance().payResult(
														"mubao pay cancel", -10311);
											}
											else
											{
												PlatformCallback.getInstance().payResult(
														"mubao pay failed", -10304);
											}
											BCoreLog.d("mubao localPay end");
										}
									});
						} else {

							PlatformCallback.getInstance().payResult(errorInfo,
									resultCode);
						}
					}
				});
	}

	/**
	 * Logs the params and reports code 1 for "otherTestPrint" through callExtraResult with a null
	 * data argument.
	 */
	public void otherTestPrint(final Map<String, Object> params) {
		BCoreLog.e("mubao otherTestPrint: " + (params != null ? params.toString() : null));

		org.json.JSONObject o = new org.json.JSONObject();
		try {
			o.put("aaa", "bbb");
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(o);
			PlatformCallbackHandler.getInstance()
					.callExtraResult("otherTestPrint",
							1, "mubao otherTestPrint", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the params and returns a fixed string to the caller; no callback is made.
	 */
	public String otherTestReturn(final Map<String, Object> params) {
		BCoreLog.e("mubao otherTestReturn: " + (params != null ? params.toString() : null));
		return "other-otherTestReturn-return";
	}

	/**
	 * Guest login reached through otherFunction("GuestLogin"). It runs localLogin, then verifies
	 * the token with loginVerify. Every outcome, including a failed login, is reported through
	 * callOtherFunctionResult under "GuestLogin". The params argument is not read.
	 */
	public void GuestLogin(final Map<String, Object> params) {

		BCoreLog.d("mubao GuestLogin start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao login";
		// gameData is dereferenced without a null check here and in the other report builders, so
		// PlatformData must already hold a GameParams object.
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> statsParams = new HashMap<String, Object>();
		statsParams.put("event_label", eventLabel);
		statsParams.put("event_id", "mubao_login");
		statsParams.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "")
				+ "&" + platformName);
		statsParams.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", statsParams);
		localLogin(new localLoginCallBack() {
			@Override
			public void onFinished(String loginResInfo, int resultCode) {
				BCoreLog.d("mubao guest getToken ");
				// A failed local login skips verification and forwards the login message and code
				// as they are, for example -10310 when init has not succeeded.
				if (resultCode != 1) {
					PlatformCallbackHandler.getInstance().callOtherFunctionResult("GuestLogin",
							loginResInfo, resultCode);
					return;
				}
				BCoreLog.d("mubao guest getToken success");
				// The first argument to loginVerify is always an empty string in this class.
				PlatformHttp.loginVerify("", loginResInfo,
						new IVerifyCallback() {
							@Override
							public void onFinish(int resultCode, String verifyResInfo) {
								// Login data is stored only on a verify code of 1, but the verify
								// text is reported whatever the code is.
								if (1 == resultCode){
									PlatformData.getInstance().updateLoginData(verifyResInfo);
								}
								PlatformCallbackHandler.getInstance().callOtherFunctionResult("GuestLogin",
										verifyResInfo, resultCode);

								BCoreLog.d("mubao guest success and end");
							}
						});
			}
		});
	}

	/**
	 * Same login-then-verify sequence as GuestLogin, but results go through
	 * PlatformCallback.extraResult under "GuestSingleLogin" and carry the verify response parsed
	 * as a JSON object. A failed local login is reported as -10104 and drops its own message and
	 * code.
	 */
	public void GuestSingleLogin(final Map<String, Object> params) {

		BCoreLog.d("mubao GuestSingleLogin start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao login";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> statsParams = new HashMap<String, Object>();
		statsParams.put("event_label", eventLabel);
		statsParams.put("event_id", "mubao_login");
		statsParams.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		statsParams.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", statsParams);
		localLogin(new localLoginCallBack() {
			@Override
			public void onFinished(String loginResInfo, int resultCode) {
				BCoreLog.d("mubao guest getToken ");
				if (resultCode != 1) {
					PlatformCallback.getInstance().extraResult("GuestSingleLogin",
							-10104, "GuestSingleLogin 失败", null);
					return;
				}
				BCoreLog.d("mubao guest getToken success");
				PlatformHttp.loginVerify("", loginResInfo,
						new IVerifyCallback() {
							@Override
							public void onFinish(int resultCode, String verifyResInfo) {

								org.json.JSONObject verifyData = null;
								try {
									// The login data update comes before parsing, so a code-1
									// response is stored even if it then fails to parse as JSON.
									if (1 == resultCode){
										PlatformData.getInstance().updateLoginData(verifyResInfo);
									}
									verifyData = new org.json.JSONObject(verifyResInfo);
									PlatformCallback.getInstance()
											.extraResult("GuestSingleLogin", resultCode, "GuestSingleLogin over", verifyData);
								} catch (JSONException e) {
									e.printStackTrace();
									PlatformCallback.getInstance()
											.extraResult("GuestSingleLogin", -10104, "GuestSingleLogin over，二次验证返回参数格式异常" + verifyResInfo, null);

								}
								BCoreLog.d("mubao guest success and end");
							}
						});
			}
		});
	}

	/**
	 * Stores the Activity, sends the init stats event, then shows the init chooser on the UI
	 * thread. The choice sets isInited and reports initResult: 1 on success, -10300 on failure.
	 * init returns before the user picks, so the result always arrives later through the callback.
	 */
	@Override
	public void init(Activity activity) {
		BCoreLog.d("mubao init start");
		// Assigned before getExtra below, which reads activity for device info.
		this.activity = activity;
		BCoreLog.d("mubao init call initSdk");

		Map<String, Object> statsParams = new HashMap<String, Object>();
		statsParams.put("event_label", eventLabel);
		statsParams.put("event_id", "mubao_init");
		statsParams.put("desc", "&&mubao init");
		statsParams.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", statsParams);

		final Activity act = activity;
		try {
			// If showing the toast throws, for example when init is called from a thread that
			// cannot show one, a hint toast is posted to the UI thread instead, and init
			// continues.
			Toast.makeText(activity, "mubao init begin", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(act, "please call init in onCreate in launch Activity", Toast.LENGTH_LONG).show();
				}
			});
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initSdk(new localInitCallBack() {
					@Override
					public void onFinished(final boolean initSuccess) {
						// The result is posted back to the UI thread so that isInited and
						// initResult are updated there, whichever thread the chooser callback ran
						// on.
						PluginImpl.this.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (initSuccess) {
									BCoreLog.d("mubao init success");
									isInited = true;
									PlatformCallback.getInstance().initResult(
											"mubao init success",
											1);
								} else {
									BCoreLog.d("mubao init failed");
									isInited = false;
									PlatformCallback.getInstance().initResult(
											"mubao init failed",
											-10300);
								}
								BCoreLog.d("mubao init end");
							}

						});
					}
				});
			}
		});
	}

	@Override
	public void setActivity(Activity activity) {
		BCoreLog.d("mubao setActivity start");
		this.activity = activity;
		BCoreLog.d("mubao setActivity end");
	}

	@Override
	public void login() {
		BCoreLog.d("mubao loginMode2 start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao login";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_login");
		// desc is "server&roleCreateTime&label", for example "S1&12345&mubao login"; a missing
		// server name gives a leading "&".
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		localLogin(new localLoginCallBack() {
			@Override
			public void onFinished(String loginResInfo, int resultCode) {
				BCoreLog.d("mubao loginMode2 getToken ");
				if (resultCode != 1) {
					PlatformCallback.getInstance().loginResult(loginResInfo,
							resultCode);
					return;
				}
				BCoreLog.d("mubao loginMode2 getToken success");
				PlatformHttp.loginVerify("", loginResInfo,
						new IVerifyCallback() {
							@Override
							public void onFinish(int resultCode, String verifyResInfo) {
								PlatformCallback.getInstance().loginResult(verifyResInfo,
										resultCode);
								BCoreLog.d("mubao loginMode2 success and end");
							}
						});

			}
		});
	}

	@Override
	public void pay(float money, final String productId, String productName,
			String productDesc, String scale, String unitName, final String price,
			final String customerInfo, final int buyNum) {
		BCoreLog.d("mubao pay start");
		final GameParams gameData = PlatformData.getInstance().getGameData();
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_pay");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&mubao pay");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);

		// Copied into a final local because localPay's anonymous callbacks capture the amount.
		final float realMoney = money;

		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao pay failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
			PlatformCallback.getInstance().payResult("mubao pay failed",
					-10304);
			return;
		}

		localPay(realMoney, productId, productName,
				productDesc, scale, unitName, price,
				customerInfo, buyNum, gameData);

		BCoreLog.d("mubao pay end");

	}

	@Override
	public void exit() {
		BCoreLog.d("mubao exit start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao exit";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_exit");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&" + platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);

		if(!BCoreUrls.getInstance().isForeign()) {
			BCoreLog.d("exit end");
			DialogUtil.show(activity, "mubao exit", "Do you want to exit game ?",
					new DialogUtil.onDefineListener() {
						@Override
						public void onClick() {
							PlatformCallback.getInstance().exitResult(
									"mubao exit game confirm",
									103
							);
						}
					}, new DialogUtil.onCancelListener() {
						@Override
						public void onClick() {
							PlatformCallback.getInstance().exitResult(
									"mubao exit game cancel",
									104
							);
						}
					});
			return;
		}
		final List<String> listItems = new ArrayList<String>();
		listItems.add("exit pages, but cancel to exit");
		listItems.add("exit pages, and exit");
		listItems.add("no exit pages");
		ListUtil.show(activity, "mubao exit game", listItems,
				new ListUtil.onItemsListener() {
					@Override
					public void onClick(String text) {
						// Each branch matches an exact list literal added above, so renaming an
						// item without updating its branch leaves that choice reporting nothing.
						if (text.equals("exit pages, but cancel to exit")) {
							PlatformCallback
									.getInstance()
									.exitResult(
											"mubao has exit pages, click don't exit",
											104);
						} else if (text.equals("exit pages, and exit")) {
							PlatformCallback
									.getInstance()
									.exitResult(
											"mubao has exit pages, click exit",
											103);
						} else if (text.equals("no exit pages")) {
							PlatformCallback.getInstance().exitResult(
									"mubao no exit pages",
									105);
						}
					}
				});
		BCoreLog.d("exit end");
	}

	@Override
	public int getLogoutType() {
		BCoreLog.d("mubao getLogoutType");
		if (BCoreUrls.getInstance().isForeign()) {
			return 114;
		}
		return 115;
	}

	@Override
	public void openForum() {
		BCoreLog.d("mubao openForum start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao openForum";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_openForum");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao openForum failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			Toast.makeText(activity, "mubao openForum success", Toast.LENGTH_SHORT).show();
		}
		BCoreLog.d("mubao openForum end");
	}

	@Override
	public boolean hasForum() {
		BCoreLog.d("mubao hasForum");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_hasForum");
		params.put("desc", "&&mubao hasForum");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		return true;
	}

	@Override
	public boolean hasCustomerService() {
		BCoreLog.d("mubao hasCustomerService");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_hasCustomerService");
		params.put("desc", "&&mubao hasCustomerService");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		return true;
	}

	@Override
	public boolean hasFloatWindow() {
		BCoreLog.d("mubao hasFloatWindow");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_hasFloatWindow");
		params.put("desc", "&&mubao hasFloatWindow");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		return true;
	}

	@Override
	public Boolean isGuest() {
		BCoreLog.d("mubao isGuest");
		return true;
	}

	@Override
	public void openUserCenter() {
		BCoreLog.d("mubao enterPlatformCenter start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao open platform center";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterPlatformCenter");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao enterPlatformCenter failed" + checkResult,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "mubao enterPlatformCenter success", Toast.LENGTH_SHORT)
					.show();
		}
		BCoreLog.d("mubao enterPlatformCenter end");
	}

	@Override
	public boolean hasUserCenter() {
		BCoreLog.d("mubao hasPlatformCenter");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_hasPlatformCenter");
		params.put("desc", "&&mubao hasPlatformCenter");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		return true;
	}

	@Override
	public void openCustomerService() {
		BCoreLog.d("mubao enterCustomerService start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao open customer service";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterCustomerService");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao enterCustomerService failed" + checkResult,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "mubao enterCustomerService success", Toast.LENGTH_SHORT)
					.show();
		}
		BCoreLog.d("mubao enterCustomerService end");
	}

	@Override
	public void openFloatWindow() {
		BCoreLog.d("mubao openFloatWindow start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao openFloatWindow";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_openFloatWindow");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		checkGameData(gameData);
		ToolBar.getInstance().show(activity);
		BCoreLog.d("mubao openFloatWindow end");
	}

	@Override
	public void closeFloatWindow() {
		BCoreLog.d("mubao closeFloatWindow start");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_closeFloatWindow");
		params.put("desc", "&&mubao closeFloatWindow");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);

		ToolBar.getInstance().hide();
		BCoreLog.d("mubao closeFloatWindow end");
	}

	/**
	 * Builds a quit confirmation whose two buttons and cancel listener have empty handlers, so
	 * choosing either only dismisses the dialog and reports nothing.
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("mubao Confirm quit the game?");
		builder.setTitle("mubao prompt");
		builder.setPositiveButton("yes", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton("cancel", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		builder.create().show();
	}

	@Override
	public void logout() {
		BCoreLog.d("mubao logout start");

		String platformName = "mubao logout";
		String serverName = "";
		// Unlike the other report builders, gameData may be null here; then the desc falls back to
		// an empty server name and "0" as the role time.
		String roleCreateTime = "0";

		GameParams gameData = PlatformData.getInstance().getGameData();
		if(gameData != null ){
			serverName = gameData.getServerName() == null ? "" : gameData
					.getServerName();
			roleCreateTime = gameData.getData("roleCreateTime", "");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_logout");
		params.put("desc", serverName + "&"
				+ roleCreateTime + "&" + platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);

		if(!BCoreUrls.getInstance().isForeign()) {
			DialogUtil.show(activity, "mubao logout", "Do you want to logout ?",
					new DialogUtil.onDefineListener() {
						@Override
						public void onClick() {
							PlatformCallback.getInstance().logoutResult(
									"mubao logout success", 1,
									109
							);
						}
					}, new DialogUtil.onCancelListener() {
						@Override
						public void onClick() {
							PlatformCallback.getInstance().logoutResult(
									"mubao logout success", -10105,
									109
							);
						}
					});
			return;
		}
		final List<String> listItems = new ArrayList<String>();
		listItems.add("success, no open login");
		listItems.add("success, open login page");
		ListUtil.show(activity, "mubao logout", listItems,
				new ListUtil.onItemsListener() {
					@Override
					public void onClick(String text) {
						if (text.equals("success, no open login")) {
							isLogin = false;
							PlatformCallback.getInstance().logoutResult(
									"mubao logout success", 1,
									109
							);
						} else if (text.equals("success, open login page")) {
							isLogin = false;
							PlatformCallback.getInstance().logoutResult(
									"mubao logout success", 1,
									110
							);
							// login() runs only after logoutResult, so the game receives the
							// logout before the new login's stats event and login view.
							login();
						}
					}
				});
	}

	@Override
	public void upGradeGuest() {
		BCoreLog.d("mubao upGradeGuest start");
		Toast.makeText(activity, "mubao upGradeGuest success", Toast.LENGTH_SHORT).show();
		PlatformCallback.getInstance().upGradeGuestResult("mubao upGradeGuest success",
				1);
		BCoreLog.d("mubao upGradeGuest end");
	}

	@Override
	public void onExitGame() {
		BCoreLog.d("mubao onExitGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao exitGame";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_exitGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		checkGameData(gameData);
		BCoreLog.d("mubao onExitGame end");
	}

	@Override
	public void onLevelUp() {
		BCoreLog.d("mubao onLevelUp start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao roleLevel";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_levelUp");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao onLevelUp failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(activity, "mubao onLevelUp success", Toast.LENGTH_SHORT).show();
			BCoreLog.d("mubao onLevelUp end");
		}
	}

	@Override
	public void onStop() {
		BCoreLog.d("mubao onStopGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao lifecycle（onStop）";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onStopGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onStopGame end");
	}

	@Override
	public void onStart() {
		BCoreLog.d("mubao onStartGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao lifecycle（onStart）";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onStartGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onStartGame end");
	}

	@Override
	public void onResume() {
		BCoreLog.d("mubao onResumeGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao lifecycle（onResume）";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onResumeGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onResumeGame end");
	}

	@Override
	public void onRestart() {
		BCoreLog.d("mubao onRestartGame start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onRestartGame");
		params.put("desc", "&&mubao lifecycle（onRestart）");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onRestartGame end");
	}

	@Override
	public void onPause() {
		BCoreLog.d("mubao onPauseGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao lifecycle（onPause）";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onPauseGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onPauseGame end");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.d("mubao onSaveInstanceState start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onSaveInstanceState");
		params.put("desc", "&&母包生命周期（onSaveInstanceState）");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onSaveInstanceState end");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d("mubao onConfigurationChanged start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onConfigurationChanged");
		params.put("desc", "&&母包生命周期（onConfigurationChanged）");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onConfigurationChanged end");
	}

	@Override
	public void onNewIntent(Intent intent) {
		BCoreLog.d("mubao onConfigurationChanged start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onNewIntent");
		params.put("desc", "&&母包生命周期（onNewIntent）");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onConfigurationChanged end");

		PluginLogin2.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		BCoreLog.d("mubao onActivityResult start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao lifecycle（onActivityResult）";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onActivityResult");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onActivityResult end");

		PluginLogin2.getInstance().onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onDestroy() {
		BCoreLog.d("mubao onDestroy start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onDestory");
		params.put("desc", "&&mubao lifecycle（onDestroy）");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onDestroy end");
		
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnterGame() {
		BCoreLog.d("mubao onEnterGame start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao enterGame";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterGame");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onEnterGame failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		BCoreLog.d("mubao onEnterGame end");
	}

	@Override
	public void onCreateRole() {
		BCoreLog.d("mubao onCreatRole start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao onCreatRole";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_creatRole");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "mubao onCreatRole failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		BCoreLog.d("mubao onCreatRole end");
	}

	@Override
	public void openMainPage() {
		BCoreLog.d("mubao onOpenMainPage start");
		GameParams gameData = PlatformData.getInstance().getGameData();
		String platformName = "mubao arrive game main pages";
		String serverName = gameData.getServerName() == null ? "" : gameData
				.getServerName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_openMainPage");
		params.put("desc", serverName + "&"
				+ gameData.getData("roleCreateTime", "") + "&"
				+ platformName);
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onOpenMainPage failed" + checkResult, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		BCoreLog.d("mubao onOpenMainPage end");
	}

	@Override
	public void openLoginPage() {
		BCoreLog.d("mubao onEnterLoginView start");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterLoginView");
		params.put("desc", "&&mubao arrive login pages");
		params.put("extra", getExtra());
		BCoreModuleManager.getInstance().invoke("stats", "report", params);
		BCoreLog.d("mubao onEnterLoginView end");
	}

	@Override
	public void otherFunction(String functionName, String functionParam) {
		BCoreLog.d("mubao callOtherFunction start functionName=" + functionName + " ,functionParam="
				+ functionParam);
		if ("GuestLogin".equals(functionName)) {
			GuestLogin(null);
		} else {
			PlatformCallbackHandler.getInstance().callOtherFunctionResult(functionName,
					"functionParam=" + functionParam, 1);
		}
		BCoreLog.d("mubao callOtherFunction end");
	}

	@Override
	public void attachBaseContext(Context base) {
		BCoreLog.e("mubao attachBaseContext");
	}

	@Override
	public void appOnCreate(Context context) {
		BCoreLog.e("mubao applicationOnCreate");
	}

	/**
	 * Result of the init chooser, delivered by initSdk once an item is picked.
	 */
	private interface localInitCallBack {
		void onFinished(boolean initSuccess);
	}

	/**
	 * Result of localLogin: resultCode 1 means resultInfo is a token to verify; any other code
	 * carries a message.
	 */
	private interface localLoginCallBack {
		void onFinished(String resultInfo, int resultCode);
	}
}
