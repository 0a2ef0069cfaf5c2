package com.brivovo.beiduodoctor.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 访问后台接口的客户端，回调在调用者的线程（主线程）上
 */
public class YzyHttpClient {
	/** 以 RequestParams.toString() 原样发送的请求体，由后台自己解析 */
	private static final String RAW_BODY = "text/plain; charset=UTF-8";

	/** 每个请求用自己的上下文（cookie 仍共用）：几个请求同时用一个上下文时，会读到别的请求已释放的连接而失败 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
					context);
		}
	};

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	public static void get1(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		get(context, url, params, handler);
	}

	public static void get3(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		get(context, url, params, handler);
	}

	public static void get4(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		get(context, url, params, handler);
	}

	public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
		client.post(context, url, entity, RAW_BODY, handler);
	}

	public static void postRequestParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static void postDownFile2(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, entity, contentType, handler);
	}
}
