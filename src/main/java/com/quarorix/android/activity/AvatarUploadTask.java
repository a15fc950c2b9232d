/*
 * Handles the end of an avatar upload. onPostExecute takes the raw upload response, then posts the
 * new image URL to the blog info API through AvatarUploadCallable. The blog info gets the new URL,
 * and the picked bitmap appears in the head image, only when the upload code and the save status
 * both succeed. Most failures end in a toast. The head image is made visible again on every path.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.upload.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

final class AvatarUploadTask extends UploadTask {

	final Bitmap bitmap;
	final BlogSettingActivity activity;

	AvatarUploadTask(BlogSettingActivity activity, Context context,
			Bitmap bitmap) {
		super(context);
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result != null) {
			String postResult = null;
			try {
				Log.v("BlogSetttingActivity", result.toString());
				JSONObject uploadRsp = new JSONObject(result.toString());
				int resultcode = uploadRsp.getInt("resultcode");
				// Only result code 999 goes on to the save step, and any other code shows an
				// upload-failure toast.
				if (resultcode == 999) {
					String mImageUrl = uploadRsp.getString("userDef1Url");
					Map<String, String> postParams = new HashMap<String, String>();
					postParams.put("blogdomain", activity.blogDomain);
					postParams.put("avator", mImageUrl);
					// The garbage ids from the upload response pass to the save call as they are.
					postParams.put("garbageid",
							uploadRsp.getString("photoGarbageIds"));
					Callable<String> blogTask = new AvatarUploadCallable(this, postParams);
					postResult = ExecutorUtils.callAndGet(blogTask);
					Log.v("BlogSetttingActivity", "postResult:" + postResult);
					// A null or blank save response ends here without a toast or any update.
					if (postResult != null && postResult.trim().length() > 0) {
						JSONObject rsp = new JSONObject(postResult);
						JSONObject meta = rsp.getJSONObject("meta");
						int postResultCode = meta.getInt("status");
						// Either status counts as saved, so 304 also stores the big avatar URL and
						// shows the local bitmap.
						if ((postResultCode == 200)
								|| (postResultCode == 304)) {
							activity.blogInfo.setBigAvaImg(mImageUrl);
							activity.headImageView.setImageBitmap(bitmap);
						} else {
							ActivityUtils.sendToastBroadcast(activity,
									"保存失败：" + meta.getString("msg"), false);
						}
					}
				} else {
					ActivityUtils.sendToastBroadcast(activity, "上传图片失败",
							false);
				}
			} catch (Exception e) {
				// A parse error or missing key in either response lands here.
				ActivityUtils.sendToastBroadcast(activity, "保存出现异常", false);
				Log.e("BlogSetttingActivity", "上传图片异常", e);
			}
		} else {
			ActivityUtils.sendToastBroadcast(activity, "保存失败", false);
		}
		activity.headImageView.setVisibility(View.VISIBLE);
	}

}
