/*
 * Ends the press animation on the publish tab image. When the animation finishes while the publish
 * popup is showing, the image's animation is cleared and the image hidden. PopupDismissListener
 * shows it again when the popup closes.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quarorix.android.widget.ui.PublishSelectWindow;

final class PopupAnimationListener implements Animation.AnimationListener {
	final TabHomeActivity activity;
	final PublishSelectWindow popup;
	final ImageView view;

	PopupAnimationListener(TabHomeActivity activity, PublishSelectWindow popup, ImageView view) {
		this.activity = activity;
		this.popup = popup;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation){
		if (popup.isShowing()) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation){
	}

	@Override
	public final void onAnimationStart(final Animation animation){
	}
}
