/*
 * Runs an HTTP multipart upload on an AsyncTask background thread and reports its state either as
 * broadcasts or as status-bar notifications. doInBackground reads a mode, an address and a source
 * from its parameters and routes to a stream or Uri upload with an optional EXIF part, a file-path
 * upload, or a video upload with form fields and an optional cover. Requests go through
 * HttpSession, and exceptions inside upload and uploadVideo report STATE_ERROR through
 * notifyState. Whether a queueId was given at construction picks the channel: with one, progress
 * goes out on a single reused Intent; without one, NotificationHelper shows notifications. After
 * markCancelled, nothing more is reported.
 */
package com.quarorix.android.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.http.upload.ByteArrayUploadSource;
import com.quarorix.android.http.upload.ContentDescriptor;
import com.quarorix.android.http.upload.ContentPart;
import com.quarorix.android.http.upload.MultipartBody;
import com.quarorix.android.http.upload.ProgressHttpEntity;
import com.quarorix.android.http.upload.StreamUploadSource;
import com.quarorix.android.http.upload.StringPart;
import com.quarorix.android.service.PhotoUploadHelper;
import com.quarorix.android.transaction.http.HttpRequest;
import com.quarorix.android.transaction.http.HttpSession;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.FormPart;
import com.quarorix.android.util.UploadProgressTask;
import com.quarorix.android.widget.NotificationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask<Object, Object, Object>{
	
	/**
	 * Static, so every task instance shares these values; stopTask overwrites elapsedTime with the
	 * progress task's computed delay.
	 */
	public static int retryCount = 0,elapsedTime = 200;
	public static String blockSize = "1024",appName="163 blog",
			   statusUploading = "Uploading",statusFinish = "Finish",
			   statusError = "Error";
	
	private boolean active = true;
	
	/**
	 * The STATE_* values pick the branch in notifyState. MODE_FORM and MODE_BYTES share the value
	 * 1, so either one selects the file-path branch of doInBackground, while MODE_DEFAULT selects
	 * a stream, Uri or video upload.
	 */
	public static final int STATE_START = 0,STATE_PROGRESS = 1,
			STATE_FINISH = 2,STATE_ERROR = 3,MODE_FORM = 1,MODE_DEFAULT = 0,MODE_BYTES = 1;
	
	private Context context = null;
	
	private NotificationHelper notifier = null;
	
	private boolean cancelled = false;
	
	private UploadProgressTask progressTask = null;
	
	int errorCount;
	
	WebView webView;
	
    private String queueId;
    
    private Intent broadcastIntent;
    
	/**
	 * Without a queueId, broadcastIntent stays null and all reporting goes through notifier.
	 */
	public UploadTask (Context context){
		this.context = context;
		notifier = new NotificationHelper(this.context);
		webView = null;
	}
	
	private UploadTask (Context context,WebView webView){
		this.context = context;
		notifier = new NotificationHelper(this.context);
		this.webView = webView;
	}
	
    /**
     * Builds one Intent that is reused for every broadcast: the queueId extra lets receivers tell
     * tasks apart, and the progress extra is overwritten on each send.
     */
    public UploadTask (Context context, String queueId){
		this.context=context;
		notifier=new NotificationHelper(this.context);
		this.webView=null;
		this.queueId = queueId;
		broadcastIntent =new Intent("com.quarorix.android.util.FileUpload");
		broadcastIntent.putExtra("queueId", queueId);
	}
	
	/*=== upload a single part ===*/
	private Object uploadPart (String address,FormPart part){
		try {
			return upload(address,new FormPart[]{part});
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}
	}

	
	/*=== generic function to perform upload===*/
	@SuppressWarnings("deprecation")
	private Object upload (String address,Object object){
		// Returns the body decoded as UTF-8 on status 200, the status code as an Integer on any
		// other status, -1 when an exception message contains "errorCode:", and null after any
		// other exception.
		Object response = null;
		// The user agent is set statically on HttpSession before the session is created, so the
		// new session carries it.
		HttpSession.setUserAgent(ApiClient.getUserAgent());
		HttpSession session = new HttpSession();
		InputStream uriIn = null;
		
		try {
			InputStream in = null;
			InputStream inExifData = null;
			ContentPart upPicFilePart;
			// An InputStream[] must hold the image at index 0 and an optional EXIF stream at index
			// 1. A Uri is opened here through the content resolver and kept in uriIn so the
			// finally block can close it.
			if(object instanceof InputStream[]) {
				in = ((InputStream[])object)[0];
				inExifData = ((InputStream[])object)[1];
			}else if(object instanceof Uri) {
				in = uriIn = context.getContentResolver().openInputStream((Uri)object);
			}
			MultipartBody mpb;
			PhotoUploadHelper.getInstance();
			upPicFilePart = new ContentPart("Filedata",new StreamUploadSource(in, "upPicFile"),null,"UTF-8");
			mpb = new MultipartBody(new ContentDescriptor[]{upPicFilePart});
			// The EXIF part is added only when the stream reports at least 66560 bytes available.
			// The loop keeps reading because a single read may return fewer bytes than asked, and
			// it stops once the buffer is full or the stream ends.
			boolean hasExifData = null != inExifData && inExifData.available()>=66560; 
			if(hasExifData) {
				byte[] exifData = new byte[66560];
				int off = 0;
				int n;
				while (off < exifData.length
						&& (n = inExifData.read(exifData, off, exifData.length - off)) > 0) {
					off += n;
				}
				ContentPart ePart;
				ePart = new ContentPart("Exifdata",new ByteArrayUploadSource("Exifdata", exifData), null,"UTF-8");
				// The body is rebuilt rather than extended, so the image part stays first and the
				// EXIF part second.
				mpb = new MultipartBody(new ContentDescriptor[]{upPicFilePart,ePart});
			}
			HttpRequest request = new HttpRequest(address,"POST");
			ProgressHttpEntity entity = new ProgressHttpEntity(mpb, this);
			request.setEntity(entity);
			int statusCode = session.execute(request);
			if (statusCode == 200) {
				response = EncodingUtils.getString(session.getBody(),"utf-8");
			}else{
				response = statusCode;
			}
		}catch (Exception e) {
			// STATE_ERROR is reported before the response is decided, so a notification or
			// broadcast appears even when -1 is returned.
			notifyState(UploadTask.STATE_ERROR, 0, 0);
			e.printStackTrace();
			Log.e("***upload exception", String.valueOf(e.getMessage()));
			if(e.getMessage() != null && e.getMessage().contains("errorCode:")) response=-1;
		}finally{
			// Only the Uri stream opened here is closed; streams passed in an array stay open for
			// the caller to close, as uploadFile does with its own.
			session.close();
			if (uriIn != null) try { uriIn.close(); } catch (IOException ignored) {}
		}
		return response;
	}
	
	/*=== upload the file at the given path ===*/
	private Object uploadFile (String address,String sourcePath){
		FormPart part;
		Object response = null;
		InputStream in = null;
		active = true;
		try {
			// FormPart opens a FileInputStream on the path. A missing file raises
			// FileNotFoundException, which is caught below, so the method returns null without
			// reporting STATE_ERROR.
			part = new FormPart(sourcePath,"Filedata","image/pjpeg");
			in = part.getStream();
			// The path goes through the array branch of upload, with no EXIF stream.
			response = upload(address,new InputStream[]{in, null});
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) try { in.close(); } catch (IOException ignored) {}
		}
		return response;
	}
	
	/*=== upload a single part ===*/
	private Object uploadPartWrapped (String address,FormPart part){
		try {
			return upload(address,new FormPart[]{part});
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}
	}
	
	/*=== mark active and upload the given source ===*/
	private Object uploadObject (String address,Object source){
		active = true;
		return upload(address,source);
	}
	
	/**
	 * Sends the map as a UTF-8 URL-encoded POST on a new DefaultHttpClient. Returns the body on
	 * status 200 and null on any other status, and rethrows any exception unchecked.
	 */
	private static String postForm (String address,Map<String, String> param){
		HttpPost post = new HttpPost(address);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for(Entry<String, String> entry:param.entrySet()) params.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
	    try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			return response.getStatusLine().getStatusCode() == 200 ? 
			    EntityUtils.toString(response.getEntity()) : null;
		} catch (Exception e) {
				throw new RuntimeException(e);
		}
	}
	
	/*=== upload file using video stream===*/
	private String uploadVideo(Map<String, String> param,InputStream inVideoFile,InputStream inCover,String address){
		String response = null;
		HttpSession.setUserAgent(ApiClient.getUserAgent());
		HttpSession session = new HttpSession();
		
		try {
			List<ContentDescriptor> parts = new ArrayList<ContentDescriptor>();
			// Entries with null values are skipped, so they never become parts.
			for(Entry<String, String> entry:param.entrySet()){
				String value = entry.getValue();
				if(value!=null) {
					StringPart part = new StringPart(entry.getKey(),entry.getValue(), "UTF-8");
					parts.add(part);
				}
			}
			
			ContentPart videoPart =  new ContentPart("videofile",new StreamUploadSource(inVideoFile,"videofile"),"video/mp4",null);
			
			parts.add(videoPart);
			//封面图片可能为空
			if(inCover!=null){
				ContentPart coverPart =  new ContentPart("imagefile",new StreamUploadSource(inCover,"imagefile"),"image/jpeg",null);
				parts.add(coverPart);
			}
			
			MultipartBody mpb;
			mpb = new MultipartBody(parts.toArray(new ContentDescriptor[]{}));
			HttpRequest request = new HttpRequest(address,"POST");
			// With both a token and a secret, the two go in the URSMobToken and URSMobID headers;
			// with only a token, it goes in Authorization; with no token, no auth header is sent.
			if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			    if (!TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret())) {
			        request.putHeader("URSMobToken", VisitorInfo.getXauthToken());
	                request.putHeader("URSMobID", VisitorInfo.getXauthTokenSecret());
			    } else {
			        request.putHeader("Authorization", VisitorInfo.getXauthToken());
			    }
            }
			ProgressHttpEntity entity = new ProgressHttpEntity(mpb, this);
			request.setEntity(entity);
			int statusCode = session.execute(request);
			if (statusCode == 200) {
				response = EncodingUtils.getString(session.getBody(),"utf-8");
			}else{
				// Unlike upload, this method returns its results as strings: the status code as
				// text, or "-1".
				response = statusCode + "";
			}
		}catch (Exception e) {
			notifyState(UploadTask.STATE_ERROR, 0, 0);
			e.printStackTrace();
			Log.e("***upload exception", String.valueOf(e.getMessage()));
			if(e.getMessage() != null && e.getMessage().contains("errorCode:")) response="-1";
		}finally{
			session.close();
		}
		return response;
	}
	
	/*=== mark the upload inactive ===*/
	private boolean clearActive (){
		active = false;
		return true;
	}
    public final void markCancelled() {
        cancelled = true;
    }
	
	/*=== send progress update to broadcast receiver===*/
	public final void sendProgress(int percentage) {
	    // The queueId check also guards broadcastIntent, which only the queueId constructor
	    // creates.
	    if (!cancelled && queueId != null) {
	        broadcastIntent.putExtra("progress", percentage);
	        this.context.sendBroadcast(broadcastIntent);
	    }
	}
	
	/* === send state update to broadcast receiver === */
	public final void notifyState (int stateIdentifier,int currentStep,int totalStep) {
	    // Once markCancelled has been called, nothing is reported, errors included.
	    if (cancelled) return;
		try {
			//start
		    if (stateIdentifier == STATE_START) {
		        if (queueId != null) {
		            broadcastIntent.putExtra("progress", 0);
	                context.sendBroadcast(broadcastIntent);
		        }
			}
			//finish
		    else if(STATE_FINISH == stateIdentifier) {
		        if (queueId == null) {
		        	notifier.showNotification(NotificationHelper.TYPE_UPLOAD_DONE, appName, appName, statusFinish);
		        } else if (progressTask != null) {
		        	progressTask.execute();
		        }
			//uploading
		    } else if (STATE_PROGRESS == stateIdentifier) {
		        if (queueId != null) {
                    // Scales the step ratio by getProgress. For example, progress 80 at step 50 of
                    // 100 gives 80*50/100 = 40. Integer division truncates, and a totalStep of 0
                    // throws ArithmeticException, which the catch below logs.
                    broadcastIntent.putExtra("progress", getProgress()*currentStep/totalStep);
                    context.sendBroadcast(broadcastIntent);
                } else {
                    // Gives the percentage of steps done; for example, step 25 of 200 gives
                    // 2500/200 = 12.
                    notifier.showProgressNotification(appName, statusUploading, currentStep*100/totalStep);
                }
		    //error
		    } else {
		        // With a queueId, errors are not broadcast at all.
		        if (queueId == null) {
		            notifier.showNotification(NotificationHelper.TYPE_ERROR, appName, appName, statusError);
		        }
		    }
		} catch (Exception e) {
			Log.e("callaProcess",e.getMessage());
		}
	}
	
	public final void setTask(UploadProgressTask newTask) {
		progressTask = newTask;
	}
	
	public final NotificationHelper getNotifier() {
		return notifier;
	}
	
	/**
	 * Returns 100 when no progress task is set, so broadcasts then carry the plain step
	 * percentage.
	 */
	public final int getProgress() {
	    return progressTask == null ? 100 : progressTask.getProgress();
	}
	
	/**
	 * Cancels the progress task, sends one last progress broadcast through it, and stores its
	 * computed delay in the shared static elapsedTime. Does nothing when no task is set.
	 */
	public final void stopTask() {
		if(progressTask!=null){
			progressTask.cancel(true);
			progressTask.broadcastProgress();
			elapsedTime = progressTask.computeDelay(System.currentTimeMillis());
		}
	}
	/*=== upload to server ===*/
	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		Map<String, String> videoInfo = null;
		// The params are a mode Integer, an address String and a source, plus an optional Map of
		// video fields or a JSON string at index 3.
		Integer uploadMode = (Integer)params[0];
		String address = (String)params[1];
		if(params.length >= 4) {
			try {
				// A Map switches the default mode to a video upload. Any other value is parsed as
				// JSON, the result is not kept, and a JSONException is only printed.
				if(params[3] instanceof Map<?,?>) videoInfo = (Map<String, String>)params[3];
				else new JSONObject((String)params[3]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(uploadMode == MODE_DEFAULT){
			if(videoInfo!=null) {
				// Video mode expects params[2] to be an InputStream[] with the video at index 0
				// and a cover, possibly null, at index 1.
				result = uploadVideo(videoInfo, ((InputStream[])params[2])[0], ((InputStream[])params[2])[1],address);
			} else {
				active = true;
				result = upload(address,params[2]);
			}
		} else if(uploadMode == MODE_FORM) {
			// params[2] must be a path String. A mode other than 0 or 1 leaves the result null.
			result = uploadFile(address,(String)params[2]);//upload by path
		}
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
