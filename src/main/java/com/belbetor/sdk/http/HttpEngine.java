/*
 * Singleton that queues HTTP requests on one background thread and returns an integer id for each
 * request. Each public API call wraps its typed parameters into a POST body, or builds a GET URL,
 * and passes the caller's AsyncResponseHandler to the task as its callback interface. Queued tasks
 * are kept in a map keyed by id so that cancelTask can flag them. Each task removes its own entry
 * through cancelTask when it finishes. After shutdown, submitTask returns -1 for every later
 * request.
 */
package com.belbetor.sdk.http;

import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.handler.ResponseHanderInterface;
import com.belbetor.sdk.http.params.AlipayPwdRedRequestParams;
import com.belbetor.sdk.http.params.DeviceInfoRequestParams;
import com.belbetor.sdk.http.params.DevicePushTokenRequestParams;
import com.belbetor.sdk.http.params.JhInitRequestParams;
import com.belbetor.sdk.http.params.LoginRequestParams;
import com.belbetor.sdk.http.params.OrderInfoRequestParams;
import com.belbetor.sdk.http.params.PostRequestParams;
import com.belbetor.sdk.http.params.RoleInfoRequestParams;
import com.belbetor.sdk.log.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpEngine
{
	private static final String TAG = HttpEngine.class.getSimpleName();
	
	private static HttpEngine instance;
	/**
	 * Thread pool.
	 */
	ExecutorService httpThreadPool;
	/**
	 * Task container.
	 */
	HashMap<Integer, HttpEngineTask> tasks;
	
	private HttpEngine()
	{
		// A single worker thread runs the tasks one at a time, in the order they were submitted.
		httpThreadPool = Executors.newSingleThreadExecutor();
		tasks = new HashMap<Integer, HttpEngineTask>();
	}
	
	public static HttpEngine getInstance()
	{
		// The engine is created lazily on the first call, and every later call returns that same
		// object.
		if (null == instance)
		{
			instance = new HttpEngine();
		}
		return instance;
	}
	
	public void shutdown()
	{
		if (null != httpThreadPool && !httpThreadPool.isShutdown())
		{
			httpThreadPool.shutdown();
			// A null pool makes isShutdown return true and makes submitTask refuse new work. Tasks
			// already queued still run, because shutdown() lets them finish.
			httpThreadPool = null;
			Log.d(TAG, "Destroy HttpEngine thread pool");
		}
	}
	
	public boolean isShutdown()
	{
		if (null == httpThreadPool)
		{
			// A null pool means shutdown has already run.
			return true;
		}
		return httpThreadPool.isShutdown();
	}
	
	/**
	 * Submit http task.
	 * @param task
	 */
	protected int submitTask(HttpEngineTask task)
	{
		if (null != httpThreadPool && !httpThreadPool.isShutdown())
		{
			// The id was assigned when the task was built, from the task class's own counter.
			int taskId = task.getCurrentTaskId();
			// record current task.
			tasks.put(taskId, task);
			// The task starts only after its map entry exists. Its finally block calls cancelTask
			// to remove that entry, so if a fast task ran before the put, it would leave a stale
			// entry behind.
			httpThreadPool.execute(task);
			Log.d(TAG, "Submit new task, id: " + taskId);
			return taskId;
		}
		// -1 means the request was never queued, and no callback will fire for it.
		return -1;
	}
	
	public void cancelTask(int taskId)
	{
		Log.d(TAG, "Cancel old task, id: " + taskId);
		// Finished tasks also come through here to remove themselves. An unknown or already
		// removed id does nothing except write the log line.
		HttpEngineTask task = tasks.remove(taskId);
		if (null != task)
		{
			// This only sets a flag. The running task sees it at its next check and reports
			// onCancel.
			task.cancel();
		}
	}
	
	protected int get(String url, AsyncResponseHandler handler)
	{
		// With a null handler, the task runs without reporting any callbacks.
		ResponseHanderInterface handlerInterface = null == handler ? null : handler.getResponseHanderInterface();
		HttpEngineTask task = HttpEngineTask.createHttpGetEngineTask(url, handlerInterface);
		return submitTask(task);
	}
	
	protected int post(String url, PostRequestParams requestParams, AsyncResponseHandler handler)
	{
		ResponseHanderInterface handlerInterface = null == handler ? null : handler.getResponseHanderInterface();
		HttpEngineTask task = HttpEngineTask.createHttpPostEngineTask(url, requestParams, handlerInterface);
		return submitTask(task);
	}
	
	/** 登录 */
	public int login(String domain, LoginRequestParams requestParams, AsyncResponseHandler handler)
	{
		// The domain string is the full request URL. Each typed method below differs only in the
		// type of parameters it converts into the POST body.
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}
	
	/** 支付宝密码红包 */
	public int alipayPwdRed(String domain, AlipayPwdRedRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}

	/** 聚合初始化 */
	public int jhInit(String domain, JhInitRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}
	
	/** 上报采集到的设备信息 */
	public int submitDeviceInfo(String domain, DeviceInfoRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}

	/** 提交角色信息 */
	public int submitUserRoleInfo(String domain, RoleInfoRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}

	/** 更新设备推送Token */
	public int submitDevicePushToken(String domain, DevicePushTokenRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}

	/** 获取支付请求参数 */
	public int getOrderId(String domain, OrderInfoRequestParams requestParams, AsyncResponseHandler handler)
	{
		return post(domain, PostRequestParams.createRequestParams(requestParams), handler);
	}
	
	/** 查询订单状态 */
	public int queryOrderStatus(String domain, String appId, String channelId, String orderNo, AsyncResponseHandler handler)
	{
		// {host:prot}/check_order_pay/appID/{appID}/channelID/{channelID}/channelOrderID/{channelOrderID}
		StringBuilder builder = new StringBuilder(domain);
		builder.append("/check_order_pay");
		builder.append("/appID/").append(appId);
		builder.append("/channelID/").append(channelId);
		builder.append("/channelOrderID/").append(orderNo);
		// The order query is a plain GET request with no body.
		return get(builder.toString(), handler);
	}
}
