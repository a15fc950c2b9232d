/*
 * Keeps the four-page login intro in step with the pager. Each page selection marks its dot and
 * picks which center image is visible and how it animates: page 0 fades a camera image in with an
 * ObjectAnimator, pages 1 and 2 run the activity's shared alphaAnimation on the glass image, and
 * page 3 hides all images. The activity owns the dots, images and animation; this listener only
 * changes their state.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.ObjectAnimator;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarorix.android.R;

final class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

	final LoginQuarorixActivity activity;

	LoginPageChangeListener(LoginQuarorixActivity loginQuarorixActivity) {
		activity = loginQuarorixActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// SCROLL_STATE_IDLE is reached when a swipe has settled.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// The current page is read once a swipe settles, but the value is not used.
			activity.viewPager.getCurrentItem();
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(final int position) {
		// The loop runs over exactly four dots, so a pager with more pages would leave the extra
		// ones unmarked.
		int i = 0;
		while (i < 4) {
			// 当前页的圆点设为选中，其余设为未选中
			if (i == position) {
				activity.dots[position].setBackgroundResource(R.drawable.dot_selected);
			} else {
				activity.dots[i].setBackgroundResource(R.drawable.dot_unselected);
			}
			i++;
		}

		// 显示中心图标
		activity.circleImage.setVisibility(View.VISIBLE);

		// 切换到第几页，就显示对应的图标
		switch (position) {
		// On page 0 the shared alpha animation is cancelled first so it stops acting on the glass
		// image, which is hidden in favor of the fading camera image.
		case 0:
			if (activity.alphaAnimation != null) {
				activity.alphaAnimation.cancel();
			}

			activity.animationImage.setVisibility(View.VISIBLE);
			activity.glassImage.setVisibility(View.GONE);
			activity.animationImage.setImageResource(R.drawable.login_camera);
			// Fades from fully transparent to opaque over 800 ms each time page 0 is selected.
			ObjectAnimator.ofFloat(activity.animationImage, "alpha", new float[] { 0.0f, 1.0f }).setDuration(800L).start();
			break;
		case 1:
			activity.animationImage.setVisibility(View.GONE);
			activity.glassImage.setVisibility(View.VISIBLE);
			activity.glassImage.setImageResource(R.drawable.login_person);
			// Pages 1 and 2 use the same view and animation and differ only in the drawable, so
			// alphaAnimation must not be null here.
			activity.glassImage.startAnimation(activity.alphaAnimation);
			activity.alphaAnimation.start();
			break;
		case 2:
			activity.animationImage.setVisibility(View.GONE);
			activity.glassImage.setVisibility(View.VISIBLE);
			activity.glassImage.setImageResource(R.drawable.login_glass);
			activity.glassImage.startAnimation(activity.alphaAnimation);
			activity.alphaAnimation.start();
			break;
		// The last page hides every center image, including the circle image made visible just
		// before the switch.
		case 3:
			if (activity.alphaAnimation != null) {
				activity.alphaAnimation.cancel();
			}

			activity.animationImage.setVisibility(View.GONE);
			activity.circleImage.setVisibility(View.GONE);
			activity.glassImage.setVisibility(View.GONE);

		default:
			break;
		}
	}
}
