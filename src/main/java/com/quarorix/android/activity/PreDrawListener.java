package com.quarorix.android.activity;

import android.util.Log;
import android.view.View;

/**
 * Logs the preview view's measured height just before its first draw, then unregisters itself so
 * this runs once.
 */
final class PreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener
{

	final MCamera camera;
	final View previewView;

	PreDrawListener(MCamera mCamera, View view) {
		camera = mCamera;
		previewView = view;
	}

	@Override
	public final boolean onPreDraw() {
		Log.v("MCamera", "frameLayout:" + previewView.getMeasuredHeight());
		previewView.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
