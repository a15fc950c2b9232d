/*
 * Runnable that applies a finished recommend request to the tag page's recommend button. Only
 * status 200 changes anything: it logs a tracking event, disables the button, switches its icon,
 * text colour and text to the recommended state, and sets the fragment's isActivity flag so later
 * loads keep that state.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class RecommendStateUpdater implements Runnable {
    final RecommendRequestThread outer;

    RecommendStateUpdater(RecommendRequestThread outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (outer.status == 200) {
            ActivityUtils.trackEventSimple("推荐话题标签");
            outer.parent.fragment.recomLayout.setEnabled(false);
            ImageView recomImage = (ImageView) outer.parent.fragment.recomLayout.findViewById(R.id.activityTag_recom_img);
            recomImage.setImageResource(R.drawable.activity_recomed_yes);
            TextView recomText = (TextView) outer.parent.fragment.recomLayout.findViewById(R.id.activityTag_recom_txt);
            recomText.setTextColor(Color.parseColor("#75A9DC"));
            recomText.setText("已推荐");

            // With a group, this matches the layout showResult gives a recommended tag: the icon
            // is hidden, the text loses its left margin, and the text, which showResult hides for
            // an unrecommended tag, is shown again.
            if (outer.parent.fragment.group != null) {
                recomImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams relieveParams = (LinearLayout.LayoutParams) recomText.getLayoutParams();
                relieveParams.leftMargin = 0;
                recomText.setVisibility(View.VISIBLE);
            }
            outer.parent.fragment.isActivity = true;
        }
    }
}
