/*
 * Retries a queued post from its row. A post with a failure reason is moved to temporary save
 * instead of being resent. Otherwise the saved JSON in itemJson becomes the string parameter map
 * for postNew.api, and the target blog is found by name among the visitor's blogs. A PostThread is
 * then set up with that blog's stamp options and the queueId and started in the background. Any
 * missing required JSON key stops the retry before a thread is created.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.PostThread;
import com.quarorix.android.util.ActivityUtils;
import com.mixin.helper.media.VideoConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class QueueRefreshListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	
	QueueRefreshListener(DashboardAdapter parent) {
		adapter = parent;
	}
	
	@Override
	public void onClick(View view) {
		ActivityUtils.trackEventSimple("发布队列重试点击");
    	// The view stays disabled while the request is built, and each path inside the item check
    	// below enables it again.
    	view.setEnabled(false);
    	DashboardItem item = null;
		try {
			item = (DashboardItem) ((DashboardItem) view.getTag()).clone();
		} catch (CloneNotSupportedException ignored) {}
		
		if (item != null) {
			if (!TextUtils.isEmpty(item.failReason)) {
				ActivityUtils.sendToastBroadcast(adapter.context, "发布失败，已转为临时保存。", false);
	            // The type is stored as a string, so postType 4 becomes "4".
	            AccountDb.updateUserSave(adapter.context, item.queueId, item.postType + "", null, null);
	        	view.setEnabled(true);
			} else {
				item.uploadProgress.setProgress(0);
		    	JSONObject postJson = item.itemJson;
		    	Map<String, String> map = new HashMap<String, String>();
		    	
		    	map.put("isPublished", "true");
		    	map.put("repost", "true");
	            BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
	            // Stays 0 when publishedTo matches no blog, so the first blog is used.
	            int blogIndex = 0;
	            Uri imageUri = null;
	            Uri videoUri = null;
	            VideoConverter.Params videoParams = null;
		    	try {
		    		// Type 1 sends a text post, 4 a video post with image and video URIs, and any
		    		// other type a photo post.
		    		if (item.postType == 1) {
		    			map.put("type", "Text");
		    			map.put("title", postJson.getString("title"));
		    			map.put("content", postJson.getString("content"));
		    		} else if (item.postType == 4) {
		    			map.put("type", "Video");
		    			map.put("caption", postJson.getString("content"));
	    				String url = postJson.getString("imageUrl");
	    				if (!url.equalsIgnoreCase("")) {
	    					imageUri = Uri.parse(url); 
	    				}
	    				url = postJson.getString("videoUrl");
	    				if (!url.equalsIgnoreCase("")) {
	    					videoUri = Uri.parse(url); 
	    				}
	    				// The converter parameters are stored as a JSON string and rebuilt with
	    				// Gson.
	    				videoParams = new Gson().fromJson(postJson.getString("video_conver_params"), VideoConverter.Params.class);
		    		} else {
		    			map.put("type", "Photo");
		    			// Optional photo keys fall back to defaults: rotation and filter 0, HDR
		    			// false, dofType -1, and 0 for the four float values.
		    			map.put("rotateAngle", (postJson.has("rotateAngle") ? postJson.getInt("rotateAngle") : 0) + "");
		    			map.put("filterNo", (postJson.has("filterNo") ? postJson.getInt("filterNo") : 0) + "");
		    			map.put("isHdr", (postJson.has("isHdr") ? postJson.getBoolean("isHdr") : false) + "");
		    			map.put("dofType", (postJson.has("dofType") ? postJson.getInt("dofType") : -1) + "");
		    			// Floats are parsed and turned back into strings, so a stored "12" is sent
		    			// as "12.0" and a missing value as "0.0".
		    			map.put("posX", (postJson.has("posX") ? Float.parseFloat(postJson.getString("posX")) : 0f) + "");
		    			map.put("posY", (postJson.has("posY") ? Float.parseFloat(postJson.getString("posY")) : 0f) + "");
		    			map.put("size", (postJson.has("size") ? Float.parseFloat(postJson.getString("size")) : 0f) + "");
		    			map.put("degree", (postJson.has("degree") ? Float.parseFloat(postJson.getString("degree")) : 0f) + "");
	    				String url = postJson.getString("imageUrl");
	    				if (!url.equalsIgnoreCase("")) {
	    					imageUri = Uri.parse(url); 
	    				}
                        // Once waterMarkUrl is present, the other six sticker keys are required; a
                        // missing one throws and ends the retry.
                        if (postJson.has("waterMarkUrl")) {
                            map.put("waterMarkUrl", postJson.getString("waterMarkUrl"));
                            map.put("watermarkname", postJson.getString("watermarkname"));
                            map.put("matrixValues", postJson.getString("matrixValues"));
                            map.put("stickerViewHeight", postJson.getString("stickerViewHeight"));
                            map.put("stickerViewWidth", postJson.getString("stickerViewWidth"));
                            map.put("sampleViewHeight", postJson.getString("sampleViewHeight"));
                            map.put("sampleViewWidth", postJson.getString("sampleViewWidth"));
                        }
		    			map.put("caption", postJson.getString("content"));
		    		}
	    			String blogName = postJson.getString("publishedTo");
	    	        for (int i = 0; i < blogInfos.length; ++i) {
	    	            if (blogInfos[i].getBlogName().equals(blogName)) {
	    	                blogIndex = i;
	    	                break;
	    	            }
	    	        }	    			
		            map.put("blogid", blogInfos[blogIndex].getBlogId());
		            // The domain is the blog name followed by the site suffix.
		            map.put("blogdomain", blogInfos[blogIndex].getBlogName() + ".quarorix.com");
		            // allowView may be stored as a boolean or an int. A boolean is inverted, so
		            // false becomes 1 and true becomes 0. Only 1 is sent as "100"; anything else
		            // is sent as "0".
		            Object allowViewValue = postJson.opt("allowView");
		            int allowView = 0;
		            if (allowViewValue instanceof Boolean) {
		            	allowView = ((!postJson.getBoolean("allowView")) ? 1 : 0);
		            } else {
		            	allowView = postJson.getInt("allowView");
		            }
		    		map.put("allowView", (allowView == 1) ? "100" : "0");
		        	// Full-width commas and both kinds of semicolon become commas, and spaces
		        	// around commas are removed, so "a, b ; c" ends up as "a,b,c".
		        	map.put("tag", postJson.has("tags") ? 
		        			postJson.getString("tags").replaceAll("，", ",").replace(";", ",").replace("；", ",").replaceAll("\\s*,\\s*", ",").trim()
		        			: "");
		        	map.put("syncSites", postJson.has("syncSites") ? postJson.getString("syncSites") : "");
		        	map.put("cctype", postJson.has("copyrightStatement") && postJson.opt("copyrightStatement") != null ? postJson.getInt("copyrightStatement") + "" : "-1");
		    		map.put("jsonpretty", "");
		    		if (postJson.has("postLocation")) {
		    			map.put("location", postJson.getString("postLocation"));
		    		}
		    	} catch (JSONException e) {
			    	e.printStackTrace();
			    	view.setEnabled(true);
			    	return;
		    	}
		    	PostThread thread = new PostThread(adapter.context, imageUri, videoUri, videoParams, "postNew.api", map);
		        thread.setOptType("new");
		        thread.setClearSaveContent(true);
		        thread.setType(item.postType);
		        if (blogInfos[blogIndex].isImageDigitStamp()) {
		            thread.setDigitMark(blogInfos[blogIndex].getBlogId());
		        }
		        if (blogInfos[blogIndex].isImageStamp()) {
		            Map<String, String> domains = ActivityUtils.loadPostSettings((Activity) adapter.context).getResponse().getDomains();
		            String domain = null;
		            if (domains!=null&&domains.size() > 0) {
						domain = domains.get(blogInfos[blogIndex].getBlogId());
		            }
		            if (TextUtils.isEmpty(domain)) {
		            	thread.setStampString(blogInfos[blogIndex].getBlogName() + ".quarorix.com");
		            } else {
		            	domain = domain.replace("http://", "").replace("/", "");
		            	thread.setStampString(domain);
		            }
		            thread.setStampName(blogInfos[blogIndex].getBlogNickName());
		        }
		        thread.setQueueId(item.queueId);
	            // The upload runs on its own thread, so the button is enabled again immediately.
	            thread.start();
	            view.setEnabled(true);
			}
		}
	}
}
