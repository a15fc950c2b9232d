package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Renders the preview off the UI thread: the source photo with the selected filter, HDR and,
 * when it is on, the depth of field where the overlay left it; then shows it and closes the
 * progress dialog initPrevPage opened. The preview stays unturned: the image matrix turns it.
 */
final class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {
	final PhotoFilterActivity activity;

	FilterApplyTask(PhotoFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Bitmap doInBackground(Void[] ignored) {
		// selectItem only ever holds a filter item, whose tag is its index in bitmapUtils.filters.
		int filterNo = ((Integer) activity.selectItem.getTag()).intValue();
		if (activity.dofType != -1) {
			return activity.filterBitmap.apply(filterNo, activity.hdr, activity.dofType,
					activity.glThread.getProgress(), activity.glThread.getSecondaryProgress(),
					activity.glThread.getRadius(), activity.glThread.getAngle());
		}
		return activity.filterBitmap.apply(filterNo, activity.hdr, -1, 0f, 0f, 0f, 0f);
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// The new filtered bitmap has no quarter turns applied yet (see RotateClickListener).
		activity.pendingIndex = 0;
		activity.filterImageView.setImageBitmap(bitmap);
		activity.pddialog.dismiss();
	}
}
