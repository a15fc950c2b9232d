/*
 * Posts a status text and an optional place id as a signed UTF-8 form POST through the StatusApi
 * singleton, and reports the outcome through the inherited dispatch methods. execute() loads the
 * stored credentials for the account and installs them on the shared StatusApi consumer. It then
 * builds the request with cancel() and hands it to the inherited execute(HttpRequestBase). The
 * response comes back through onRequestSuccess or onRequestError. Codes -2 (no credentials), -4
 * (no request or cancelled) and -1 (unparseable reply) are the task's own failure results.
 */
package com.quarorix.android.service.status;

import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.ErrorInfo;
import com.quarorix.android.service.api.HttpRequestTask;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.transaction.Transaction;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.net.FormParam;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusUpdateTask extends HttpRequestTask {


	/**
	 * Set only by create(); an empty status or placeId is left out of the form rather than sent
	 * blank.
	 */
	private String accountId;
	private String status;
	private String placeId;

	/**
	 * Built in execute(); it stays null when encoding fails, and execute() then reports -4.
	 */
	private HttpRequestBase request;
	
	
	private StatusUpdateTask() {
		// The type is fixed at 4097 here, so execute() always takes the branch that builds the
		// request.
		super(4097);
	}
	
	public static Transaction create(String accountId, String status, String placeId) {
		StatusUpdateTask task = new StatusUpdateTask();
		task.status = status;
		task.placeId = placeId;
		
		task.accountId = accountId;
		return task;
	}		
	
	private static void setToken(String token, String secret) {
		StatusApi.getInstance().initConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
		StatusApi.getInstance().updateConsumer(token, secret);
	}
	
	/**
	 * Turns a success body into a result. A JSON field result equal to 1 yields an ErrorInfo of
	 * kind 5 named "1". Any other value, including a missing field that optInt reads as 0, goes to
	 * StatusApi's parser. Unparseable JSON yields null, which onRequestSuccess reports as -1.
	 */
	private static Object parseResponse(String responseBodyStr) {
		ErrorInfo result = new ErrorInfo(5);
		JSONObject json;

		try {
			json = new JSONObject(responseBodyStr);
			int errcode = json.optInt("result");
			if (errcode != 1) {
				// any result other than 1 is handed to the API's own error parsing
				return StatusApi.getInstance().parseResponse(responseBodyStr);
			} else {
				result.setName(String.valueOf(errcode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		if (result != null) {		
			if (BaseUtil.isEmpty(result.getName())) {
				result = null;
			}
		}
		
		return result;
	}
	
	private boolean peekListener() {
		boolean ready = false;
		
		RequestParams accountInfo = AccountDb.loadAccount(QuarorixApplication.getInstance(), QuarorixApplication.getAppKey(), accountId, 5);
		if (accountInfo != null && !BaseUtil.isEmpty(accountInfo.getAccessToken()) && !BaseUtil.isEmpty(accountInfo.getAccessSecret())) {
			String accessToken = accountInfo.getAccessToken();
			String accessSecret = accountInfo.getAccessSecret();
			StatusApi.getInstance().initConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
			StatusApi.getInstance().updateConsumer(accessToken, accessSecret);
			ready = true;
		}		
		return ready;
	}
	
	private HttpRequestBase cancel() {
		HttpRequestBase request = null;

		// The path is empty, so the URL is StatusApi's base auth URL; the call is named by
		// "status.set" in signParams instead.
		String url = StatusApi.getInstance().buildAuthUrl("");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        if (!BaseUtil.isEmpty(status)) {
			params.add(new FormParam("status", status));
        }
		
		if (!BaseUtil.isEmpty(placeId)) {
			params.add(new FormParam("place_id", placeId));
		}
		
		// Called after the optional fields are in the list, so signParams sees the complete field
		// set.
		StatusApi.getInstance().signParams(params, "status.set");
		
		HttpPost httpPost = new HttpPost(url);
		UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(params, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Returning null makes execute() report -4 and unschedule.
			return null;
		}
		httpPost.setEntity(entity);
		
        request = httpPost;
		
		return request;
	}
	
	@Override
	public final void onRequestError(int status, String response) {		
		// Error bodies go straight to StatusApi's parser, and the parsed code becomes the
		// dispatched code.
		ApiResult result = StatusApi.getInstance().parseResponse(response);

        dispatchResult(result.code, result);
	}
	
	@Override
	public final void onRequestSuccess(String response) {
        int actionType = getType();
        Object result = null;
        
        switch(actionType) {
        case 4097:
                result = parseResponse(response);
                break;
        case 4098:
                result = parseResponse(response);
                break;
        }    		

        // Parsing runs first, but a task cancelled meanwhile dispatches nothing at all.
        if (isCancelled()) { 
                return;
        }

        if (result != null) {
        	// An ApiResult from StatusApi's parser is dispatched under its own code. The ErrorInfo
        	// built for result 1 goes out through sendResult.
        	if (result instanceof ApiResult) {
        		dispatchResult( ((ApiResult)result).code, result);
        	} else {
               sendResult(result);
        	}
        } else {
        	dispatchResult(-1, null);
        }       
	}

	@Override
	public final void execute() {
		boolean ready = false;
		// Account kind 5 is loaded. Both token and secret must be non-empty, or the task reports
		// -2 and unschedules without building a request.
		RequestParams accountInfo = AccountDb.loadAccount(QuarorixApplication.getInstance(), QuarorixApplication.getAppKey(), accountId, 5);
		if (accountInfo != null && !BaseUtil.isEmpty(accountInfo.getAccessToken()) && !BaseUtil.isEmpty(accountInfo.getAccessSecret())) {
			String accessToken = accountInfo.getAccessToken();
			String accessSecret = accountInfo.getAccessSecret();
			StatusApi.getInstance().initConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
			StatusApi.getInstance().updateConsumer(accessToken, accessSecret);
			ready = true;
		}
		
		if (!ready) {
       		dispatchResult(-2, null);
    		Log.e("***********", "Error  withou token & secret to send blog");
       		unschedule();
       		
		} else {
			int actionType = getType();

			switch(actionType) {
			case 4097:
				request = cancel();
				break;
			}
			
			// A null request from cancel(), or a cancellation, reports -4 and unschedules instead
			// of sending.
			if (request == null || isCancelled()) {	
				dispatchResult(-4, null);
				unschedule();
				
			} else {
	    		execute(request);		   			
			}
		}
	}
}
