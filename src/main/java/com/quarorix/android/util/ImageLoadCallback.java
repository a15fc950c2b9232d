/*
 * Image-load callback that shows the fetched bitmap as a circle in its ImageView with a fade-in
 * animation, or clears the view when loading fails.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.widget.ImageCallback;

final class ImageLoadCallback implements ImageCallback {
	/**
	 * 这个回调方法，表示列表是否在滚动。这里返回false
	 */
	@Override
	public final boolean isScrolling() {
		return false;
	}

	/**
	 * 当成功获取图片后，会回调这个方法。
	 * 
	 * 方法参数： Object bitmapObject: 图片bitmap对象
	 */
	@Override
	public final void onGetImage(Object bitmapObject, String url) {
		// 将图片处理成圆形后设置给ImageView，并播放显示动画
		imageView.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap) bitmapObject));
		// The animation is loaded again for each image, so every successful load replays the fade.
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.photofade);
		imageView.startAnimation(animation);
	}

	/**
	 * 加载图片错误时，会回调这个方法，清空图片
	 */
	@Override
	public final void onGetImageError(int errorCode, String url) {
		// The error code and url are not used.
		imageView.setImageBitmap(null);
	}

	/**
	 * Both references are kept for the callback's lifetime. The activity serves only as the
	 * context for loading the animation.
	 */
	ImageLoadCallback(ImageView imageView, Activity activity) {
		this.imageView = imageView;
		this.activity = activity;
	}

	final ImageView imageView;
	final Activity activity;
}
