/*
 * Base for service-specific OAuth clients. It holds an OAuthConsumer built from the consumer key
 * and secret, a callback URL, the token lifetime string, and a TransactionEngine that runs
 * submitted transactions. The constructor rejects an empty key or secret with a
 * NullPointerException. The consumer's signing base string is the consumer secret and the token
 * secret joined by '&', set in initConsumer and rebuilt by updateConsumer. createRequest and
 * createUploadRequest build Apache requests for transactions to run.
 */
package com.quarorix.android.service.api;

import com.quarorix.android.transaction.Transaction;
import com.quarorix.android.transaction.TransactionEngine;
import com.quarorix.android.transaction.TransactionListener;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.oauth.OAuthConsumer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * OAuth客户端
 */
public abstract class OAuthClient {
	private OAuthConsumer consumer;
	/* callback */
	private String callbackUrl;
	/* execute */
	private TransactionEngine executor;
	/* 令牌有效期，原样保存 */
	private String expiresIn;
	
	public OAuthClient(String key, String secret) {
		if (executor == null) {
			executor = new TransactionEngine();
		}
		
		if (BaseUtil.isEmpty(key) || BaseUtil.isEmpty(secret)) {
			throw new NullPointerException("Please input consumerKey & consumerSecret");
		}
		initConsumer(key, secret);
	}
	
	private void release() {
		executor.shutdown();
	}
	
	/**
	 * The listener is attached before the transaction is handed to the engine, and the
	 * transaction's own serial is returned so the caller can identify it.
	 */
	protected final int execute(Transaction transaction, TransactionListener listener) {
		transaction.setListener(listener);
		executor.submit(transaction);
		return transaction.getSerial();
	}
	
	public final void prepare() {
		TransactionEngine executor = this.executor;
	}
	
	public void setCallbackUrl(String url) {
		this.callbackUrl = url;
	}
	
	public final void updateConsumer(String token, String secret) {
		OAuthConsumer consumer = this.consumer;
		consumer.token = token;
		consumer.tokenSecret = secret;
		// Rebuilds the base string with the new token secret; for example, secret "abc" with token
		// secret "xyz" gives "abc&xyz".
		consumer.setBaseString( BaseUtil.nullToEmpty(consumer.secret) + "&" + BaseUtil.nullToEmpty(consumer.tokenSecret));
	}
	
	public final OAuthConsumer getConsumer() {
		return consumer;
	}
	
	// ============================================================
	/* implement */
	
	/**
	 * 生成认证URL
	 */
	public abstract String buildAuthUrl(String uri);
	
	/**
	 * 初始化OAuth consumer
	 */
	public final void initConsumer(String key, String secret) {
		consumer = new OAuthConsumer();
		consumer.key = key;
		consumer.secret = secret;
		consumer.setBaseString( BaseUtil.nullToEmpty(consumer.secret) + "&" + BaseUtil.nullToEmpty(consumer.tokenSecret));
	}
	
	public String getCallbackUrl() {
		return callbackUrl;
	}
	
	public final void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
	
	public final String getExpiresIn() {
		return expiresIn;
	}
	
	/**
	 * 生成请求：POST时参数以表单提交，GET时附在URL后；params可为null
	 */
	public final HttpRequestBase createRequest(String method, String url, Hashtable<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null params table yields no pairs. Hashtable iteration order is unspecified, so the
		// order of parameters in the body or query is not fixed.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		// Any method other than "POST", including null, produces a GET. If the UTF-8 form entity
		// cannot be built, the POST is returned without a body.
		if (ApiConstants.METHOD_POST.equals(method)) {
			HttpPost post = new HttpPost(url);
			try {
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return post;
		}
		return new HttpGet(pairs.isEmpty() ? url : url + "?" + URLEncodedUtils.format(pairs, "UTF-8"));
	}
	
	/**
	 * 生成上传请求：参数都在body里，以POST提交
	 */
	public final HttpRequestBase createUploadRequest(String method, String url, Hashtable<String, String> params, HttpEntity body) {
		// The entity is attached as given, and the result is a POST whatever method is passed.
		HttpPost post = new HttpPost(url);
		post.setEntity(body);
		return post;
	}
	
}
