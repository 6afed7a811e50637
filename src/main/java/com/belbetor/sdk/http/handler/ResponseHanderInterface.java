/*
 * Callbacks that a running request reports to, each carrying the request's task id.
 */
package com.belbetor.sdk.http.handler;

public interface ResponseHanderInterface
{
	void onSendRequest(int reqId);

	void onResponseSuccess(int reqId, String responseData);

	void onCancel(int reqId);
	
	void onException(int reqId, Exception ex);
}
