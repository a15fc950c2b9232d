package com.quarorix.android.service.api;

import com.quarorix.android.transaction.Transaction;
import com.quarorix.android.util.oauth.NameValuePair;

import java.util.Hashtable;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * API异步请求任务 <p>错误-{@link HttpRequestTask#onError(int, String)}
 */
public abstract class HttpRequestTask extends Transaction implements RequestListener {
	
	/**
	 * TYPE_PLAIN, TYPE_MULTIPART and FLAG_RETRY hold consecutive values from 4096.
	 */
	public static final int TYPE_PLAIN = 4096;
	public static final int TYPE_MULTIPART = 4097;
	public static final int FLAG_RETRY = 4098;
	
	// http executor
	private HttpExecutor requestExecutor = new HttpExecutor(this);
	
	/**
	 * Creates a new transaction
	 */
	protected HttpRequestTask(int type) {
		super(type);
	}
	
	/**
	 * 创建键值对
	 * @param map key-pairs
	 */
	private static NameValuePair putParameter(Hashtable map, String key, String value) {
		// Null values are stored as empty strings; a repeated key replaces the earlier pair.
		if (value == null) {
			value = "";
		}
		/* key-name-pair */
		NameValuePair pair = new NameValuePair(key, value);
		map.put(key, pair);
		return pair;
	}
	
	// ============================================================
	/* Transaction */
	
	
	/*
	 * Transaction事件分发
	 */
	protected final void dispatchResult(int what, Object extra) {
		// A null extra becomes new ApiResult(what), so listeners never receive null; unschedule
		// runs only after notification.
		super.notifyListener(what, (extra == null) ? new ApiResult(what) : extra);
		/* 通知池解绑任务 */
		unschedule();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quarorix.android.service.api.RequestListener#onError(int,
	 * java.lang.String)
	 */
	@Override
	public final void onError(int code, String extra) {
		// The subclass turns code and message into the ApiResult that listeners expect.
		onRequestError(code, extra);
		getClass().getName();
		String logMessage = "onTransactionError:" + extra;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quarorix.android.service.api.RequestListener#onSuccess(java.lang.String)
	 */
	@Override
	public void onSuccess(String response) {
		onRequestSuccess(response);
		String logMessage = "success:" + response;
	}
	
	// ============================================================
	/* implement */
	
	/** 执行HTTP请求 */
	public final void execute(HttpRequestBase request) {
		// Runs on the calling thread; the outcome returns through onSuccess or onError on this
		// task.
		requestExecutor.execute(request);
	}

	/** 请求执行成功，返回API 实体数据 */
	public abstract void onRequestSuccess(String response);
	
	/** API数据请求失败
	 * 
	 * @param returnCode 请求本身错误码
	 * @param errMsg 错误信息
	 */
	public abstract void onRequestError(int returnCode, String errMsg);
	
	/** 请求执行失败 */
	@Override
	public final void onError() {
		// Reports -4 with a null message, below ApiConstants' -1 to -3.
		onRequestError(-4, null);
	}
	
}
