/*
 * Opens LocationActivity with the current postLocation and request code 1001, unless the location
 * text's hint equals a fixed string, in which case the click does nothing.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class PostLocationPickerClickListener
        implements View.OnClickListener
{
    final PostActivity activity;

    PostLocationPickerClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Calling equals on the literal means a null hint does not throw and lets the picker open.
        if (!"\u4F4D\u7F6E\u83B7\u53D6\u4E2D".equals(activity.locationText.getHint())) {
            Intent intent = new Intent();
            intent.putExtra("location", activity.postLocation);
            intent.setClass(activity, LocationActivity.class);
            activity.startActivityForResult(intent, 1001);
        }
    }
}
