package com.quarorix.android.activity;

import com.nineoldandroids.animation.ObjectAnimator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarorix.android.R;

/**
 * Reacts to a selection in the camera's two-item aspect gallery. It highlights the chosen label
 * and restarts the preview. It then slides the top and bottom bars out of view for the first item,
 * or back into view for the other item.
 */
final class TabSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
{

	final MCamera camera;

	TabSelectedListener(MCamera mCamera, View topBar, View bottomBar) {
		camera = mCamera;
		topView = topBar;
		bottomView = bottomBar;
	}

	final View topView;
	final View bottomView;

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		((TextView) view).setTextColor(camera.getResources().getColor(R.color.gallery_scale_selected));
		// Stopping and then starting the preview makes every selection, including the current one,
		// restart the preview.
		camera.stopPreview();
		camera.startPreview();
		// The loop resets only children 0 and 1, so it assumes both items are laid out as children
		// of the gallery.
		for (int i = 0; i < 2; i++) {
			if (i != position) {
				((TextView) parent.getChildAt(i)).setTextColor(camera.getResources().getColor(R.color.white));
			}
		}

		// the first item slides the top and bottom bars out of view, any other brings them back
		if (position == 0) {
			// Moves each bar by its own height, the top one up and the bottom one down, over 300
			// ms, so both end fully outside their normal place.
			ObjectAnimator.ofFloat(topView, "translationY", new float[] { -topView.getHeight() }).setDuration(300L).start();
			ObjectAnimator.ofFloat(bottomView, "translationY", new float[] { bottomView.getHeight() }).setDuration(300L).start();
		} else {
			ObjectAnimator.ofFloat(topView, "translationY", new float[] { 0.0f }).setDuration(300L).start();
			ObjectAnimator.ofFloat(bottomView, "translationY", new float[] { 0.0f }).setDuration(300L).start();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
