/*
 * Keeps the SDK's login and configuration state as a write-through cache. Each save method puts
 * its value in the in-memory map mCacheBuffer and in the private preferences file, committing at
 * once. Read methods return the cached value, or fall back to the preferences file and usually
 * store what they find back in the map. Saved accounts are kept as a Base64-encoded JSON list,
 * most recent first and capped at five. The platform config, version info and id-card message live
 * only in memory, and the two report flags live only on disk. HttpEngineInterceptor writes into
 * this object as server responses arrive.
 */
package com.hn669.sdk.inner.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.RealNameInfo;
import com.hn669.sdk.inner.params.bean.VersionInfo;
import com.hn669.sdk.inner.secret.Base64;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Android SDK请求网络数据存储管理
 *
 */
public final class HttpEngineConduits {
    private static final String TAG = HttpEngineConduits.class.getSimpleName();
    private static final String FILE_NAME = "jh_wansdksy";
    /**
     * Upper bound on stored accounts; saveAllUserAccountInfo drops every entry past this many.
     */
    private static final int ACCOUNT_MAX_STORAGE_COUNT = 5;

    /**
     * Package-private so HttpEngineInterceptor can set it to true directly after a successful
     * login or register response; nothing in this class sets it back to false.
     */
    boolean isLoggedIn = false;//用来判断是否已经登录，包括自动登录
    /**
     * Package-private and mutated in place by HttpEngineInterceptor; clearRealnameInfo replaces
     * the whole object, so an old reference held elsewhere no longer sees later updates.
     */
    RealNameInfo realnameInfo = new RealNameInfo();//实名信息

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    /**
     * In-memory copy of the saved account list; readAllUserAccountInfo returns this same list, so
     * a caller that changes the returned list changes the cache.
     */
    private final List<AccountInfo> mUserAccountData;
    /**
     * Maps preference keys to their last read or written value; depending on the key the value is
     * a String, Integer, Long, Boolean or bean object, so each reader casts for its own key.
     */
    private final HashMap<String, Object> mCacheBuffer;

    HttpEngineConduits(Context context) {
        // One editor is created here and reused; every save method commits through it
        // synchronously.
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mUserAccountData = new ArrayList<AccountInfo>();
        mCacheBuffer = new HashMap<String, Object>();
    }

    /**
     * 是否开启广告
     **/
    private boolean openWindowContentView;

    public final boolean isOpenWindowContentView() {
        return openWindowContentView;
    }

    void setOpenWindowContentView(boolean openWindowContentView) {
        this.openWindowContentView = openWindowContentView;
    }

    /**
     * @Description: 判断当前是否登录
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public RealNameInfo getRealnameInfo() {
        return realnameInfo;
    }

    /**
     * @Description: 清空实名信息
     */
    void clearRealnameInfo() {
        // The fresh RealNameInfo lacks the adult flag taken from config, so re-applying the cached
        // config copies ConfigInfo.isAdult() into it again; when no config is cached, nothing is
        // copied.
        realnameInfo = new RealNameInfo();
        setPlatformConfigInfo(getPlatformConfigInfo());
    }

    /**
     * 保存用户的账户，针对用户主动登录成功或者注册成功保存而言的，<br></br>
     * 自动登录不进行调用该接口进行账户存储
     *
     * @param info 账户信息
     */
    public void saveUserAccount(AccountInfo info) {
        // Moves the account to the front whether or not it was already present, as judged by
        // AccountInfo.equals, so the list stays most recent first; e.g. saving B into [A,B,C]
        // gives [B,A,C]. A sixth distinct account then pushes the oldest out in
        // saveAllUserAccountInfo.
        List<AccountInfo> infos = readAllUserAccountInfo();
        if (!infos.contains(info)) {
            infos.add(0, info);
        } else {
            infos.remove(info);
            infos.add(0, info);
        }
        saveAllUserAccountInfo(infos);
    }

