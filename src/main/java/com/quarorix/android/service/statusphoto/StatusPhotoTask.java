/*
 * Sends a status update through WeiboApi: a multipart upload when a picture path is given,
 * otherwise a URL-encoded form. Results are reported through the inherited dispatch methods.
 * create() picks the task type from the picture path. execute() installs the stored account token
 * on the shared WeiboApi consumer, builds the request with buildStatusRequestV2 and hands it to
 * the inherited request runner. onRequestSuccess or onRequestError then turn the response into a
 * result. The token must be installed before building, because the V2 builder copies it from the
 * consumer into the access_token field. As a TransactionListener, the task can also be resubmitted
 * or finished by events from outside.
 */
package com.quarorix.android.service.statusphoto;

import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.http.upload.ContentPart;
import com.quarorix.android.http.upload.ResourceBody;
import com.quarorix.android.http.upload.StringPart;
import com.quarorix.android.http.upload.MultipartBody;
import com.quarorix.android.http.upload.ContentDescriptor;
import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.ErrorInfo;
import com.quarorix.android.service.api.HttpRequestTask;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.transaction.Transaction;
import com.quarorix.android.transaction.TransactionListener;
import com.quarorix.android.util.BaseUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusPhotoTask extends HttpRequestTask implements TransactionListener{ 


    /**
     * Versioned endpoints used by buildStatusRequestV2; WeiboApi.buildAuthUrl turns each path into
     * a full URL.
     */
    private static final String UPLOAD_PATH_V2 = "/2/statuses/upload.json";


    private static final String UPDATE_PATH_V2 = "/2/statuses/update.json";

    
    
    
    /**
     * Unversioned endpoints, referenced in this class only by buildStatusRequestV1.
     */
    private static final String UPLOAD_PATH = "/statuses/upload.json";

   
    private static final String UPDATE_PATH = "/statuses/update.json";
    

    private String accountId;
    private String status;
    private String picturePath;
    private String latitude;
    private String longitude;


    /**
     * Built in execute(); null means the builder failed, which execute() reports as -4.
     */
    private HttpRequestBase request;


    private StatusPhotoTask(int type) {
            super(type);
    }


    public static Transaction create(String accountId, String status, String picturePath, String latitude, String longitude) {
            StatusPhotoTask task = null;
            // Example: picturePath "/sdcard/a.jpg" gives type 4098, while null or "" gives 4097.
            // Both types take the same path through execute() and onRequestSuccess, and the
            // builder checks picturePath again itself.
            int actionType = !BaseUtil.isEmpty(picturePath) ? 4098 : 4097;
            task = new StatusPhotoTask(actionType);
            task.picturePath = picturePath;
            task.status = status;
            task.latitude = latitude;
            task.longitude = longitude;

            task.accountId = accountId;
            return task;
    }

    /**
     * Builds the request through WeiboApi's own factories. With a picture, it is a multipart
     * upload to UPLOAD_PATH carrying status, optional lat and long, and the pic part. Without one,
     * it is a field map posted to UPDATE_PATH. No access_token field is added, unlike the V2
     * builder. A FileNotFoundException leaves the result null.
     */
    private static HttpRequestBase buildStatusRequestV1(String status, String latitude, String longitude, String picturePath) {
            HttpRequestBase request = null;

            if (!BaseUtil.isEmpty(picturePath)) {
                    String url = WeiboApi.getInstance().buildAuthUrl(UPLOAD_PATH);
                    try {
                            List<ContentDescriptor> params = new ArrayList<ContentDescriptor>();
                            params.add(new StringPart("status", status, "utf-8"));
                            if (!BaseUtil.isEmpty(latitude)) {
                                    params.add(new StringPart("lat", latitude, "utf-8"));
                            }
                            if (!BaseUtil.isEmpty(longitude)) {
                                    params.add(new StringPart("long", longitude, "utf-8"));
                            }
                            if (picturePath.startsWith("android_res://")) {
                                    params.add(new ContentPart("pic", new ResourceBody(QuarorixApplication.getInstance(), picturePath)));
                            }
                            else if (new File(picturePath).exists()) {
                                    params.add(new ContentPart("pic", new File(picturePath)));
                            }

                            ContentDescriptor[] parts = new ContentDescriptor[params.size()];
                            params.toArray(parts);
                            MultipartBody requestBody = new MultipartBody(parts);
                            request = WeiboApi.getInstance().createUploadRequest(
                                            "POST", 
                                            url, 
                                            null, 
                                            requestBody);
                    } catch (FileNotFoundException e) {
                            e.printStackTrace();
                    }
            } else {
                    Hashtable<String, String> params = new Hashtable<String, String>();
                    String url = WeiboApi.getInstance().buildAuthUrl(UPDATE_PATH);
                    params.put("status", status);
                    if (!BaseUtil.isEmpty(latitude)) {
                            params.put("lat", latitude);
                    }
                    if (!BaseUtil.isEmpty(longitude)) {
                            params.put("long", longitude);
                    }
                    request = WeiboApi.getInstance().createRequest(
                            "POST", 
                                            url, 
                                            params);
            }

            return request;
    }


    private static void setToken(String token, String secret) {
            WeiboApi.getInstance().initConsumer("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
            WeiboApi.getInstance().updateConsumer(token, secret);


    }


    /**
     * Only the access token has to be non-empty here; the secret is passed on exactly as stored.
     * Returns whether the consumer was updated.
     */
    private static boolean restoreToken(RequestParams requestParams) {

            boolean ready = false;
            if (requestParams != null && !BaseUtil.isEmpty(requestParams.getAccessToken())) {
                    String accessToken = requestParams.getAccessToken();
                    String accessSecret = requestParams.getAccessSecret();
                    WeiboApi.getInstance().initConsumer("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
                    WeiboApi.getInstance().updateConsumer(accessToken, accessSecret);
                    ready = true;
            }

            return ready;
    }

    /**
     * Uses the same field layout as V1, but builds the HttpPost directly and puts access_token,
     * read from the WeiboApi consumer, first in either body. The consumer must already hold the
     * account token, which execute() sets up just before calling this.
     */
    private static HttpRequestBase buildStatusRequestV2(String status, String latitude, String longitude, String picturePath) {

            HttpPost httpRequest = null;
            
            if (!BaseUtil.isEmpty(picturePath)) {
                    String url = WeiboApi.getInstance().buildAuthUrl(UPLOAD_PATH_V2);
                    try {
                            List<ContentDescriptor> params = new ArrayList<ContentDescriptor>();
                            params.add(new StringPart("access_token", WeiboApi.getInstance().getConsumer().token, "utf-8"));
                            params.add(new StringPart("status", status, "utf-8"));
                            if (!BaseUtil.isEmpty(latitude)) {
                                    params.add(new StringPart("lat", latitude, "utf-8"));
                            }
                            if (!BaseUtil.isEmpty(longitude)) {
                                    params.add(new StringPart("long", longitude, "utf-8"));
                            }
                            // Same picture rule as in V1: a resource path is always attached, and
                            // a file path only if the file is present.
                            if (picturePath.startsWith("android_res://")) {
                                    params.add(new ContentPart("pic", new ResourceBody(QuarorixApplication.getInstance(), picturePath)));
                            }
                            else if (new File(picturePath).exists()) {
                                    params.add(new ContentPart("pic", new File(picturePath)));
                            }

                            ContentDescriptor[] parts = new ContentDescriptor[params.size()];
                            params.toArray(parts);
                            MultipartBody requestBody = new MultipartBody(parts);

                            httpRequest = new HttpPost(url.toString()); 

                            httpRequest.setEntity(requestBody); 
                    } catch (FileNotFoundException e) {
                            // A resource or file that cannot be opened makes the method return
                            // null, which execute() reports as -4.
                            e.printStackTrace();
                            httpRequest = null;
                    }
            } else {

                    String url = WeiboApi.getInstance().buildAuthUrl(UPDATE_PATH_V2);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("access_token", WeiboApi.getInstance().getConsumer().token));
                    params.add(new BasicNameValuePair("status", status));
                    if (!BaseUtil.isEmpty(latitude)) {
                            params.add(new BasicNameValuePair("lat", latitude));
                    }
                    if (!BaseUtil.isEmpty(longitude)) {
                            params.add(new BasicNameValuePair("long", longitude));
                    }

                    // If UTF-8 encoding throws, the entity stays null and the POST below is still
                    // returned, just without a body.
                    UrlEncodedFormEntity entity = null;
                    try {
                            entity = new UrlEncodedFormEntity(params, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                    }

                    httpRequest = new HttpPost(url.toString()); 
                    if(entity != null) {
                            httpRequest.setEntity(entity); 
                    }
            }
            
            
            return httpRequest;
    }


    /**
     * A successful post is recognized by its id field. For {"id":"abc"}, optString gives "abc",
     * which passes through BaseUtil.identity before being stored as the name of an ErrorInfo of
     * kind 1. An empty resulting name or unparseable JSON yields null, which onRequestSuccess
     * reports as -1.
     */
    private static ErrorInfo parseId(String responseBodyStr) {
            ErrorInfo result = new ErrorInfo(1);
            JSONObject json;

            try {
                    json = new JSONObject(responseBodyStr);
                    result.setName(BaseUtil.identity(json.optString("id")));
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


    /**
     * Listener callback that finishes the task: the event type becomes the dispatched code, then
     * the task unschedules. flag and event are not used.
     */
    @Override
    public final void dispatchEvent(int type, int flag, int event, Object result) {
            dispatchResult(type, result);
            unschedule();

            
    }
    

    /**
     * Listener callback that ignores its arguments and resubmits this task to its own engine.
     */
    @Override
    public final void dispatchStatus(int type, int status, Object result) { 
        getEngine().submit(this);
    } 
    

    @Override
    public final void onRequestError(int status, String response) {            
            // WeiboApi's static parser also takes the HTTP status, and the code it returns is what
            // gets dispatched.
            ApiResult result = WeiboApi.parseResponse(status, response);

            dispatchResult(result.code, result); 
    }


    @Override
    public final void onRequestSuccess(String response) {
            int actionType = getType();
            ErrorInfo result = null;

            switch(actionType) {
            case 4098:
            case 4097:
                    result = parseId(response);
                    break;
                    
            }


            // A task cancelled while the response was being parsed dispatches nothing.
            if (isCancelled()) { 
                    return;
            }


            // The id-carrying ErrorInfo goes out through sendResult; any parse failure becomes -1.
            if (result != null) {
                sendResult(result);
            } else {
            	dispatchResult(-1, null);
            }
    }


    @Override
    public final void execute() {            


            boolean ready = false;
			// Account kind 1 is loaded. Only the access token must be non-empty here, so an empty
			// secret still counts as ready.
			RequestParams accountInfo = AccountDb.loadAccount(QuarorixApplication.getInstance(), QuarorixApplication.getAppKey(), accountId, 1);
			if (accountInfo != null && !BaseUtil.isEmpty(accountInfo.getAccessToken())) {
				String accessToken = accountInfo.getAccessToken();
				String accessSecret = accountInfo.getAccessSecret();
				WeiboApi.getInstance().initConsumer("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
				WeiboApi.getInstance().updateConsumer(accessToken, accessSecret);
				ready = true;
			}
			
            // Without a token, -2 is reported and the task unschedules before any request is
            // built.
            if (!ready) { 
            	dispatchResult(-2, null);
            	Log.e("***********", "Error  withou token & secret to send blog");
        		unschedule();
        		
            }

            else {

                    int actionType = getType();
                    switch(actionType) {
                    case 4098:
                    case 4097:
                    		// Both types share the V2 builder, which itself chooses between upload
                    		// and plain update from picturePath.
                    		request = buildStatusRequestV2(status, latitude, longitude, picturePath);
                            break;
                    }


                    // -4 covers both a builder that returned null and a task cancelled before
                    // sending.
                    if (request == null || isCancelled()) {
                    	dispatchResult(-4, null);
                		unschedule();
                		
                    }

                    else {
                    		execute(request);
                    }
            }
    } 
}
