/*
 * Wraps one shared AsyncHttpClient whose sendRequest gives each request its own HttpContext on top
 * of the shared one and wraps the response handler in a dynamic proxy. The proxy forwards every
 * callback to the caller's handler. Once the finish message is sent, it posts a task to the main
 * looper that holds the handler until the queue reaches that task. The static methods only pick a
 * client call: GET with query params, POST of an entity as raw text, POST of RequestParams, or
 * POST with a caller-chosen content type.
 */
package com.brivovo.beiduodoctor.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

	/**
	 * 每个请求用自己的上下文（cookie 仍共用）：几个请求同时用一个上下文时，会读到别的请求已释放的连接而失败。
	 * 回调对象一直持有到它的结果在主线程送到为止：android-async-http 1.4.4 的 Handler 只弱引用它，
	 * 请求线程结束后一旦 GC，结果就被丢掉，界面永远等不到回调。
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, final ResponseHandlerInterface responseHandler, Context context) {
			final Handler main = new Handler(Looper.getMainLooper());
			// The library receives this proxy in place of the caller's handler, so every
			// ResponseHandlerInterface call it makes passes through invoke.
			ResponseHandlerInterface kept = (ResponseHandlerInterface) Proxy.newProxyInstance(
					ResponseHandlerInterface.class.getClassLoader(), new Class<?>[] { ResponseHandlerInterface.class },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							try {
								return method.invoke(responseHandler, args);
							} catch (InvocationTargetException e) {
								// Unwraps the reflection wrapper so the library sees the handler's
								// own exception, not InvocationTargetException.
								throw e.getCause();
							} finally {
								if (method.getName().equals("sendFinishMessage")) {
									// 排在结束消息之后，运行前回调对象一直被它引用
									main.post(new Runnable() {
										@Override
										public void run() {
											responseHandler.getRequestURI();
										}
									});
								}
							}
						}
					});
			// A BasicHttpContext with a parent reads missing attributes, such as the cookie store,
			// from the shared context and keeps whatever this request sets to itself.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, kept, context);
		}
	};

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
		// The content type is always RAW_BODY, whatever the entity holds; postDownFile is the
		// variant that lets the caller choose it.
		client.post(context, url, entity, RAW_BODY, handler);
	}

	public static void postRequestParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static void postDownFile(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, entity, contentType, handler);
	}
}
