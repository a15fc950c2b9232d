package com.quarorix.android.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;

final class AvatarTouchListener implements View.OnTouchListener {
	/**
	 * 按下时头像变为半透明（127），抬起或移出按下时的范围后恢复为不透明（255）。
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// On press, remember the view's bounds in parent coordinates and dim the avatar to 127.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			((ImageView) view.findViewById(R.id.blog_avator)).setAlpha(0x7f);
		} else {
			// Event X/Y are view-relative, so the bounds' left and top are added. A move inside
			// keeps the avatar dimmed.
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && bounds != null) {
				if (bounds.contains((int) motionEvent.getX() + bounds.left, (int) motionEvent.getY()
						+ bounds.top)) {
					return false;
				}
				bounds = null;
			}
			((ImageView) view.findViewById(R.id.blog_avator)).setAlpha(0xff);
		}

		// Returning false leaves the event to the view's own handling.
		return false;
	}

	private Rect bounds;
}
