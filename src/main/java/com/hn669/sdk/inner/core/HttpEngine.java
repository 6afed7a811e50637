/*
 * Runs the SDK's HTTP requests on a background thread pool and gives each request a numeric id for
 * later cancellation. Each public endpoint method stamps shared channel, version and device fields
 * onto its request parameters through createCommonRequestParams. It then wraps them as a POST task
 * bound to the caller's response handler and submits it; get builds a GET task instead. Submitted
 * tasks are kept in a map by id so cancelTask can find them, and once shutdown has run, every
 * submit returns -1 and nothing is queued.
 */
package com.hn669.sdk.inner.core;

import android.text.TextUtils;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.handler.AsyncResponseHandler;
import com.hn669.sdk.inner.handler.ResponseHanderInterface;
import com.hn669.sdk.inner.params.AccountInfosRequestParams;
import com.hn669.sdk.inner.params.AccountInfosTokenRequestParams;
import com.hn669.sdk.inner.params.ActivityRequestParams;
import com.hn669.sdk.inner.params.AlipayAuthRequestParams;
import com.hn669.sdk.inner.params.AlipayRealnameParams;
import com.hn669.sdk.inner.params.BaseRequestParams;
import com.hn669.sdk.inner.params.BindPhoneReuqestParams;
import com.hn669.sdk.inner.params.BoxLoginRequestParams;
import com.hn669.sdk.inner.params.CheckVersionRequestParams;
import com.hn669.sdk.inner.params.ConfigInfoRequestParams;
import com.hn669.sdk.inner.params.CreateOrderRequestParams;
import com.hn669.sdk.inner.params.CreatePlatformOrderRequestParams;
import com.hn669.sdk.inner.params.LoginRequestParams;
import com.hn669.sdk.inner.params.LogoutRequestParams;
import com.hn669.sdk.inner.params.ModifyPasswordReuqestParams;
import com.hn669.sdk.inner.params.PayChannelReuqestParams;
import com.hn669.sdk.inner.params.PlatformCoinDetailParams;
import com.hn669.sdk.inner.params.PlatformCoinRequestParams;
import com.hn669.sdk.inner.params.PostRequestParams;
import com.hn669.sdk.inner.params.PushInfoRequestParams;
import com.hn669.sdk.inner.params.QuickRegisterRequestParams;
import com.hn669.sdk.inner.params.RegisterRequestParams;
import com.hn669.sdk.inner.params.RewardVideoRequestParams;
import com.hn669.sdk.inner.params.RoleInfoRequestParams;
import com.hn669.sdk.inner.params.SendVerifyReuqestParams;
import com.hn669.sdk.inner.params.TencentLoginRequestParams;
import com.hn669.sdk.inner.params.UuidRequestParams;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK请求引擎类<br/>
 */
public final class HttpEngine{

    /**
     * Log tag used by the WL.d calls.
     */
    private static final String TAG = HttpEngine.class.getSimpleName();

    /**
     * Set to null by shutdown; submitTask and isShutdown both treat null as shut down.
     */
    ExecutorService httpThreadPool;
    /**
     * Maps each submitted task's id to its task; entries are removed only by cancelTask.
     */
    HashMap<Integer, HttpEngineTask> tasks;

    /**
     * A size of 1 or less, including 0 or a negative value, gives one worker, so
     * newFixedThreadPool's IllegalArgumentException for sizes below 1 is never hit. For example, 4
     * gives a fixed pool of four threads.
     */
    HttpEngine( int threadPoolSize ) {
        if(threadPoolSize<=1) {
            httpThreadPool = Executors.newSingleThreadExecutor();
        } else {
            httpThreadPool = Executors.newFixedThreadPool(threadPoolSize);
        }
        tasks = new HashMap<Integer, HttpEngineTask>();
    }

    /**
     * ExecutorService.shutdown lets already queued and running tasks finish. Nulling the field
     * afterwards makes a second call do nothing but skip the log line.
     */
    public void shutdown(){
        if(httpThreadPool!=null && !httpThreadPool.isShutdown()){
            httpThreadPool.shutdown();
            httpThreadPool = null;
            WL.d(TAG, "Destroy HttpEngine thread pool");
        }
    }

    /**
     * A pool that is null after shutdown counts as shut down.
     */
    public boolean isShutdown( ){
        if(httpThreadPool == null)
            return true;

        return httpThreadPool.isShutdown();
    }

    /**
     * Returns -1 without storing or running the task when the pool is gone. The id comes from the
     * task itself, and a task reusing an existing id replaces the earlier map entry.
     */
    protected int submitTask( final HttpEngineTask task ){

        if(httpThreadPool==null || httpThreadPool.isShutdown()) {
            return -1;
        }

        final int taskId = task.getCurrentTaskId();
        this.tasks.put(taskId, task);
        // Stored in the map before execute, so cancelTask can find the task even while it is still
        // queued.
        this.httpThreadPool.execute(task);
        WL.d(TAG, "Submit new task, id: " + taskId);

        return taskId;
    }

