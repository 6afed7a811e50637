/*
 * Turns SDK calls for accounts, phone binding, real-name checks, payments, version checks, role
 * data and ad reports into asynchronous POST requests, and builds GET URLs for web pages that
 * carry the stored uid and ticket. Callers get the shared instance through getInstance, and init
 * must run first: it stores the configuration, starts the HttpEngine with the configured thread
 * pool size and creates the HttpEngineConduits session store. Each request method checks that
 * setup, fills a params object from the configuration, device data and that store, then passes it
 * to the matching HttpEngine method along with the POST base URL and a new HttpEngineInterceptor
 * wrapping the caller's handler. destroy shuts the engine down and drops the configuration so that
 * init can run again.
 */
package com.hn669.sdk.inner.core;

import android.text.TextUtils;

import com.hn669.sdk.inner.WanSDKConfiguration;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.AccountInfosRequestParams;
import com.hn669.sdk.inner.params.AccountInfosTokenRequestParams;
import com.hn669.sdk.inner.params.ActivityRequestParams;
import com.hn669.sdk.inner.params.AlipayAuthRequestParams;
import com.hn669.sdk.inner.params.AlipayRealnameParams;
import com.hn669.sdk.inner.params.BindPhoneReuqestParams;
import com.hn669.sdk.inner.params.BoxLoginRequestParams;
import com.hn669.sdk.inner.params.CheckVersionRequestParams;
import com.hn669.sdk.inner.params.ConfigInfoRequestParams;
import com.hn669.sdk.inner.params.CreateOrderRequestParams;
import com.hn669.sdk.inner.params.CreatePlatformOrderRequestParams;
import com.hn669.sdk.inner.params.GetRequestParams;
import com.hn669.sdk.inner.params.LoginRequestParams;
import com.hn669.sdk.inner.params.LogoutRequestParams;
import com.hn669.sdk.inner.params.ModifyPasswordReuqestParams;
import com.hn669.sdk.inner.params.PayChannelReuqestParams;
import com.hn669.sdk.inner.params.PlatformCoinDetailParams;
import com.hn669.sdk.inner.params.PlatformCoinRequestParams;
import com.hn669.sdk.inner.params.PushInfoRequestParams;
import com.hn669.sdk.inner.params.QuickRegisterRequestParams;
import com.hn669.sdk.inner.params.RegisterRequestParams;
import com.hn669.sdk.inner.params.RewardVideoRequestParams;
import com.hn669.sdk.inner.params.RoleInfoRequestParams;
import com.hn669.sdk.inner.params.SendVerifyReuqestParams;
import com.hn669.sdk.inner.params.TencentLoginRequestParams;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.PayType;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.RoleStatus;
import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.system.DeviceInfo;
import com.hn669.sdk.inner.utils.AndroidDeviceGenerator;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * Process-wide facade: every request goes through the single instance and shares its engine,
 * configuration and session store.
 */
public final class HttpEngineApi {

	/**
	 * Created lazily; volatile so the unsynchronized read in getInstance sees a fully constructed
	 * object published by another thread.
	 */
	private static volatile HttpEngineApi instance;
	private static final String TAG = HttpEngineApi.class.getSimpleName();
	/**
	 * Runs the requests; created by init with the configured pool size, then shut down and nulled
	 * by destroy when it is still running.
	 */
	HttpEngine httpEngine;
	/**
	 * Set only by the first init after construction or destroy; its game id and application
	 * context feed nearly every request and URL below.
	 */
	WanSDKConfiguration configuration;
	/**
	 * Session store read by the request methods for uid, ticket, OAID and last push time. It is
	 * rebuilt on every init and left untouched by destroy, so isLoggedIn still answers after
	 * destroy.
	 */
	private HttpEngineConduits engineConduits;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one. The lock is taken
	 * on HttpEngine.class, not on this class.
	 */
	public static HttpEngineApi getInstance() {
		if (instance == null) {
			synchronized (HttpEngine.class) {
				if (instance == null) {
					instance = new HttpEngineApi();
				}
			}
		}
		return instance;
	}

	/**
	 * Unchecked, so request methods can throw it from checkEngineInitialization without declaring
	 * it.
	 */
	static class HttpEngineInitializeException extends RuntimeException {
		public HttpEngineInitializeException(String detailMessage) {
			super(detailMessage);
		}
	}

