// Stand-in for com.sina.weibo.sdk.api.ImageObject (Sina Weibo SDK, not served): the image of a
// Weibo message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

	Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
