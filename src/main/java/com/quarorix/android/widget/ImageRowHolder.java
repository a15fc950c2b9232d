/*
 * Holds the four cell wrappers of one thumbnail row and maps a cell index from 0 to 3 onto them.
 */
package com.quarorix.android.widget;

import android.widget.RelativeLayout;

final class ImageRowHolder {

	public RelativeLayout firstWrapper;
	public RelativeLayout secondWrapper;
	public RelativeLayout thirdWrapper;
	public RelativeLayout fourthWrapper;

	public final RelativeLayout getWrapper(final int index) {
		RelativeLayout ret;
		switch (index) {
		case 0:
			ret = this.firstWrapper;
			break;
		case 1:
			ret = this.secondWrapper;
			break;
		case 2:
			ret = this.thirdWrapper;
			break;
		case 3:
			ret = this.fourthWrapper;
			break;
		// Any other index, such as 4 or -1, falls back to the first wrapper.
		default:
			ret = this.firstWrapper;
		}

		return ret;
	}
}
