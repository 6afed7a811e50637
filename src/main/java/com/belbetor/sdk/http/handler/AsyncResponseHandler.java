/*
 * Delivers request callbacks on the Android main thread. The worker thread calls the
 * ResponseHanderInterface methods on the inner proxy. The proxy turns each call into a Message on
 * a main-looper Handler. handleMessage then passes each message to the abstract onAsync* method
 * that subclasses implement. The request id travels in arg1 and any payload travels in obj.
 */
package com.belbetor.sdk.http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncResponseHandler
{
	/**
	 * The proxy is bound to the main looper, so callbacks reach the main thread whichever thread
	 * created this handler.
	 */
	private final AsyncResponseHandlerProxy handlerProxy = new AsyncResponseHandlerProxy(Looper.getMainLooper());

	public final ResponseHanderInterface getResponseHanderInterface()
	{
		return handlerProxy;
	}

	class AsyncResponseHandlerProxy extends Handler implements ResponseHanderInterface
	{
		private static final int ASYNC_MSG_SEND_REQUEST = 0;
		private static final int ASYNC_MSG_RESPONSE_SUCCESS = 1;
		private static final int ASYNC_MSG_CANCEL_SEND = 2;
		/**
		 * The message codes are 0, 1, 2 and 4. Any other value falls to the default branch.
		 */
		private static final int ASYNC_MSG_OTHER_EXCEPTION = 4;
		
		AsyncResponseHandlerProxy(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case ASYNC_MSG_SEND_REQUEST:
					onAsyncSendRequest(msg.arg1);
					break;

				case ASYNC_MSG_RESPONSE_SUCCESS:
					onAsyncResponseSuccess(msg.arg1, (String) msg.obj);
					break;

				case ASYNC_MSG_CANCEL_SEND:
					onAsyncCancel(msg.arg1);
					break;
					
				case ASYNC_MSG_OTHER_EXCEPTION:
					onAsyncException(msg.arg1, (Exception) msg.obj);
					break;

				default:
					// An unknown code is reported as an exception instead of being dropped
					// silently.
					onAsyncException(msg.arg1, new IllegalArgumentException("This condition branch is undefined."));
					break;
			}
		}

		@Override
		public void onSendRequest(int reqId)
		{
			// The id is stored in both arg1 and arg2, but only arg1 is read.
			sendMessage(obtainMessage(ASYNC_MSG_SEND_REQUEST, reqId, reqId));
		}

		@Override
		public void onResponseSuccess(int reqId, String response)
		{
			sendMessage(obtainMessage(ASYNC_MSG_RESPONSE_SUCCESS, reqId, reqId, response));
		}

		@Override
		public void onCancel(int reqId)
		{
			sendMessage(obtainMessage(ASYNC_MSG_CANCEL_SEND, reqId, reqId));
		}

		@Override
		public void onException(int reqId, Exception ex)
		{
			sendMessage(obtainMessage(ASYNC_MSG_OTHER_EXCEPTION, reqId, reqId, ex));
		}
	}

	public abstract void onAsyncSendRequest(int reqId);

	public abstract void onAsyncResponseSuccess(int reqId, String response);

	public abstract void onAsyncCancel(int reqId);
	
	public abstract void onAsyncException(int reqId, Exception ex);
}
