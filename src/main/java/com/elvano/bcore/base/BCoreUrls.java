package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.analysis.internal.Tools;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

public class BCoreUrls {

	/**
	 * Timeouts in milliseconds written into BCoreHttp.mTimeout: 5000 for the debug and domestic
	 * types, 10000 for the foreign types and the foreign test type.
	 */
	private static final int URL_TIMEOUT_DEFAULT = 5 * 1000;
	private static final int URL_TIMEOUT_FOREIGN = 2 * URL_TIMEOUT_DEFAULT;
	private static final String URL_TYPE_DEBUG = "0";
	private static final String URL_TYPE_CHINA = "1";
	private static final String URL_TYPE_FOREIGN = "2";
	private static final String URL_TYPE_FOREIGN_TW = "3";
	private static final String URL_TYPE_FOREIGN_TEST = "8"; // 国外测试
	private static final String GAME_TYPE_ONLINE = "1";

	private static final String[][] URLS_CHINA = {
            {"c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24="},
            {"c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24="},
	};

	private static final String[][] URLS_FOREIGN = {
            {"c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t"},
            {"c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t"},
	};

	private static final String[][] URLS_DEBUG = {
            {"cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20="},
            {"cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20="},
	};

	/**
	 * Decoded hosts in try order; null until init succeeds, so init is retried on each getter call
	 * until then.
	 */
	private String[] mURLS; // 地址
	/**
	 * Base stored by setLastUrl and read by the single-URL getters.
	 */
	private String mURL; // 地址
	private boolean isForeign = false;
	private int onlyType = 0;

	public final String STRING_HTTP = "http://";
	public final String STRING_HTTPS = "https://";
	public final String CLIENT_VERIFY = "/Api/ClientVerify";
	public final String GET_ORDER_ID = "/Api/GetOrderId";
	public final String OTHER = "/Api/Other";
	public final String ORDER = "/Api/Order";
	public final String NOTIFY = "/Api/Notify/";
	public final String USER_AGREEMENT = "https://protocol.sdkvendor.example/api/info";

	public static final int URL_TYPE_DEFAULT = 0;
	public static final int URL_TYPE_DH = 1;
	public static final int URL_TYPE_JH = 2;

	/**
	 * Chooses the domestic ordering in init: DEFAULT is random, JH puts chinaB first, DH puts
	 * chinaA first. It only has effect if set before init first succeeds.
	 */
	public int mUrlType = URL_TYPE_DEFAULT;

	private static class InstanceImpl {
		private static final BCoreUrls mInstance = new BCoreUrls();
	}

	private BCoreUrls() {
	}

	/**
	 * Runs each entry through Tools.deBase64fromString, keeping positions; null input gives null.
	 */
	private String[] decodeUrls(String[] strings) {
		String[] urls = null;
		if (strings != null) {
			int length = strings.length;
			urls = new String[length];
			for (int i = 0; i < length; i++) {
				urls[i] = Tools.deBase64fromString(strings[i]);
			}
		}
		return urls;
	}

	public static synchronized BCoreUrls getInstance() {
		return InstanceImpl.mInstance;
	}