    /**
     * 保存所有用户的账户信息
     *
     * @param accountInfos 所有账户的集合
     */
    public void saveAllUserAccountInfo(List<AccountInfo> accountInfos) {
        // A null or empty list is ignored, so this method cannot clear the stored accounts;
        // deleteUserAccount persists even an empty list.
        if (accountInfos == null || accountInfos.isEmpty()) {
            return;
        }

        final int accountSize = accountInfos.size();
        if (accountSize > ACCOUNT_MAX_STORAGE_COUNT) {
            // Trims the given list in place, working back from the end; with 7 entries, i runs 6
            // then 5, which leaves indices 0 to 4.
            for (int i = accountSize - 1; i > ACCOUNT_MAX_STORAGE_COUNT - 1; --i) {
                accountInfos.remove(i);
            }
        }
        // A list obtained from readAllUserAccountInfo already is the cache, and clearing it first
        // would empty the very list being copied.
        if (accountInfos != mUserAccountData) {
            mUserAccountData.clear();
            mUserAccountData.addAll(accountInfos);
        }
        saveUserAccount();
    }

    private void saveUserAccount() {
        Gson gson = new Gson();
        // Serializes the whole cached list, so mUserAccountData must be updated before this is
        // called.
        final String jsonString = gson.toJson(mUserAccountData);
        WL.d(TAG, "saveAllUserAccountInfo ---->jsonString: " + jsonString);
        saveUserAccount(jsonString);
    }

