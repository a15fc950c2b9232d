package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the EXIF data of one page's photo (from exifCache, or else from exif.api) and reports
 * through the activity's handler whether the EXIF button should show for that page.
 */
final class ExifFetchTask extends AsyncTask<Integer, Void, Void> {
	final PhotoViewNewActivity activity;

	ExifFetchTask(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Integer... params) {
		int index = params[0];
		String url = activity.urlList.get(index).getUrl();
		String exifJson = PhotoViewNewActivity.exifCache.get(url);
		if (exifJson == null) {
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("image", url);
			String jasonData = ActivityUtils.requestApi(activity, "exif.api", requestParams);
			if (jasonData != null) {
				try {
					JSONObject jsonObject = new JSONObject(jasonData);
					// Only status 200 is cached, so a failed lookup is tried again on the next visit.
					if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
						exifJson = jsonObject.getJSONObject("response").toString();
						PhotoViewNewActivity.exifCache.put(url, exifJson);
					}
				} catch (Exception e) {
					Log.e("NewPhotoViewActivity", "获取exif数据出错", e);
				}
			}
		}
		boolean valid = false;
		// No data or no "valid" key leaves the button hidden.
		try {
			valid = new JSONObject(exifJson).getBoolean("valid");
		} catch (Exception e) {
		}
		Message msg = Message.obtain();
		msg.what = PhotoViewNewActivity.MSG_EXIF;
		msg.arg1 = index;
		msg.obj = valid;
		activity.handler.sendMessage(msg);
		return null;
	}
}
