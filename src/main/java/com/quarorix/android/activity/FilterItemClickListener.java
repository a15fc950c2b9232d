/*
 * Handles taps on sticker items. The watermark view itself is ignored. An item whose image has no
 * bitmap gets a toast and a reload, and any other item is bound to the activity's tag dialog,
 * which is then shown.
 */
package com.quarorix.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.util.ActivityUtils;

/**
 * 贴纸点击/选中监听器
 */
final class FilterItemClickListener implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		if (activity.waterMarkView == v) {
			return;
		}
		ActivityTag tag = (ActivityTag) v.getTag();
		ImageView imgFilter = (ImageView) v.findViewById(R.id.imgFilter);
		Drawable drawable = imgFilter.getDrawable();
		// Only a BitmapDrawable with no bitmap counts as not downloaded; a null or other drawable
		// goes to the dialog.
		if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) {
			ActivityUtils.sendToastBroadcast(activity, "贴纸未下载成功", false);
			activity.loadWaterMarkImage(imgFilter, tag);
		} else {
			activity.tagDialog.bind(v, tag);
			activity.tagDialog.show();
		}
	}

	FilterItemClickListener(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
