/*
 * Supplies the header view for the hot posts list. It reuses or inflates the header layout, hides
 * the common blog section and sets the tab label. The avatar card is shown only when the fragment
 * has at least five blogs.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.widget.FeaturedTab;

final class HotPostHeadAdapter extends FeaturedTab {
    final HotPostFragment hotPostFragment;

    HotPostHeadAdapter(HotPostFragment hotPostFragment, Fragment fragment) {
        super(fragment);
        this.hotPostFragment = hotPostFragment;
    }

    @Override
    protected final View inflateProfileView(View v) {
        // A view passed in is reused; null inflates a new one.
        if( v == null ) {
            v = inflater.inflate( R.layout.hot_posts_head ,null );

        }
        View dashboardCard = null;
        v.findViewById(R.id.blog_common_layout).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.bloghome_tab_desc)).setText("精选");
        dashboardCard = v.findViewById(R.id.dashboard_card);
        // With four or fewer blogs the card is hidden entirely rather than shown with empty slots;
        // bindAvatars receives the whole header view and finds the slot ids inside it.
        if (this.hotPostFragment.blogs.size() >= 5) {
            dashboardCard.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = this.hotPostFragment.avatarClickListener;
            v.findViewById(R.id.tag_detail_top)
                    .setOnClickListener(onClickListener);
            this.hotPostFragment.bindAvatars(v);
        } else {
            dashboardCard.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    protected boolean isDateHeaderShown() {
        // Tells the base tab to show the date header.
        return true;
    }
}
