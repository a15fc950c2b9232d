/*
 * Clears the previous page in the background. Then, on the UI thread, it picks the vertical or
 * horizontal scroll layout by the cover's aspect and sizes the cover image to scaledWidth by
 * scaledHeight. It restores the saved scroll offset and calls onCoverReady. The scrollContainer
 * and coverImage it sets are what ScrollRestoreRunnable later scrolls.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.quarorix.android.R;

final class CoverLayoutTask extends AsyncTask<Object, Object, Object> {
	final VideoCoverActivity activity;
	
	CoverLayoutTask(VideoCoverActivity coverActivity) {
		activity = coverActivity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		activity.clearPrevPage();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// 判断是竖图还是横图
        if (activity.scaledHeight > activity.scaledWidth) {
            // 竖图
            activity.scrollContainer = activity.findViewById(R.id.video_scrollview);
            activity.coverImage = (ImageView) activity.findViewById(R.id.video_cover_img_s);
            View paddingView = activity.findViewById(R.id.video_scrollview_padding);
            ViewGroup.LayoutParams lp = paddingView.getLayoutParams();
            // The padding below the vertical scroller is the screen height minus the screen width,
            // e.g. 1920 - 1080 = 840 px.
            lp.height = (int) (activity.screenHeight - activity.screenWidth);
            paddingView.setLayoutParams(lp);
        } else {
            // 横图
            activity.scrollContainer = activity.findViewById(R.id.video_horizontalscrollview);
            activity.coverImage = (ImageView) activity.findViewById(R.id.video_cover_img_h);
        }

        activity.scrollContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = activity.coverImage.getLayoutParams();
        params.height = (int) activity.scaledHeight;
        params.width = (int) activity.scaledWidth;
        // scrollContainer is held as a plain view, so the instanceof checks choose the scroll
        // call. Only the one matching the branch above applies.
        if (activity.scrollContainer instanceof HorizontalScrollView) {
            ((HorizontalScrollView) activity.scrollContainer).scrollTo(activity.coverScrollX, activity.coverScrollY);
        }

        if (activity.scrollContainer instanceof ScrollView) {
            ((ScrollView) activity.scrollContainer).scrollTo(activity.coverScrollX, activity.coverScrollY);
        }

        // Called last, once the views and the scroll position are in place.
        activity.onCoverReady();
	}
}