    // 保存所有用户的账户信息
    private void saveUserAccount(String userAccount) {
        // The Base64 form goes into both the cache and preferences, so readUserAccount decodes
        // either source in the same way.
        if (!TextUtils.isEmpty(userAccount)) {
            try {
                byte[] encodeBytes = Base64.encode(userAccount.getBytes("UTF-8"), Base64.DEFAULT);
                String str = new String(encodeBytes, "UTF-8");
                mCacheBuffer.put("account", str);
                editor.putString("account", str);
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据用户名获取对应的用户信息
     */
    public AccountInfo findUserAccountByUsername(String username) {
        List<AccountInfo> infos = readAllUserAccountInfo();
        if (infos != null) {
            for (AccountInfo info : infos) {
                // Returns the first match in list order, which is the most recent one; username
                // must not be null because equals is called on it.
                if (info != null && username.equals(info.getUsername())) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 根据用户ID获取对应的用户信息
     */
    public AccountInfo findUserAccountByUserId(String userId) {
        List<AccountInfo> infos = readAllUserAccountInfo();
        if (infos != null) {
            for (AccountInfo info : infos) {
                if (info != null && userId.equals(info.getUserId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 返回本地存储的所有账户信息
     */
    public List<AccountInfo> readAllUserAccountInfo() {
        // Storage is read only while the cache is empty; once the cache is filled, later calls
        // return it without reading preferences. If nothing is stored, the list stays empty and
        // each call tries again.
        if (mUserAccountData.isEmpty()) {
            final String jsonString = readUserAccount();
            WL.d(TAG, "readAllUserAccountInfo ---->jsonString: " + jsonString);
            Type listType = new TypeToken<ArrayList<AccountInfo>>() {
            }.getType();
            Gson gson = new Gson();
            // temps can be null when nothing is stored, so a list is added only when parsing
            // produced one.
            List<AccountInfo> temps = gson.fromJson(jsonString, listType);
            if (temps != null) {
                mUserAccountData.addAll(temps);
            }
        }
        return mUserAccountData;
    }

    private String readUserAccount() {
        String accountInfo = "";
        // The encoded string is cached even when preferences hold nothing, so the preferences file
        // is read at most once for this key.
        if (mCacheBuffer.containsKey("account")) {
            accountInfo = (String) mCacheBuffer.get("account");
        } else {
            accountInfo = sharedPreferences.getString("account", "");
            mCacheBuffer.put("account", accountInfo);
        }

        if (!TextUtils.isEmpty(accountInfo)) {
            try {
                byte[] decodeBytes = Base64.decode(accountInfo, Base64.DEFAULT);
                return new String(decodeBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 删除账户
     */
    public void deleteUserAccount(AccountInfo accountInfo) {
        // Removal relies on AccountInfo.equals; the list is written back even when nothing was
        // removed or the list is now empty.
        if (mUserAccountData.contains(accountInfo)) {
            mUserAccountData.remove(accountInfo);
        }
        saveUserAccount();
    }

    /**
     * 保存当前登录用户的UID
     */
    public void saveCurrentLoginUserUID(String uid) {
        mCacheBuffer.put("uid", uid);
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * 得到上一次登录的用户的UID
     */
    public String readCurrentLoginUserUID() {
        // An empty cached value counts as missing, so an empty uid is read again from preferences
        // on each call; the other String readers below use the same pattern.
        String uid = (String) mCacheBuffer.get("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = sharedPreferences.getString("uid", "");
            mCacheBuffer.put("uid", uid);
        }
        return uid;
    }

    /**
     * 得到上一次登录的OAID
     */
    public String readCurrentOaid() {
        String uid = (String) mCacheBuffer.get("oaid");
        if (TextUtils.isEmpty(uid)) {
            uid = sharedPreferences.getString("oaid", "");
            mCacheBuffer.put("oaid", uid);
        }
        return uid;
    }

    /**
     * 保存上一次登录的OAID
     */
    public void saveCurrentOaid(String oaid) {
        mCacheBuffer.put("oaid", oaid);
        editor.putString("oaid", oaid);
        editor.commit();
    }

    /**
     * 保存当前登录用户的用户票据
     */
    public void saveCurrentLoginUserTickit(String ticket) {
        mCacheBuffer.put("ticket", ticket);
        editor.putString("ticket", ticket);
        editor.commit();
    }

    /**
     * 读取实名信息
     */
    public String readIdcardMsg() {
        // Kept only in memory, so this returns null until saveIdcardMsg has run in this process.
        String uid = (String) mCacheBuffer.get("idcardmsg");
        return uid;
    }

    /**
     * 保存实名信息
     */
    public void saveIdcardMsg(String ticket) {
        // Null and empty input are both stored as an empty string.
        mCacheBuffer.put("idcardmsg", TextUtils.isEmpty(ticket) ? "" : ticket);
    }

    /**
     * 得到当前登录用户的用户票据
     */
    public String readCurrentLoginUserTicket() {
        String uid = (String) mCacheBuffer.get("ticket");
        if (TextUtils.isEmpty(uid)) {
            uid = sharedPreferences.getString("ticket", "");
            mCacheBuffer.put("ticket", uid);
        }
        return uid;
    }

    /**
     * 保存当前的gameId
     */
    public void saveGameId(String gameId) {
        mCacheBuffer.put("gameId", gameId);
        editor.putString("gameId", gameId);
        editor.commit();
    }

    /**
     * 读取当前的gameId
     */
    public String readGameId() {
        String gameId = (String) mCacheBuffer.get("gameId");
        if (TextUtils.isEmpty(gameId)) {
            gameId = sharedPreferences.getString("gameId", "");
            mCacheBuffer.put("gameId", gameId);
        }
        return gameId;
    }

    /**
     * @return true永久禁止, false 不限制
     * @Description: 是否永久禁止悬浮窗权限申请
     */
    public boolean isForeverForbidAlertPermission() {
        // The value is cached only by the setter; until then, each call reads preferences, with a
        // default of false.
        if (mCacheBuffer.containsKey("AlertPermission")) {
            return (boolean) mCacheBuffer.get("AlertPermission");
        } else {
            return sharedPreferences.getBoolean("AlertPermission", false);
        }
    }

    /**
     * @Description: 设置是否需要永久禁止弹起悬浮窗权限申请
     */
    public void setForeverForbidAlertPermission(boolean isForever) {
        mCacheBuffer.put("AlertPermission", isForever);
        editor.putBoolean("AlertPermission", isForever);
        editor.commit();
    }

    //平台配置信息
    public void setPlatformConfigInfo(ConfigInfo info) {
        // Copies the config's adult flag into the current RealNameInfo before caching; a null info
        // is still stored, which clears the cached config.
        if (info != null) {
            realnameInfo.setConfigAdultState(info.isAdult());
        }
        mCacheBuffer.put("configInfo", info);
    }

    public ConfigInfo getPlatformConfigInfo() {
        return (ConfigInfo) mCacheBuffer.get("configInfo");
    }

    public void saveLastLoginPhoneNumber(String cellphone) {
        mCacheBuffer.put("cellphone", cellphone);
        editor.putString("cellphone", cellphone);
        editor.commit();
    }

    public String readLastLoginPhoneNumber() {
        String cellphone = (String) mCacheBuffer.get("cellphone");
        if (TextUtils.isEmpty(cellphone)) {
            cellphone = sharedPreferences.getString("cellphone", "");
            mCacheBuffer.put("cellphone", cellphone);
        }
        return cellphone;
    }

    /**
     * 存储上一次登录类型<br></br>
     * 【@param loginType】 0：一键登录<br></br>
     * 【@param loginType】 1：账号登录<br></br>
     * 【@param loginType】 2：快速注册<br></br>
     */
    public void writeLastLoginType(int loginType) {
        Log.e("loginType", "writeLastLoginType " + loginType);
        mCacheBuffer.put("loginType", loginType);
        editor.putInt("loginType", loginType);
        editor.commit();
    }

    /**
     * 读取上一次登录类型<br></br>
     * 【@param loginType】 0：一键登录<br></br>
     * 【@param loginType】 1：账号登录<br></br>
     * 【@param loginType】 2：快速注册<br></br>
     */
    public int readLastLoginType() {
        // With nothing cached or saved, the default is 0 when XmlUtils.isPutInChannel() is true
        // and the SDK version name equals the literal below, and 1 otherwise; the instanceof check
        // applies the same default if the cached value is not an Integer.
        Object loginType = mCacheBuffer.get("loginType");
        Log.e("loginType", "readLastLoginType out." + loginType);
        if (loginType == null) {
            //渠道包且SDK版本为3.1.12时默认一键登录
            loginType = sharedPreferences.getInt("loginType", (XmlUtils.isPutInChannel() && "3.1.12".equals(XmlUtils.getSdkVersionName())) ? 0 : 1);
            mCacheBuffer.put("loginType", loginType);
            Log.e("loginType", "readLastLoginType." + loginType);
        }
        int type = (loginType instanceof Integer) ? (Integer) loginType : ((XmlUtils.isPutInChannel() && "3.1.12".equals(XmlUtils.getSdkVersionName())) ? 0 : 1);
        return type;
    }

    /**
     * 存储是否需要自动登录
     */
    public void writeAutoLogin(boolean auto) {
        mCacheBuffer.put("autoLogin", auto);
        editor.putBoolean("autoLogin", auto);
        editor.commit();
    }

    /**
     * 读取是否需要自动登录
     */
    public boolean readAutoLogin() {
        Object loginType = mCacheBuffer.get("autoLogin");
        if (loginType == null) {
            // Defaults to true when auto-login was never written.
            loginType = sharedPreferences.getBoolean("autoLogin", true);
            mCacheBuffer.put("autoLogin", loginType);
        }
        boolean type = (loginType instanceof Boolean) ? (Boolean) loginType : true;
        return type;
    }

    /**
     * 存储需要的id
     */
    public void writeVersionDownloadId(long downloadId) {
        mCacheBuffer.put("downloadId", downloadId);
        editor.putLong("downloadId", downloadId);
        editor.commit();
    }

    /**
     * 读取存储的id
     */
    public long readVersionDownloadId() {
        // Defaults to 0 when never written; the cached value is a Long because
        // writeVersionDownloadId boxes a long.
        Long downloadId = (Long) mCacheBuffer.get("downloadId");
        if (downloadId == null) {
            downloadId = sharedPreferences.getLong("downloadId", 0);
            mCacheBuffer.put("downloadId", downloadId);
        }
        return downloadId;
    }

    /**
     * 缓存版本信息
     */
    public void cacheVersionInfo(VersionInfo versionInfo) {
        // containsValue scans the values under every key, so a VersionInfo equal to any cached
        // value is not stored again; otherwise it replaces the previous version info.
        if (!mCacheBuffer.containsValue(versionInfo)) {
            mCacheBuffer.put("versionInfo", versionInfo);
        }
    }

    /**
     * 读取版本信息，注意如果没有缓存数，那么就会返回一个空的对象
     */
    public VersionInfo readVersionInfo() {
        Object object = mCacheBuffer.get("versionInfo");
        if (object instanceof VersionInfo) {
            return (VersionInfo) object;
        }
        // The empty VersionInfo is not cached, so each call made while nothing is cached returns a
        // different object.
        return new VersionInfo();
    }

    /**
     * 存储请求推送信息的时间
     */
    public void saveLastPushTime(String lastTime) {
        mCacheBuffer.put("last_push_time", lastTime);
        editor.putString("last_push_time", lastTime);
        editor.commit();
    }

    /**
     * 读取上次请求推送消息的时间
     */
    public String readLastPushTime() {
        String cellphone = (String) mCacheBuffer.get("last_push_time");
        if (TextUtils.isEmpty(cellphone)) {
            // Defaults to the string "0" when no push time was saved.
            cellphone = sharedPreferences.getString("last_push_time", "0");
            mCacheBuffer.put("last_push_time", cellphone);
        }
        return cellphone;
    }

    /**
     * 上报数据的状态信息
     *
     * @param report 1上报过  2没有上报
     */
    public void saveReportRegist(int report) {
        // Written only to preferences; this class has no method that reads this key.
        editor.putInt("report_regist", report);
        editor.commit();
    }


    /**
     * 上报数据的状态信息
     * 上报激活信息
     *
     * @param report 1上报过  2没有上报
     */
    public void saveReportActive(int report) {
        editor.putInt("report_active", report);
        editor.commit();
    }

    /**
     * 是否关闭短信登录
     * 0.不关闭，1关闭
     */
    public void saveClosePhoneLogin(int close) {
        mCacheBuffer.put("close_phone_login", close);
        editor.putInt("close_phone_login", close);
        editor.commit();
    }

    /**
     * 是否关闭短信登录
     * false不关闭，true关闭
     */
    public boolean readClosePhoneLogin() {
        // Any value other than 1, including the default 0, means phone login stays open.
        if (mCacheBuffer.containsKey("close_phone_login")) {
            return ((Integer) mCacheBuffer.get("close_phone_login")) == 1 ? true : false;
        } else {
            return sharedPreferences.getInt("close_phone_login", 0) == 1 ? true : false;
        }
    }

    /**
     * 保存悬浮窗类型
     */
    public void saveFloatWindowType(String type) {
        type = TextUtils.isEmpty(type) ? "" : type;
        mCacheBuffer.put("float_window_type", type);
        editor.putString("float_window_type", type);
        editor.commit();
    }

    /**
     * 读取悬浮窗类型
     */
    public String readFloatWindowType() {
        String type = "";
        // A value read from preferences is not stored in the cache, so each call made before a
        // save reads preferences again.
        if (mCacheBuffer.containsKey("float_window_type")) {
            type = (String) mCacheBuffer.get("float_window_type");
        } else {
            type = sharedPreferences.getString("float_window_type", "");
        }
        return type;
    }

    /**
     * 身份认证样式
     * 0=默认 1=接入方界面
     */
    public void saveIDcardUiType(int type) {
        mCacheBuffer.put("idcard_ui_type", type);
        editor.putInt("idcard_ui_type", type);
        editor.commit();
    }

    /**
     * 身份认证样式
     * 0=默认 1=接入方界面
     */
    public int readIDcardUiType() {
        if (mCacheBuffer.containsKey("idcard_ui_type")) {
            // Defaults to 0 when neither the cache nor preferences hold a value.
            return (int) mCacheBuffer.get("idcard_ui_type");
        } else {
            return sharedPreferences.getInt("idcard_ui_type", 0);
        }
    }

    public void saveNeedPull(int need) {
        mCacheBuffer.put("need_pull_activity", need);
        editor.putInt("need_pull_activity", need);
        editor.commit();
    }

    /**
     * false 不需要拉起，true需要拉起
     */
    public boolean readNeedPull() {
        if (mCacheBuffer.containsKey("need_pull_activity")) {
            return ((Integer) mCacheBuffer.get("need_pull_activity")) == 1 ? true : false;
        } else {
            // Unlike close_phone_login, the default here is 1, so this returns true until a config
            // response saves another value.
            return sharedPreferences.getInt("need_pull_activity", 1) == 1 ? true : false;
        }
    }


}
