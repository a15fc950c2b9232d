/*
 * Prefetches splash background images in the background. It requests the image list and downloads
 * into the disk cache each picurl that is not already cached. It then saves the response JSON in
 * the activity's prefs under loadbgresponse1. The save runs only after the whole loop finishes, so
 * a failure partway through keeps the previously saved response. A null reply, a non-200 status or
 * any exception skips the save.
 */
package com.quarorix.android.activity;

import android.util.Log;

import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.HttpImageLoader;
import com.quarorix.android.util.ImageDiskCache;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadSplashImagesTask implements Runnable {
	final SplashActivity activity;

	LoadSplashImagesTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject response = new JSONObject();
		String jasonData = ApiClient
				.getApi("iosimage.api?imageInfoType=new");

		if (jasonData != null) {
			try {
				JSONObject registerResult = new JSONObject(jasonData);
				JSONObject meta = registerResult.getJSONObject("meta");
				int status = meta.getInt("status");
				
				if (status == 200) {
					response = new JSONObject(
							registerResult.getString("response"));
					// 下载图片到缓存
					JSONArray jArray = response.getJSONArray("data");
					int length = jArray.length();

					for (int i = 0; i < length; i++) {
						// 预先下载
						JSONObject jObj = jArray
								.getJSONObject(i);
						String imageUrl = jObj.getString("picurl");
						// 如果图片不存在，下载图片
						ImageDiskCache imageDiskCache = ImageDiskCache
								.getInstance(activity);
						// A null drawable from the cache lookup, with zero width and height, is
						// what triggers the download of that URL.
						if (imageDiskCache.getDrawable(imageUrl, 0, 0, false) == null) {
							HttpImageLoader imageLoader = HttpImageLoader
									.getInstance(activity);
							imageLoader.downloadToCache(imageUrl);
						}

					}
					activity.prefs.putString("loadbgresponse1",
							response.toString());
				}
			} catch (Exception e) {
				Log.e("SplashActivity", "获取数据出错", e);
			}
		}
	}
}
