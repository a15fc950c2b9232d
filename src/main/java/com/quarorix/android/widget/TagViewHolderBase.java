/*
 * Accessors a cell holder provides: image view, image size and URL.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;

abstract class TagViewHolderBase {
	abstract ImageView getImageView();

	abstract int getImageSize();

	abstract String getImageUrl();
}
