/*
 * Runs one Apache HttpClient request at a time on the calling thread and reports the outcome to a
 * RequestListener. execute builds the client if there is none, sends the request, passes the
 * response to handleResponse, then shuts the connection manager down and drops the client, so each
 * call builds a fresh client. A transport failure leaves the response null, which the listener
 * receives as error code -5.
 */
package com.quarorix.android.service.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求执行器 <p>提供请求结果回调
 * 
 */
public final class HttpExecutor {
	
	/* http client */
	private HttpClient httpClient;
	/* request result listener */
	private RequestListener listener;
	
	/**
	 * 创建HTTP请求执行器，指定结果监听器
	 * @param listener
	 */
	public HttpExecutor(RequestListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 初始化HTTP客户端
	 */
	private void ensureClient () {
		// Both the connect timeout and the read timeout are 30000 ms, and http and https are
		// mapped to ports 80 and 443.
		if (httpClient == null) {
			// connection
			HttpParams basicParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicParams, 30000);
			HttpConnectionParams.setSoTimeout(basicParams, 30000);
			HttpConnectionParams.setSocketBufferSize(basicParams, 8192);
			// protocol
			HttpProtocolParams.setUseExpectContinue(basicParams, false);
			
			// scheme
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			
			// manager, client
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					basicParams, schemeRegistry);
			httpClient = new DefaultHttpClient(ccm, basicParams);
		}
	}
	
	/**
	 * 处理HTTP请求结果
	 */
	private void handleResponse (HttpResponse httpResponse) {
		// With a null listener the response is not read; closeClient still releases the connection
		// afterwards.
		if (listener != null) {
			if (httpResponse == null) {
				// error
				listener.onError(-5, null);
			}
			else {
				/* 网络状态码 */
				final int returnCode = httpResponse.getStatusLine()
						.getStatusCode();
				// Only 200, 201 and 202 count as success; for example, a 404 with body "x" calls
				// onError(404, "x"). If reading the entity as UTF-8 throws, onError receives the
				// status code and a null message.
				try {
					/* 网络数据体 */
					String response = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					String logMessage = "http response:" + response;
					if (returnCode != HttpStatus.SC_OK
							&& returnCode != HttpStatus.SC_CREATED
							&& returnCode != HttpStatus.SC_ACCEPTED) {
						listener.onError(returnCode, response);
					}
					else {
						listener.onSuccess(response);
					}
				}
				catch (ParseException e) {
					// parse errror
					listener.onError(returnCode, null);
				}
				catch (IOException e) {
					// parse errror
					listener.onError(returnCode, null);
				}
			}
		}
	}
	
	/**
	 * 销毁请求运行时环境
	 */
	private void closeClient() {
		// Shutting down the manager closes its pooled connections, and clearing the field makes
		// the next ensureClient build a new client.
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}
	
	// ============================================================
	/* exposure */
	
	/**
	 * 执行编辑好的HTTP请求
	 * 
	 * @param httpRequest
	 */
	public final void execute(HttpRequestBase httpRequest) {
		/* connection established ? */
		ensureClient();
		
		/* http response */
		HttpResponse httpResponse = null;
		/* 客户端协议缺陷 */
		try {
			// Protocol and I/O failures are only printed, which leaves httpResponse null so that
			// handleResponse reports code -5.
			httpResponse = httpClient.execute(httpRequest);
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		/* handle response */
		handleResponse(httpResponse);
		
		/* release */
		closeClient();
	}
	
}
