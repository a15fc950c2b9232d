/*
 * Loads per-device settings from the misc info API in the background and applies them to the
 * settings screen. fetchMiscInfo sends the device id and, when the meta status is 200, keeps the
 * response object and records the home image URL in VisitorInfo. onPostExecute passes that object
 * to applyMiscInfo. applyMiscInfo sets the recommendation and push check boxes and stores the
 * server version. When that version is newer than the installed one, it sets cacheCleared and
 * shows the prompt and the new-version badge.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DeviceUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class MiscInfoTask extends AsyncTask {

    private JSONObject fetchMiscInfo() {
    	JSONObject jsonObj = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("deviceid", DeviceUtils.getDeviceUuid());
		// requestApi may return null, in which case the empty object created above is returned.
		String jasonData = ActivityUtils.requestApi(activity, "miscInfo.api", requestParams);
		if (jasonData != null) {
			Log.v("AppSettingsActivity", "jasonData:"+jasonData);
			String homepageUrl = null;
			try {
				JSONObject result = new JSONObject(jasonData);
                int status = result.getJSONObject("meta").getInt("status");
                // Any status other than 200 leaves jsonObj empty and VisitorInfo untouched.
                if (status == HttpURLConnection.HTTP_OK) {
                    jsonObj = result.getJSONObject("response");
                    if (jsonObj.has("homeimageurl")) {
                    	homepageUrl = jsonObj.getString("homeimageurl");
                    }
                    // A false appIndexActActive clears the URL. For example, homeimageurl present
                    // with appIndexActActive false passes null to initHomeImageUrlInfo.
                    if (jsonObj.has("appIndexActActive")) {
                    	if(!jsonObj.getBoolean("appIndexActActive")){
                    		homepageUrl = null;
                    	}
                    }
                    
                    VisitorInfo.initHomeImageUrlInfo(homepageUrl);
                } 
            } catch (Exception e) {
            	// Parse errors are only logged. If the failure comes after the response was read,
            	// jsonObj already holds it and is still returned.
            	Log.e("AppSettingsActivity", "获取版本信息出错", e);
            }
		}
		return jsonObj;
    }
    
    private void applyMiscInfo(JSONObject jsonObj) {
    	// Set before any parsing, so cacheLabel holds the installed version name for the
    	// comparison below even when the JSON is empty.
    	AppSettingsActivity.cacheLabel = DeviceUtils.getVersionName(activity.getApplicationContext());
        try {
        	JSONObject object = jsonObj;
        	ImageView versionUpdateImage = (ImageView)activity.findViewById(R.id.img_newversion);
        	// On the empty object from a failed fetch, getString throws here, and the catch skips
        	// every later step.
        	activity.userName = object.getString("androidVersion");
        	int newRecommendSetting = object.getInt("trackContent");
        	// A trackContent of 1 checks the box and any other value unchecks it. The box is then
        	// made visible.
        	if(activity.recommendCheck!=null){
	        	if(newRecommendSetting == 1)
	        		activity.recommendCheck.setChecked(true);
	        	else
	        		activity.recommendCheck.setChecked(false);
        		activity.recommendCheck.setVisibility(View.VISIBLE);
        	}
        	// The push flags are optional. When a flag is absent, its check box keeps its current
        	// state and visibility.
        	if(object.has("todayUpdatePush")){
	           	int todayUpdatePush = object.getInt("todayUpdatePush");
	            if(todayUpdatePush==1){
	            	activity.todayUpdatePushCheck.setChecked(true);
	            }else{
	            	activity.todayUpdatePushCheck.setChecked(false);
	            }
        		activity.todayUpdatePushCheck.setVisibility(View.VISIBLE);
        	}
        	
        	if(object.has("selectionPush")){
	           	int selectionPush = object.getInt("selectionPush");
	           	if(selectionPush==1){
	        		activity.selectionPushCheck.setChecked(true);
	    		}else{
	    			activity.selectionPushCheck.setChecked(false);
	    		}
        		activity.selectionPushCheck.setVisibility(View.VISIBLE);
        	}
           	// Compares the server version held in userName with the local version name. A true
           	// result shows the prompt and the new-version badge, and the about screen offers it.
           	if(AppSettingsActivity.isVersionGreater(activity.userName, AppSettingsActivity.cacheLabel)){
           		activity.cacheCleared = true;
           		AppSettingsActivity.showPromptDialog(activity);
           		if(versionUpdateImage!=null)
           			versionUpdateImage.setVisibility(View.VISIBLE);
           	}else{
           		versionUpdateImage.setVisibility(View.GONE);
           	}
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return fetchMiscInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	JSONObject jsonObj = (JSONObject) result;
    	applyMiscInfo(jsonObj);
    }

    final AppSettingsActivity activity;
    
    private MiscInfoTask(AppSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    MiscInfoTask(AppSettingsActivity settingsActivity, byte unused) {
        this(settingsActivity);
    }

}
