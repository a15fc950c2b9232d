/*
 * Gives an image view a height proportional to its width, then starts the image load at that size
 * in dip. It is posted to the fragment's handler and meant to run after layout.
 */
package com.quarorix.android.widget.dashboard;

import android.view.ViewGroup;
import android.widget.ImageView;

final class ActivityImageSizer implements Runnable {
    final TagDetailHeadAdapter parent;
    final ImageView imageView;
    final String imageUrl;

    ActivityImageSizer(TagDetailHeadAdapter parent, ImageView imageView, String imageUrl) {
        this.parent = parent;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        // getWidth returns 0 until the view has been laid out, so this depends on running after
        // layout.
        int width = this.imageView.getWidth();
        this.imageView.getHeight();
        // Example: a width of 1000 px gives a height of 564 after truncation to int.
        int height = (int)((double)width * 0.5642857142857143D);
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        layoutParams.height = height;
        this.imageView.setLayoutParams(layoutParams);
        // Pixels become dip by dividing by the fragment's density: with density 2.0, 1000 by 564
        // px becomes 500 by 282 dip. These values are stored on the fragment and passed to
        // loadImage.
        this.parent.home.defaultWidthDip = (int)((float)width / this.parent.home.density);
        this.parent.home.defaultHeightDip = (int)((float)height / this.parent.home.density);
        this.parent.home.loadImage(this.imageView, this.imageUrl, this.parent.home.defaultWidthDip, this.parent.home.defaultHeightDip);
    }
}
