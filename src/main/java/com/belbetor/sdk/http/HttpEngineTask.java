/*
 * Runnable that carries out one HTTP request on the engine's worker thread and reads the whole
 * response body as UTF-8 text. It reports to the optional callback: onSendRequest first, then
 * onResponseSuccess, onException or onCancel. Cancellation is cooperative: a cancel() call or a
 * thread interrupt is only noticed at checks made before reading and after each chunk. On exit the
 * task closes its streams and removes its own entry from the engine's task map.
 */
package com.belbetor.sdk.http;

import com.belbetor.sdk.http.handler.ResponseHanderInterface;
import com.belbetor.sdk.http.params.PostRequestParams;
import com.belbetor.sdk.http.requester.HttpRequester;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HttpEngineTask implements Runnable
{
	private static final String TAG = HttpEngineTask.class.getSimpleName();
	
	/**
	 * This is atomic because cancel() comes from the caller's thread while run() reads the flag on
	 * the worker thread.
	 */
	private AtomicBoolean isCanceled = new AtomicBoolean(false);
	
	private final HttpEngineInfo engineInfo;
	private final HttpRequester httpRequester;
	private final ResponseHanderInterface handler;
	
	private final int taskCount;
	
	private HttpEngineTask(HttpEngineInfo engineInfo)
	{
		this.httpRequester = engineInfo.requester;
		this.handler = engineInfo.handler;
		this.engineInfo = engineInfo;
		this.taskCount = EngineTaskCount.init();
	}
	
	public static HttpEngineTask createHttpGetEngineTask(String url, ResponseHanderInterface handler)
	{
		return createHttpEngineTask(url, HttpRequester.Method.GET, null, handler);
	}
	
	public static HttpEngineTask createHttpPostEngineTask(String url, PostRequestParams requestParams, ResponseHanderInterface handler)
	{
		return createHttpEngineTask(url, HttpRequester.Method.POST, requestParams, handler);
	}
	
	protected static HttpEngineTask createHttpEngineTask(String url, HttpRequester.Method method, PostRequestParams requestParams, ResponseHanderInterface handler)
	{
		HttpEngineInfo eninfo = new HttpEngineInfo(url, method, requestParams, handler);
		HttpEngineTask task = new HttpEngineTask(eninfo);
		return task;
	}
	
	public final int getCurrentTaskId()
	{
		return this.taskCount;
	}
	
	public final void cancel()
	{
		isCanceled.set(true);
	}
	
	private void checkTaskCancelled() throws TaskCancelledException
	{
        // Thread.interrupted() clears the interrupt flag as it tests it, so an interrupt is
        // reported only once.
        if (isTaskInterrupted() || isCancelledTask()) throw new TaskCancelledException();
	}
	
    private boolean isTaskInterrupted()
    {
        if (Thread.interrupted())
        {
            Log.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
            return true;
        }
        
        return false;
    }
    
    private boolean isCancelledTask()
    {
    	return isCanceled.get();
    }
	
	@Override
	public void run()
	{
		if (null != handler)
		{
			// This fires with the task id before the connection is opened.
			handler.onSendRequest(taskCount);
		}
		
		StringBuilder builder = new StringBuilder();
		InputStream inputStream = null;
		InputStreamReader reader = null;
		try
		{
			inputStream = httpRequester.getInputStream(engineInfo.url, engineInfo.httpMethod, engineInfo.requestParams);
			reader = new InputStreamReader(inputStream, "utf-8");
			
			// This check runs once after the connection opens, so a cancel made during connect
			// reports onCancel, not success.
			checkTaskCancelled();
			int lenght;
			// The body is read in chunks of 1024 characters. A 2500-character body takes reads of
			// 1024, 1024 and 452 characters.
			char[] buffer = new char[1024];
			while ((lenght = reader.read(buffer)) != -1)
			{
				builder.append(buffer, 0, lenght);
				// A cancel between chunks discards the partial body.
				checkTaskCancelled();
			}
			
			if (null != handler)
			{
				// Success is reported only after the stream reaches its end.
				handler.onResponseSuccess(taskCount, builder.toString());
			}
			Log.d(TAG, "run ---> response result: " + builder.toString());
		}
		catch (UnsupportedEncodingException e)
		{
			// UnsupportedEncodingException is a subclass of IOException, so its catch clause must
			// come before the IOException clause.
			Log.e(TAG, "run ---> UnsupportedEncodingException");
			if (null != handler)
			{
				handler.onException(taskCount, e);
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "run ---> IOException: " + e.getLocalizedMessage());
			if (null != handler)
			{
				handler.onException(taskCount, e);
			}
		}
		catch (TaskCancelledException e)
		{
			Log.e(TAG, "run ---> TaskCancelledException");
			if (null != handler)
			{
				handler.onCancel(taskCount);
			}
		}
		finally
		{
			IoUtils.closeSilently(reader);
			IoUtils.closeSilently(inputStream);
			// This runs on every exit path. It removes the map entry, and setting the flag on a
			// task that has already finished has no effect.
			HttpEngine.getInstance().cancelTask(taskCount);
		}
	}
	
	private static class EngineTaskCount
	{
		private static int count = 0;
		
		public static int init()
		{
			// Ids start at 1. If the counter goes past Integer.MAX_VALUE it wraps to MIN_VALUE,
			// which is negative, so it is reset and 0 is returned. This keeps ids from ever
			// equalling submitTask's -1 failure value.
			if (++count < 0)
			{
				count = 0;
			}
			
			return count;
		}
	}
	
	/**
	 * This checked exception exists only to leave the read loop and land in the cancel branch.
	 */
	private static class TaskCancelledException extends Exception
	{
	}
}
