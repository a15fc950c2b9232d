/*
 * Animates the publish tab image during a touch. A press records the view's bounds and starts the
 * show animation. Moving the finger outside those bounds starts the hide animation, unless the
 * popup is open. The listener always returns false, so click and long-click handling still receive
 * every event.
 */
package com.quarorix.android.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.quarorix.android.widget.ui.PublishSelectWindow;

final class TabTouchListener implements View.OnTouchListener {
	private Rect touchRect;
	final TabHomeActivity activity;
	final ImageView imageView;
	final AnimationSet showAnimation;
	final PublishSelectWindow popup;
	final AnimationSet hideAnimation;

	TabTouchListener(TabHomeActivity activity, ImageView imageView, AnimationSet showAnimation, PublishSelectWindow popup, AnimationSet hideAnimation) {
		this.activity = activity;
		this.imageView = imageView;
		this.showAnimation = showAnimation;
		this.popup = popup;
		this.hideAnimation = hideAnimation;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event){
		System.out.println("event.getAction():"+event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The bounds are in parent coordinates, which is why the move check adds the view's
			// left and top to the event's local x and y.
			touchRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			imageView.startAnimation(showAnimation);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchRect != null) {
				if (!touchRect.contains((int)event.getX() + view.getLeft(), (int)event.getY() + view.getTop())) {
					// Clearing the rectangle makes later moves do nothing until the next press, so
					// the hide animation starts at most once per touch.
					touchRect = null;
					if (!popup.isShowing()) {
						imageView.startAnimation(hideAnimation);
					}
				}
			}
		}

		return false;
	}
}