	/**
	 * synchronized together with destroy, so the two cannot interleave on the same instance. A
	 * null configuration is rejected before any field changes. A repeat call without destroy keeps
	 * the first configuration and engine and only logs warnings, yet it still builds a new
	 * HttpEngineConduits from the new configuration and saves that configuration's game id.
	 */
	public synchronized void init(WanSDKConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException("HttpEngineApi configuration can not be initialized with null");
		}

		if (this.configuration == null) {
			this.configuration = configuration;
		} else {
			WL.w(TAG, "Try to initialize HttpEngineApi which had already been initialized before. To re-init HttpEngineApi with new configuration call HttpEngineApi.destroy() at first.");
		}

		// The thread pool size is read only when the engine is created, so a new size takes effect
		// only after destroy followed by init.
		if (httpEngine == null) {
			httpEngine = new HttpEngine(configuration.getThreadPoolSize());
		} else {
			WL.w(TAG, "Try to initialize HttpEngineApi which had already been initialized before. To re-init HttpEngineApi with new configuration call HttpEngineApi.destroy() at first.");
		}

		// Replaces any earlier conduits object on each call. saveGameId stores the game id from
		// the argument, not necessarily from this.configuration.
		engineConduits = new HttpEngineConduits(configuration.getApplicationContext());
		engineConduits.saveGameId(configuration.getGameId());
	}

	/**
	 * After this runs, checkEngineInitialization throws until init runs again. engineConduits and
	 * the singleton itself are kept.
	 */
	public synchronized void destroy() {
		if (configuration != null) {
			configuration = null;
			WL.d(TAG, "Destroy HttpEngine configuration");
		}

		// The engine is nulled only when it was still running, so the next init can build a fresh
		// one.
		if (httpEngine != null && !httpEngine.isShutdown()) {
			httpEngine.shutdown();
			httpEngine = null;
		}
	}

	/**
	 * POST base used by every request method; it is read from XmlUtils on each call rather than
	 * cached here.
	 */
	private String getBaseHttpPostUrl() {
		return XmlUtils.getPlatformPostUrl();
	}

	/**
	 * GET base used only by the URL builders at the end of the class.
	 */
	private String getBaseHttpGetUrl() {
		return XmlUtils.getPlatformGetUrl();
	}

	/**
	 * Does nothing when no engine exists, such as before init or after destroy.
	 */
	public void cancel(int taskId) {
		if (httpEngine != null) {
			httpEngine.cancelTask(taskId);
		}
	}

	/**
	 * Gives false before the first init because engineConduits is still null; logout sets the flag
	 * back to false.
	 */
	public boolean isLoggedIn() {
		return engineConduits == null ? false : engineConduits.isLoggedIn();
	}

	/**
	 * Every request method calls this first, so a missing engine, a shut-down engine or a cleared
	 * configuration fails fast with HttpEngineInitializeException before any params are built.
	 */
	void checkEngineInitialization() {
		if (httpEngine == null || httpEngine.isShutdown() || configuration == null) {
			throw new HttpEngineInitializeException("The HTTP engine is not initialized.");
		}
	}

	/**
	 * Null until the first init; the same object that the request methods read from.
	 */
	public HttpEngineConduits getEngineConduits() {
		return engineConduits;
	}

	// ################################################# Account
	// operations ##################################

	/**
	 * 获取平台配置
	 * 
	 * @param handler
	 * @return
	 */
	public int getPlatformConfig(SimpleAsyncResponseHandler handler) {
		// Gathers the game id and device id, the Android id, the OAID when one is stored, and the
		// MAC address. IMEI and UUID are added only when the app holds READ_PHONE_STATE.
		checkEngineInitialization();

		ConfigInfoRequestParams params = new ConfigInfoRequestParams(configuration.getGameId(), AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));

		// Null or empty OAID values are skipped, so the field stays unset rather than sent blank.
		// The store is read twice.
		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		params.setMacAddress(DeviceInfo.getMacAddress(configuration.getApplicationContext()));

		// Checked at runtime: without the permission the telephony identifiers are never read, and
		// those params stay at their defaults.
		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		// A new HttpEngineInterceptor wraps the caller's handler for each request, and the
		// engine's int is returned unchanged.
		return httpEngine.getPlatformConfig(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 根据手机号查询账号列表
	 * 
	 * @param phoneNumber
	 * @param verify
	 * @param handler
	 * @return
	 */
	public int getAccountInfosByPhone(String phoneNumber, String verify, SimpleAsyncResponseHandler handler) {
		// Needs no stored session, only the caller's phone number and code plus the game id and
		// device id.
		checkEngineInitialization();
		AccountInfosRequestParams params = new AccountInfosRequestParams(phoneNumber, verify);
		params.setGameId(configuration.getGameId());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		return httpEngine.getAccountInfosByPhone(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 根据token查询账号列表
	 * 
	 * @param token
	 * @param handler
	 * @return
	 */
	public int getAccountInfosByToken(String token, SimpleAsyncResponseHandler handler) {
		// Like the phone lookup, but the account list is keyed by the caller's token instead of a
		// phone number and code.
		checkEngineInitialization();
		AccountInfosTokenRequestParams params = new AccountInfosTokenRequestParams(token);
		params.setGameId(configuration.getGameId());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		return httpEngine.getAccountInfosByToken(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 腾讯的一键登录接口
	 * 
	 * @param token
	 * @param carrir
	 * @param handler
	 * @return
	 */
	public int txOnekeyLogin(String token, String carrir, SimpleAsyncResponseHandler handler) {
		// Token and carrier are passed through unchanged and sent through httpEngine.tencentLogin.
		checkEngineInitialization();
		TencentLoginRequestParams params = new TencentLoginRequestParams(token, carrir);
		params.setGameId(configuration.getGameId());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		return httpEngine.tencentLogin(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 验证码登陆接口
	 * 
	 * @param phoneNumber
	 * @param verify
	 * @param handler
	 * @return
	 */
	public int loginByVerify(String phoneNumber, String verify, SimpleAsyncResponseHandler handler) {
		// SMS-code login: the phone number fills the username slot and the password is empty.
		// login_type 2 marks code login, following the key at the password login. This path also
		// sends the installed-app list and the MAC address, which password login does not.
		checkEngineInitialization();

		LoginRequestParams params = new LoginRequestParams(phoneNumber, "");

		// Fixed value, the same as in password login.
		params.setCode("1"); // 预留
		params.setLogin_type(2);
		params.setVerify(verify);

		params.setGameId(configuration.getGameId());
		params.setAllApp(DeviceInfo.getAllApp(configuration.getApplicationContext()));
		params.setMacAddress(DeviceInfo.getMacAddress(configuration.getApplicationContext()));
		params.setAvailMemory(DeviceInfo.getAvailMemory(configuration.getApplicationContext()));
		params.setTotalMemory(DeviceInfo.getTotalMemory(configuration.getApplicationContext()));
		params.setCpuName(DeviceInfo.getCpuName());
		params.setCurCpuFreq(DeviceInfo.getCurCpuFreq());
		params.setMaxCpuFreq(DeviceInfo.getMaxCpuFreq());
		params.setMinCpuFre(DeviceInfo.getMinCpuFreq());
		params.setBrand(android.os.Build.BRAND);
		params.setModel(android.os.Build.MODEL);
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));

		// Device id is set after the hardware fields; the order does not matter because each
		// setter fills its own field.
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		// Same permission gate as in getPlatformConfig; it covers operator name, IMEI, IMSI, line
		// number and UUID.
		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setSimOperatorName(AndroidDeviceGenerator.getSimOperatorName(configuration.getApplicationContext()));
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setImsi(AndroidDeviceGenerator.getSubscriberId(configuration.getApplicationContext()));
			params.setLine1Number(AndroidDeviceGenerator.getLine1Number(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		// Shares httpEngine.login with password login and third-party login; login_type and the
		// params type tell them apart.
		return httpEngine.login(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * SDK账号登录
	 * 
	 * @deprecated Use {@link #login(String, String, boolean, SimpleAsyncResponseHandler)} instead
	 * @param username
	 * @param password
	 * @param handler
	 * @return
	 */
	@Deprecated
	public int login(String username, String password, SimpleAsyncResponseHandler handler) {
		// Forwards with isAutoLogin set to false.
		return login(username, password, false, handler);
	}

	/**
	 * SDK账号登录
	 * 
	 * @param username
	 * @param password
	 * @param isAutoLogin
	 * @param handler
	 * @return
	 */
	public int login(String username, String password, boolean isAutoLogin, SimpleAsyncResponseHandler handler) {
		// password must be non-null because its length is read below. For example, a 32-character
		// value gets valid_type 2, while "abc123" gets 1.
		checkEngineInitialization();

		// Username and password go to the constructor; the remaining fields are filled by the
		// setters below.
		LoginRequestParams params = new LoginRequestParams(username, password);

		params.setCode("1"); // 预留
		params.setLogin_type(1); // 1密码登陆 2短信验证码登陆
		// 32位长度的密码视为已加密的密码
		params.setValid_type(password.length() == 32 ? 2 : 1);

		params.setGameId(configuration.getGameId());
		params.setAvailMemory(DeviceInfo.getAvailMemory(configuration.getApplicationContext()));
		params.setTotalMemory(DeviceInfo.getTotalMemory(configuration.getApplicationContext()));
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));
		params.setCpuName(DeviceInfo.getCpuName());
		params.setCurCpuFreq(DeviceInfo.getCurCpuFreq());
		params.setMaxCpuFreq(DeviceInfo.getMaxCpuFreq());
		params.setMinCpuFre(DeviceInfo.getMinCpuFreq());
		params.setBrand(android.os.Build.BRAND);
		params.setModel(android.os.Build.MODEL);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		// Same telephony gate as the code-login path.
		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setSimOperatorName(AndroidDeviceGenerator.getSimOperatorName(configuration.getApplicationContext()));
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setImsi(AndroidDeviceGenerator.getSubscriberId(configuration.getApplicationContext()));
			params.setLine1Number(AndroidDeviceGenerator.getLine1Number(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		// The engine's int is returned directly, as in the other login paths.
		return httpEngine.login(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 第三方登入
	 * 
	 * @param code
	 * @param handler
	 * @return
	 */
	public int thirdlogin(String code, SimpleAsyncResponseHandler handler) {
		// Third-party login by code: sends login_type 1, valid_type 1 and register_type "1". The
		// last is a String here, whereas the registration methods pass an int. The request goes
		// through the same httpEngine.login as password login.
		checkEngineInitialization();

		// Uses BoxLoginRequestParams with no constructor arguments; the code is supplied by the
		// setter instead.
		BoxLoginRequestParams params = new BoxLoginRequestParams();

		params.setCode(code);
		params.setLogin_type(1); // 1密码登陆 2短信验证码登陆
		params.setValid_type(1);
		params.setGameId(configuration.getGameId());
		params.setRegister_type("1");
		params.setAvailMemory(DeviceInfo.getAvailMemory(configuration.getApplicationContext()));
		params.setTotalMemory(DeviceInfo.getTotalMemory(configuration.getApplicationContext()));
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));
		params.setCpuName(DeviceInfo.getCpuName());
		params.setCurCpuFreq(DeviceInfo.getCurCpuFreq());
		params.setMaxCpuFreq(DeviceInfo.getMaxCpuFreq());
		params.setMinCpuFre(DeviceInfo.getMinCpuFreq());
		params.setBrand(android.os.Build.BRAND);
		params.setModel(android.os.Build.MODEL);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setSimOperatorName(AndroidDeviceGenerator.getSimOperatorName(configuration.getApplicationContext()));
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setImsi(AndroidDeviceGenerator.getSubscriberId(configuration.getApplicationContext()));
			params.setLine1Number(AndroidDeviceGenerator.getLine1Number(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		return httpEngine.login(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * Account creation without a username or password: only the game id and device data go with
	 * the request.
	 */
	public int quickRegister(SimpleAsyncResponseHandler handler) {
		checkEngineInitialization();

		QuickRegisterRequestParams params = new QuickRegisterRequestParams();

		// Marked as guest registration by the existing comment; register uses the same value 1.
		params.setRegister_type(1); // 游客注册
		params.setGameId(configuration.getGameId());
		params.setAvailMemory(DeviceInfo.getAvailMemory(configuration.getApplicationContext()));
		params.setTotalMemory(DeviceInfo.getTotalMemory(configuration.getApplicationContext()));
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));
		params.setCpuName(DeviceInfo.getCpuName());
		params.setCurCpuFreq(DeviceInfo.getCurCpuFreq());
		params.setMaxCpuFreq(DeviceInfo.getMaxCpuFreq());
		params.setMinCpuFre(DeviceInfo.getMinCpuFreq());
		params.setBrand(android.os.Build.BRAND);
		params.setModel(android.os.Build.MODEL);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setSimOperatorName(AndroidDeviceGenerator.getSimOperatorName(configuration.getApplicationContext()));
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setImsi(AndroidDeviceGenerator.getSubscriberId(configuration.getApplicationContext()));
			params.setLine1Number(AndroidDeviceGenerator.getLine1Number(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		// Sent through httpEngine.quickRegister, not register.
		return httpEngine.quickRegister(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 注册
	 * 
	 * @param username
	 * @param password
	 * @param handler
	 * @return
	 */
	public int register(String username, String password, SimpleAsyncResponseHandler handler) {
		// Same device payload as quickRegister, plus the username and password given to the params
		// constructor.
		checkEngineInitialization();

		RegisterRequestParams params = new RegisterRequestParams(username, password);

		params.setRegister_type(1);
		params.setGameId(configuration.getGameId());
		params.setAvailMemory(DeviceInfo.getAvailMemory(configuration.getApplicationContext()));
		params.setTotalMemory(DeviceInfo.getTotalMemory(configuration.getApplicationContext()));
		params.setAndroidId(AndroidDeviceGenerator.getAndroidId(configuration.getApplicationContext()));
		params.setCpuName(DeviceInfo.getCpuName());
		params.setCurCpuFreq(DeviceInfo.getCurCpuFreq());
		params.setMaxCpuFreq(DeviceInfo.getMaxCpuFreq());
		params.setMinCpuFre(DeviceInfo.getMinCpuFreq());
		params.setBrand(android.os.Build.BRAND);
		params.setModel(android.os.Build.MODEL);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		if (!TextUtils.isEmpty(engineConduits.readCurrentOaid())) {
			params.setDeviceOaid(engineConduits.readCurrentOaid());
		}

		if (ToolsUtils.checkAppSelfPermission(configuration.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
			params.setSimOperatorName(AndroidDeviceGenerator.getSimOperatorName(configuration.getApplicationContext()));
			params.setImei(AndroidDeviceGenerator.getAndroidDeviceId(configuration.getApplicationContext()));
			params.setImsi(AndroidDeviceGenerator.getSubscriberId(configuration.getApplicationContext()));
			params.setLine1Number(AndroidDeviceGenerator.getLine1Number(configuration.getApplicationContext()));
			params.setUuid(AndroidDeviceGenerator.generateAndroidDeviceUUID(configuration.getApplicationContext()));
		}

		return httpEngine.register(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 注销
	 * 
	 * @param handler
	 * @return
	 */
	public int logout(SimpleAsyncResponseHandler handler) {
		// Uid and ticket are read here, before they are wiped further down.
		checkEngineInitialization();

		LogoutRequestParams params = new LogoutRequestParams();
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setGameId(configuration.getGameId());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		// The engine's return value is discarded.
		httpEngine.logout(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));

		// 无论成功与失败，都置为未登录
		engineConduits.isLoggedIn = false;

		// The local session is cleared right after the request is queued, not in its callback. Uid
		// and ticket become empty strings, so later session requests send empty values until the
		// next login stores new ones.
		engineConduits.clearRealnameInfo();
		engineConduits.saveCurrentLoginUserTickit("");
		engineConduits.saveCurrentLoginUserUID("");
		// Always Integer.MAX_VALUE rather than the value from httpEngine.logout.
		return Integer.MAX_VALUE;
	}

	/**
	 * 绑定和修改手机号
	 * 
	 * @param phone
	 * @param verify
	 * @param handler
	 * @return
	 */
	public int bindPhoneNumber(String phone, String verify, SimpleAsyncResponseHandler handler) {
		// Binding without real-name data: the name and ID card are passed as null.
		return bindPhoneNumber(phone, verify, null, null, handler);
	}

	/**
	 * Uses the uid and ticket stored at login. The uid goes both to the constructor and to
	 * setUserId, while realName and idCard are forwarded as given.
	 */
	public int bindPhoneNumber(String phone, String verify, String realName, String idCard, SimpleAsyncResponseHandler handler) {
		checkEngineInitialization();

		String currentLoginUserUID = engineConduits.readCurrentLoginUserUID();

		BindPhoneReuqestParams params = new BindPhoneReuqestParams(phone, currentLoginUserUID, verify);

		params.setGameId(configuration.getGameId());
		params.setUserId(currentLoginUserUID);
		params.setRealname(realName);
		params.setIdcard(idCard);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		return httpEngine.bindPhoneNumber(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取支付宝实名认证授权信息
	 * 
	 * @param handler
	 * @return
	 */
	public int alipayAuth(SimpleAsyncResponseHandler handler) {
		// Takes no user input; only the stored uid and ticket plus the game id and device id
		// identify the request.
		checkEngineInitialization();
		String currentLoginUserUID = engineConduits.readCurrentLoginUserUID();

		AlipayAuthRequestParams params = new AlipayAuthRequestParams();
		params.setGameId(configuration.getGameId());
		params.setUserId(currentLoginUserUID);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		return httpEngine.alipayAuth(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 支付宝实名认证
	 * 
	 * @param code
	 * @param handler
	 * @return
	 */
	public int alipayRealname(String code, SimpleAsyncResponseHandler handler) {
		// The caller's code is sent with the stored uid and ticket.
		checkEngineInitialization();
		String currentLoginUserUID = engineConduits.readCurrentLoginUserUID();

		AlipayRealnameParams params = new AlipayRealnameParams();
		params.setGameId(configuration.getGameId());
		params.setUserId(currentLoginUserUID);
		params.setCode(code);
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		return httpEngine.alipayRealname(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param username
	 * @param verifyType
	 * @param handler
	 * @return
	 */
	public int sendPhoneVerifyCode(String username, VerifyType verifyType, SimpleAsyncResponseHandler handler) {
		// The constructor depends on verifyType. PHONE_VERIFY and USERNAME_VERIFY attach the
		// stored ticket and uid, and USERNAME_VERIFY also passes the game id to the constructor.
		// LOGIN_VERIFY passes the type and attaches no session. Any other value, including null,
		// uses the username-only constructor without uid or ticket.
		checkEngineInitialization();

		SendVerifyReuqestParams params;
		if (VerifyType.PHONE_VERIFY == verifyType) {
			params = new SendVerifyReuqestParams(username);
			params.setTicket(engineConduits.readCurrentLoginUserTicket());
			params.setUserId(engineConduits.readCurrentLoginUserUID());
		} else if (VerifyType.USERNAME_VERIFY == verifyType) {
			params = new SendVerifyReuqestParams(username, configuration.getGameId());
			params.setTicket(engineConduits.readCurrentLoginUserTicket());
			params.setUserId(engineConduits.readCurrentLoginUserUID());
		} else if (VerifyType.LOGIN_VERIFY == verifyType) {// 验证码登陆
			// This branch attaches no uid or ticket, so it works with an empty session.
			params = new SendVerifyReuqestParams(username, VerifyType.LOGIN_VERIFY);
		} else {
			// Reached for null as well, since none of the == comparisons match.
			params = new SendVerifyReuqestParams(username);
		}

		// Set for every branch, even the one whose constructor already received the game id.
		params.setGameId(configuration.getGameId());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.sendPhoneVerify(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 修改密码
	 * 
	 * @param username
	 * @param password
	 * @param verify
	 * @param handler
	 * @return
	 */
	public int modifyPassword(String username, String password, String verify, SimpleAsyncResponseHandler handler) {
		// Username and new password go to the constructor, followed by the code, the stored uid
		// and ticket, and the device id.
		checkEngineInitialization();

		ModifyPasswordReuqestParams params = new ModifyPasswordReuqestParams(username, password);
		params.setGameId(configuration.getGameId());
		params.setVerify(verify);
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		return httpEngine.modifyPassword(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	// ################################################# Pay operations
	// ##################################

	/**
	 * 通过商品金额获取支持的支付方式
	 * 
	 * @param goods
	 * @param handler
	 * @return
	 */
	public int getPayChannelInfo(Goods goods, SimpleAsyncResponseHandler handler) {
		// goods must be non-null because its price is read.
		checkEngineInitialization();

		PayChannelReuqestParams params = new PayChannelReuqestParams(configuration.getGameId());
		// Currency is fixed; only the amount comes from goods.
		params.setCurrency("CNY");
		params.setCurrency_amount(goods.getGoodsPrice());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));
		params.setTicket(engineConduits.readCurrentLoginUserTicket());

		return httpEngine.getPayChannel(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取支付订单
	 * 
	 * @param type
	 * @param goods
	 * @param handler
	 * @return
	 */
	@Deprecated
	public int createOrder(PayType type, Goods goods, SimpleAsyncResponseHandler handler) {
		// A null type falls back to PayType.UNKNOWN's start index; otherwise the type's own start
		// index becomes the int pay type.
		int payType = type == null ? PayType.UNKNOWN.getStartIndex() : type.getStartIndex();

		return createOrder(payType, goods, handler);
	}

	/**
	 * @param payType
	 * @param goods
	 * @param handler
	 * @return
	 */
	public int createOrder(int payType, Goods goods, SimpleAsyncResponseHandler handler) {
		// The stored uid is written twice, as uid and as userId.
		checkEngineInitialization();

		CreateOrderRequestParams params = new CreateOrderRequestParams(payType, goods);
		params.setUid(engineConduits.readCurrentLoginUserUID());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setGameId(configuration.getGameId());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.createOrder(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取平台币支付订单
	 * 
	 * @param payType
	 * @param goods
	 * @param coinName
	 * @param callback
	 * @return
	 */
	public int createPlatCoinOrder(int payType, Goods goods, String coinName, SimpleAsyncResponseHandler callback) {
		// Same session fields as createOrder, with coinName added through the params constructor;
		// the handler parameter is named callback here.
		checkEngineInitialization();

		CreatePlatformOrderRequestParams params = new CreatePlatformOrderRequestParams(payType, goods, coinName);
		params.setUid(engineConduits.readCurrentLoginUserUID());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setGameId(configuration.getGameId());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.createPlatCoinOrder(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(callback));
	}

	/**
	 * 游戏币转换成平台币
	 * 
	 * @param goods
	 * @param handler
	 * @return
	 */
	public int platformCoin(Goods goods, SimpleAsyncResponseHandler handler) {
		// Sends goods with the stored session to httpEngine.platformCoin.
		checkEngineInitialization();

		PlatformCoinRequestParams params = new PlatformCoinRequestParams(goods);
		params.setUid(engineConduits.readCurrentLoginUserUID());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setGameId(configuration.getGameId());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.platformCoin(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取平台币的金额
	 * 
	 * @param handler
	 * @return
	 */
	public int platformCoinDetail(SimpleAsyncResponseHandler handler) {
		// Takes no input apart from the handler; uid (set twice), ticket, game id and device id
		// make up the request.
		checkEngineInitialization();

		PlatformCoinDetailParams params = new PlatformCoinDetailParams();
		params.setUid(engineConduits.readCurrentLoginUserUID());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setGameId(configuration.getGameId());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.platformCoinDetail(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	// ################################################# Start checkVersion
	// operations ##################################
	/**
	 * 版本更新
	 *
	 * @return
	 */
	public int checkVersion(SimpleAsyncResponseHandler handler) {
		// The version sent comes from XmlUtils.getChannelGameVersionCode rather than from the
		// installed package.
		checkEngineInitialization();

		CheckVersionRequestParams params = new CheckVersionRequestParams();
		params.setGameId(configuration.getGameId());
		params.setVersionName(XmlUtils.getChannelGameVersionCode());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.checkVersion(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	// ################################################# Start Extra operations
	// ##################################

	/**
	 * 上传角色信息
	 * 
	 * @param roleInfo  角色信息
	 * @param statusIndex 状态枚举
	 * @param handler
	 * @return
	 */
	public int uploadRoleInfo(RoleInfo roleInfo, RoleStatus statusIndex, SimpleAsyncResponseHandler handler) {
		// statusIndex and roleInfo are used as given.
		checkEngineInitialization();

		RoleInfoRequestParams params = new RoleInfoRequestParams(configuration.getGameId(), roleInfo);
		// The enum ordinal is sent, so reordering RoleStatus constants changes the numbers the
		// server gets; the first constant sends 0. A null statusIndex throws a
		// NullPointerException here.
		params.setStatus(statusIndex.ordinal());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.uploadRoleInfo(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取游戏活动信息
	 * 
	 * @param handler
	 * @return
	 */
	public int getGameActivityInfo(SimpleAsyncResponseHandler handler) {
		// Game id goes to the constructor, and the stored uid, ticket and device id follow.
		checkEngineInitialization();

		ActivityRequestParams params = new ActivityRequestParams(configuration.getGameId());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.getGameActivityInfo(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 获取游戏推送消息
	 * 
	 * @param roleInfo
	 * @param handler
	 * @return
	 */
	public int getGamePushInfo(RoleInfo roleInfo, SimpleAsyncResponseHandler handler) {
		// roleInfo must be non-null because its role and server ids are read.
		checkEngineInitialization();

		PushInfoRequestParams params = new PushInfoRequestParams();
		params.setGameId(configuration.getGameId());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		// The last push time comes from the session store and is sent next to the role and server
		// ids.
		params.setLastTime(engineConduits.readLastPushTime());
		params.setRoleId(roleInfo.getRoleId());
		params.setServerId(roleInfo.getServerId());
		params.setTicket(engineConduits.readCurrentLoginUserTicket());
		params.setDeviceId(AndroidDeviceGenerator.getDeviceID(configuration.getApplicationContext()));

		return httpEngine.getGamePushInfo(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(handler));
	}

	/**
	 * 上报视频广告奖励情况
	 * 
	 * @param advertId        广告ID
	 * @param isPlayCompleted 视频是否播放完毕：true播放完毕、false未完成
	 * @param isOwnReward     广告奖励归属：true：自己、false：不是自己
	 * @return
	 */
	public int reportVideoReward(String advertId, boolean isPlayCompleted, boolean isOwnReward) {
		// No handler is wrapped, so the caller gets no result callback. Unlike the other requests,
		// no ticket or device id is set.
		checkEngineInitialization();

		RewardVideoRequestParams params = new RewardVideoRequestParams();
		params.setGameId(configuration.getGameId());
		params.setUserId(engineConduits.readCurrentLoginUserUID());
		params.setAdvertId(advertId);
		// Booleans become 1 or 0. For example, a finished video whose reward is not the player's
		// own sends 1 and 0.
		params.setVideoCompleted(isPlayCompleted ? 1 : 0);
		params.setVideoReward(isOwnReward ? 1 : 0);

		// The interceptor receives null in place of a handler.
		return httpEngine.reportVideoReward(getBaseHttpPostUrl(), params, new HttpEngineInterceptor(null));
	}
	// ################################################# Web
	// operations ##################################

	/**
	 * 根据服务类型获取悬浮菜单http请求url地址
	 * 
	 * @return url地址
	 */
	public String getFloatMenuUrl(String key) {
		// Builds the URL locally without any network call. These builders do not call
		// checkEngineInitialization, so configuration and engineConduits must already be set by
		// init. The key is used as the service name, so "user" gives the same URL as
		// getUserHttpRequestUrl.
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		// Uid and ticket are whatever is stored now, which is empty strings after logout.
		builder.setService(key).setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		// Combines the GET base URL with the built params into the final string.
		return params.toParamsString(getBaseHttpGetUrl());
	}
	
	/**
	 * 获取用户中心http请求url地址
	 * 
	 * @return url地址
	 */
	public String getUserHttpRequestUrl() {
		// Service "user" with the stored session.
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		builder.setService("user").setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		return params.toParamsString(getBaseHttpGetUrl());
	}

	/**
	 * 用户--活动入口
	 * 
	 * @return String url
	 */
	public String getActivityHttpRequestUrl() {
		// Service "activity"; otherwise built the same way as the other builders.
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		builder.setService("activity").setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		return params.toParamsString(getBaseHttpGetUrl());
	}

	/**
	 * 用户--客户服务
	 * 
	 * @return url地址
	 */
	public String getCustomServiceHttpRequestUrl() {
		// Service "customer".
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		builder.setService("customer").setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		return params.toParamsString(getBaseHttpGetUrl());
	}

	/**
	 * 用户--礼包入口
	 * 
	 * @return String url
	 */
	public String getGiftsHttpRequestUrl() {
		// Service "card".
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		builder.setService("card").setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		return params.toParamsString(getBaseHttpGetUrl());
	}

	/**
	 * 用户--游戏攻略
	 * 
	 * @return string url
	 */
	public String getStrategyHttpRequestUrl() {
		// Service "introduction"; like every builder here, it reads the GET base URL fresh on each
		// call.
		GetRequestParams.Builder builder = new GetRequestParams.Builder();

		builder.setService("introduction").setGameId(configuration.getGameId()).setUid(engineConduits.readCurrentLoginUserUID()).setTicket(engineConduits.readCurrentLoginUserTicket());

		GetRequestParams params = builder.build();
		return params.toParamsString(getBaseHttpGetUrl());
	}
}
