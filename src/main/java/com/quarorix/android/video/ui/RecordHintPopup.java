package com.quarorix.android.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.CamcorderController;
import com.quarorix.android.video.model.VideoClip;

/**
 * Full-screen popup over the camcorder asking whether to delete the last clip. A press that
 * begins on its button confirms, any other tap cancels; either way the popup closes.
 */
public final class RecordHintPopup extends PopupWindow {
	final RecordHintListener listener;
	/**
	 * Where the last press began, in the popup's coordinates.
	 */
	float touchX;
	float touchY;

	public RecordHintPopup(Context context, CamcorderController controller, RecordHintListener listener) {
		super(new FrameLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.listener = listener;
		FrameLayout root = (FrameLayout) getContentView();
		root.setBackgroundColor(0x99000000);

		int buttonWidth = DensityUtils.dpToPx(120.0F);
		int buttonHeight = DensityUtils.dpToPx(48.0F);
		int left = (DensityUtils.getScreenWidth() - buttonWidth) / 2;
		int top = DensityUtils.getScreenHeight() / 2;
		Rect focus = new Rect(left, top, left + buttonWidth, top + buttonHeight);

		TextView hint = new TextView(context);
		hint.setTextColor(Color.WHITE);
		hint.setGravity(Gravity.CENTER_HORIZONTAL);
		VideoClip last = controller.getClipStack().getLastClip();
		float seconds = last == null ? 0 : last.getDuration() / 1000.0F;
		hint.setText(String.format("删除上一段视频（%.1f秒）？", seconds));
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		hintParams.topMargin = top - DensityUtils.dpToPx(40.0F);
		root.addView(hint, hintParams);

		Button yep = new Button(context);
		yep.setText("删除");
		yep.setTextColor(Color.WHITE);
		yep.setBackgroundColor(0xFFD9534F);
		// The root handles every touch, so the button only shows the press.
		yep.setClickable(false);
		FrameLayout.LayoutParams yepParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		yepParams.leftMargin = left;
		yepParams.topMargin = top;
		root.addView(yep, yepParams);

		root.setOnTouchListener(new PressTouchListener(this, focus, yep));
		root.setOnClickListener(new ReleaseClickListener(this, focus, yep));
	}
}
