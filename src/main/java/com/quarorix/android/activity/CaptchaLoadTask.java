/*
 * Fetches a captcha image for the registration screen and shows it. doInBackground calls
 * fetchCaptcha, which asks captcha.api for an image sized to 100 by 44 dp in pixels and parses the
 * reply as JSON. onPostExecute then passes that object to showCaptcha on the UI thread.
 * showCaptcha stores the response key in activity.captchaVisible and decodes the Base64 img field
 * into the captcha ImageView. A null result, a meta status other than 200, or any exception leaves
 * the view unchanged.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.Base64Util;
import com.quarorix.android.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class CaptchaLoadTask extends AsyncTask<Object, Object, JSONObject> {
	final RegisterActivity activity;

	private CaptchaLoadTask(RegisterActivity activity) {
		this.activity = activity;
	}

	CaptchaLoadTask(RegisterActivity activity, byte dummy) {
		this(activity);
	}
	
	private JSONObject fetchCaptcha() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("w",
				String.valueOf(DensityUtils.dpToPx(100.0F)));
		params.put("h",
				String.valueOf(DensityUtils.dpToPx(44.0F)));
		String jasonData = ActivityUtils.requestApi(activity, "captcha.api", params);
		if (jasonData != null) {
			Log.v("RegisterActivity", "jasonData:" + jasonData);
			try {
				return new JSONObject(jasonData);
			} catch (Exception e) {
				Log.e("RegisterActivity", "获取验证码数据出错", e);
			}
		}
		
		return null;
	}
	
	private void showCaptcha(JSONObject captchas) {
		Log.e("RegisterActivity", captchas == null? "null" : captchas.toString());
		if (captchas != null) {
			try {
				JSONObject meta = captchas.getJSONObject("meta");
				int status = meta.getInt("status");
				if (status == 200) {
					JSONObject response = captchas.getJSONObject("response");
					// The key is stored before the image is decoded, so it is kept even if
					// decoding or lookup of the view throws afterwards.
					activity.captchaVisible = response.getInt("key");
					String img = response.getString("img");
					ImageView imgView = (ImageView) activity
							.findViewById(R.id.captcha_register_img);
					byte[] imgBuffer = Base64Util.decode(img);
					// An empty decoded buffer is skipped, so BitmapFactory is never asked to
					// decode zero bytes and the previous image stays.
					if (imgBuffer.length != 0) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								imgBuffer, 0, imgBuffer.length);
						imgView.setImageBitmap(bitmap);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected final JSONObject doInBackground(Object[] params) {
		return fetchCaptcha();
	}
	
	@Override
	protected final void onPostExecute(JSONObject result) {
		showCaptcha(result);
	}
}
