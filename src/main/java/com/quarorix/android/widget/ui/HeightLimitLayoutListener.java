/*
 * One-shot layout listener that caps the album popup's list height at bucketWidth. It removes
 * itself on the first layout pass, so the check runs only once.
 */
package com.quarorix.android.widget.ui;

final class HeightLimitLayoutListener implements
		android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final AlbumPopupWindow owner;

	HeightLimitLayoutListener(AlbumPopupWindow window) {

		owner = window;
	}

	@Override
	public final void onGlobalLayout() {

		owner.listView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		// For example, a 900 px list with a bucketWidth of 600 is cut to 600.
		if (owner.listView.getHeight() > owner.bucketWidth) {
			owner.listView.getLayoutParams().height = owner.bucketWidth;
			owner.listView.requestLayout();
		}
	}
}
