// Stand-in for com.sina.weibo.sdk.api.MusicObject (Sina Weibo SDK, not served): a piece of music
// in a Weibo message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class MusicObject extends BaseMediaObject {

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String dataUrl;
	Bitmap thumb;

	public void setThumbImage(Bitmap bitmap) {
		thumb = bitmap;
	}
}
