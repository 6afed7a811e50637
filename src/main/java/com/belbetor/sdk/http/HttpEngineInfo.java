/*
 * Holds one request's URL, method, optional POST parameters and callback, plus a new
 * BaseHttpRequester for each request. HttpEngineTask reads these package-private fields when it
 * runs.
 */
package com.belbetor.sdk.http;

import com.belbetor.sdk.http.handler.ResponseHanderInterface;
import com.belbetor.sdk.http.params.PostRequestParams;
import com.belbetor.sdk.http.requester.BaseHttpRequester;
import com.belbetor.sdk.http.requester.HttpRequester;

public class HttpEngineInfo
{
	final HttpRequester.Method httpMethod;
	final PostRequestParams requestParams;
	final ResponseHanderInterface handler;
	
	final HttpRequester requester;
	final String url;
	
	HttpEngineInfo(String url, HttpRequester.Method httpMethod, PostRequestParams requestParams, ResponseHanderInterface handler)
	{
		this.handler = handler;
		this.requester = new BaseHttpRequester();
		this.url = url;
		this.httpMethod = httpMethod;
		this.requestParams = requestParams;
	}
}
