/*
 * Toggles sharing of one post in the background. It calls share.api with share or unshare,
 * depending on the item's current flag. On success it updates the share counter and the flag in
 * the post JSON and hands the result to updatePost. The finally block always posts
 * ShareResultRunnable to the UI thread, which reads status and errorMessage.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ShareRequestThread extends Thread {
	final RecommendClickListener clickListener;
	final DashboardItem item;

	String errorMessage;
	int status;
	
	ShareRequestThread(RecommendClickListener listener, DashboardItem view) {
		clickListener = listener;
		item = view;		
	}
	
	@Override
	public void run() {
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("postid", String.valueOf(item.postId));
    	parameters.put("blogid", String.valueOf(item.blogId));
    	if(item.shared) {
    		parameters.put("optype", "unshare");
    	} else {
    		parameters.put("optype", "share");
    	}
    	try {
        	String data = ActivityUtils.requestApi(clickListener.adapter.context, "share.api", parameters);
    		// A null response leaves status at 0, which the result step treats as a failure.
    		if(data != null) {
        		Log.v("DashboardAdapter", "jasonData:"+data);
    			JSONObject json = new JSONObject(data);
    			JSONObject meta = json.getJSONObject("meta");
    			status = meta.getInt("status");
    			if (status == 200) {
    				// Only new recommendations are counted. Each watermark activity tag found in
    				// the post's tag string logs one more event, and errors in that lookup are
    				// ignored.
    				if (!item.shared) {
    					ActivityUtils.trackEventSimple("推荐总量");
    					try {
    						if (item.postJson.has("tag")) {
    			    			for (ActivityTag tag : VisitorInfo.getWatermarkActivities()) {
    			    				if (item.postJson.getString("tag").indexOf(tag.getTagName()) >= 0) {
    			    					ActivityUtils.trackEventSimple("贴纸话题文章推荐");
    			    				}
    			    			}
    						}
    					} catch (Exception e) {
    					}
    				}

	        		JSONObject counter = item.postJson.getJSONObject("postCount");
	        		int shareCount = counter.getInt("shareCount"); 
	        		// The count moves against the old flag: a count of 7 becomes 8 on an unshared
	        		// post and 6 on a shared one.
	        		if (item.shared) {
	        			shareCount--;
	        		} else {
	        			shareCount++;
	        		}
	        		counter.put("shareCount", shareCount);
	        		// These JSON edits also reach the tagged item, since the clone shares its JSON
	        		// objects.
	        		item.itemJson.put("shared", !item.shared);
	        		clickListener.adapter.updatePost(item.itemJson);        			    			
    			} else {
    				errorMessage = ErrorMessages.getErrorMessage(status, meta);
    			}
    		}
    	} catch (Exception e) {
    		// Any exception, including malformed JSON or a missing counter, ends here with a
    		// generic retry message.
    		errorMessage = "操作失败,请重试!";
	    	Log.e("DashboardAdapter", "获取share.api数据出错", e);
    	} finally {
            ((Activity)clickListener.adapter.context).runOnUiThread(new ShareResultRunnable(this));
    	}       
	}	
	
}