    /**
     * Removes the entry before cancelling, so an unknown or already cancelled id only logs.
     */
    public void cancelTask( int taskId ){
        WL.d(TAG, "Cancel old task, id: " + taskId);
        HttpEngineTask task = tasks.remove(taskId);
        if( task != null ){
            task.cancel();
        }
    }

    /**
     * A null handler is allowed and becomes a null handler interface for the task. Returns the
     * task id, or -1 if the engine is shut down.
     */
    protected int get( String url, AsyncResponseHandler handler ){
        ResponseHanderInterface handlerInterface = null;
        if( handler == null){
            handlerInterface = null;
        } else {
            handlerInterface = handler.getResponseHanderInterface();
        }
        HttpEngineTask task = HttpEngineTask.createHttpGetEngineTask(url, handlerInterface);
        final int taskId = this.submitTask(task);
        return taskId;
    }

    /**
     * Same flow as get, but builds a POST task carrying the wrapped parameters.
     */
    protected int post( String url, PostRequestParams requestParams, AsyncResponseHandler handler ){
        ResponseHanderInterface handlerInterface = null;
        if( handler == null){
            handlerInterface = null;
        } else {
            handlerInterface = handler.getResponseHanderInterface();
        }
        HttpEngineTask task = HttpEngineTask.createHttpPostEngineTask(url, requestParams, handlerInterface);
        final int taskId = this.submitTask(task);
        return taskId;
    }

    /**
     * Each endpoint method below uses the same route: stamp common fields, wrap the parameters,
     * and POST to the caller's url. Each returns the task id, or -1 after shutdown.
     */
    public int getPlatformConfig( String url, ConfigInfoRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getAccountInfosByPhone( String url, AccountInfosRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getAccountInfosByToken( String url, AccountInfosTokenRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int tencentLogin( String url, TencentLoginRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getUuid( String url, UuidRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int login( String url, LoginRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    /**
     * This overload is chosen by the static type BoxLoginRequestParams; it otherwise behaves like
     * the other login method.
     */
    public int login(String url, BoxLoginRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int quickRegister( String url, QuickRegisterRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int register( String url, RegisterRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int logout( String url, LogoutRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int sendPhoneVerify( String url, SendVerifyReuqestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int bindPhoneNumber( String url, BindPhoneReuqestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int alipayAuth( String url, AlipayAuthRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int alipayRealname( String url, AlipayRealnameParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int modifyPassword( String url, ModifyPasswordReuqestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    /**
     * Order creation uses the same shared fields as every other endpoint, so channel and version
     * travel with the order too.
     */
    public int createOrder( String url, CreateOrderRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int createPlatCoinOrder( String url, CreatePlatformOrderRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int platformCoin( String url, PlatformCoinRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int platformCoinDetail( String url, PlatformCoinDetailParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getPayChannel( String url, PayChannelReuqestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int uploadRoleInfo( String url, RoleInfoRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int checkVersion( String url, CheckVersionRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getGameActivityInfo( String url, ActivityRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    public int getGamePushInfo( String url, PushInfoRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    /**
     * Last of the endpoint wrappers; a new endpoint follows the same one-line pattern with its own
     * params type.
     */
    public int reportVideoReward( String url, RewardVideoRequestParams requestParams, AsyncResponseHandler handler ){
        return this.post(url, this.createCommonRequestParams(requestParams), handler);
    }

    /**
     * Mutates the caller's params object in place before wrapping it. Null params skip all
     * stamping and are passed straight to PostRequestParams.createRequestParams.
     */
    private PostRequestParams createCommonRequestParams(BaseRequestParams requestParams){
        if(requestParams != null){
            String ttChannel = WanSDK.getInstance().getTouTiaoChannel();
            // TextUtils.isEmpty treats both null and "" as empty. In that case the channel id
            // comes from XmlUtils; otherwise the non-empty value from getTouTiaoChannel takes
            // priority.
            if(TextUtils.isEmpty(ttChannel)){
                requestParams.setChannelId(XmlUtils.getSdkChannelId());
            } else {
                requestParams.setChannelId(ttChannel);
            }
            // Channel key and SDK version name are stamped on every request regardless of which
            // channel id was chosen.
            requestParams.setChannel_str(XmlUtils.getSdkChannelKey());
            requestParams.setInner_sdk_version(XmlUtils.getSdkVersionName());
            // 渠道侧游戏版本
            requestParams.setGameVersionCode(XmlUtils.getChannelGameVersionCode());
            requestParams.setGameVersionName(XmlUtils.getChannelGameVersionName());
            // The conduits come from the HttpEngineApi singleton. readCurrentOaid is called once
            // for the check and again for the value.
            HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
            // Only a non-empty OAID is set; otherwise the params keep whatever device OAID they
            // already held.
            if(!TextUtils.isEmpty(conduits.readCurrentOaid())){
                requestParams.setDeviceOaid(conduits.readCurrentOaid());
            }
        }
        // Wraps the stamped params for posting; post hands the result to the task unchanged.
        return PostRequestParams.createRequestParams(requestParams);
    }

}