	private void init() {
		// Only the first successful run does work; after that the cached hosts are kept even if
		// settings change.
		if (mURLS != null && mURLS.length > 0) {
			return;
		}
		JSONObject configInfo = BaseUrls.getInstance().getUrlConfig(BCoreModuleManager.getInstance().getActivity(),
				"MelleRel");
		if (configInfo == null) {
			BCoreLog.d("初始化失败，config文件不存在，请检查");
            return;
        }

		// Empty defaults make a missing key or a failed read fall into the emptiness check below
		// instead of escaping as an exception.
		String objectCheck = "";
		String debugUrl = objectCheck;
		String chinaUrlA = objectCheck;
		String chinaUrlB = objectCheck;
		String foreignUrlA = objectCheck;
		String foreignUrlB = objectCheck;

		try {
			debugUrl = configInfo.getString("debug");
			chinaUrlA = configInfo.getString("chinaA");
			chinaUrlB = configInfo.getString("chinaB");
			foreignUrlA = configInfo.getString("foreignA");
			foreignUrlB = configInfo.getString("foreignB");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(debugUrl) || TextUtils.isEmpty(chinaUrlA) || TextUtils.isEmpty(chinaUrlB)
				|| TextUtils.isEmpty(foreignUrlA) || TextUtils.isEmpty(foreignUrlB)) {
			BCoreLog.d("初始化失败，config文件中，Key不存在，请检查");
            return;
        }

		BCoreLog.d("init url start");

		// Unknown or missing types fall to the domestic branch, whose type "1" is also the
		// default.
		String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", URL_TYPE_CHINA);
		if (URL_TYPE_FOREIGN.equals(urlType)) {
			mURLS = decodeUrls(new String[] {
                    foreignUrlA, foreignUrlB
            });
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_FOREIGN_TW.equals(urlType)) {
			mURLS = decodeUrls(new String[] {
                    foreignUrlB, foreignUrlA
            });
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_FOREIGN_TEST.equals(urlType)) {
			mURLS = decodeUrls(new String[] {
                    debugUrl
            });
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_DEBUG.equals(urlType)) {
			mURLS = decodeUrls(new String[] {
                    debugUrl
            });
			if (mURLS != null)
				LogUtils.d("debug urls:" + Arrays.toString(mURLS));
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
			isForeign = false;
		} else {
			// Example: with mUrlType DEFAULT, nextInt(2) returning 1 gives {chinaA, chinaB} and 0
			// gives {chinaB, chinaA}, so requests spread across both hosts.
			int index = -1;
			if (mUrlType == URL_TYPE_DEFAULT) {
				index = new Random().nextInt(2);
			} else if (mUrlType == URL_TYPE_JH) {
				index = 0;
			} else if (mUrlType == URL_TYPE_DH) {
				index = 1;
			}
			if (index == 1) {
				mURLS = decodeUrls(new String[] {
                        chinaUrlA, chinaUrlB
                }); // 负载均衡
			} else {
				mURLS = decodeUrls(new String[] {
                        chinaUrlB, chinaUrlA
                });
			}
			if (mURLS != null)
				LogUtils.d("china urls:" + Arrays.toString(mURLS));
			isForeign = false;
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
		}

		BCoreLog.v(isForeign + ": " + mURLS.toString());

		BCoreLog.d("init url end");
	}

	private String[] spliceUrls(String[] urls, String head, String end) {
		if (head == null) {
			head = "";
		}
		if (end == null) {
			end = "";
		}

		if (urls == null) {
			return new String[0];
		}
		String[] _urls = new String[urls.length];
		for (int i = 0; i < _urls.length; i++) {
			_urls[i] = head + urls[i] + end;
		}
		return _urls;
	}

	/**
	 * Does not call init, so it returns null until some other getter has loaded the hosts.
	 */
	public String getFirstUrl() {
		if (mURLS != null && mURLS.length > 0) {
			return mURLS[0];
		} else {
			return null;
		}
	}

	public String[] getHttpUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}

	public String[] getHttpsUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}

	public String[] getLoginVerifyUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
	}

	public String getNotifyUrl() {
		if (TextUtils.isEmpty(mURL))
			return null;
		return mURL + NOTIFY;
	}

	public String[] getOrderIDUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
	}

	public String getOrderUrl() {
		if (TextUtils.isEmpty(mURL))
			return null;
		return mURL + ORDER;
	}

	public String[] getOrderUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, ORDER);
	}

	public String getOtherUrl() {
		if (TextUtils.isEmpty(mURL))
			return null;
		return mURL + OTHER;
	}

	public String[] getOtherUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, OTHER);
	}

	/**
	 * Returns the cached array itself, or null when init could not load the config.
	 */
	public String[] getUrls() {
		init();
		return mURLS;
	}

	public String getlastUrl() {
		return mURL;
	}

	public boolean isForeign() {
		init();
		return isForeign;
	}

	/**
	 * True when game_type differs from "1" or when pay_mode is "2"; both settings default to "1".
	 */
	public boolean isOnlyURL() {
		if (!GAME_TYPE_ONLINE.equals(ConfigHandler.getInstance().getConfigInfo("game_type", GAME_TYPE_ONLINE))) {
			BCoreLog.v("单域名");
			return true;
		}
		if ("2".equals(ConfigHandler.getInstance().getConfigInfo("pay_mode", GAME_TYPE_ONLINE))) {
			BCoreLog.v("单域名");
			return true;
		}
		return false;
	}

	public void setLastUrl(String mURL) {
		if (mURL != null && mURL.contains(GET_ORDER_ID)) {
			int i = mURL.indexOf(GET_ORDER_ID);
			if (i > -1) {
				this.mURL = mURL.substring(0, i);
			}
		}
	}

}
