/*
 * Switches the post screen's ViewPager to page 0 with a smooth scroll.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PostTabFirstClickListener implements View.OnClickListener
{
    final PostActivity activity;

    PostTabFirstClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.viewPager.setCurrentItem(0, true);
    }
}
