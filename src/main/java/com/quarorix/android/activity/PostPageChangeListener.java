/*
 * Page-change listener for the post detail pager. It starts another page load when the user nears
 * the end and sets the title to the selected page's nickname. onPageSelected stores the position
 * so that onPageScrollStateChanged can repeat the same near-end check.
 */
package com.quarorix.android.activity;

import android.support.v4.view.ViewPager;

import com.quarorix.android.widget.dashboard.PostDetailFragment;

final class PostPageChangeListener implements ViewPager.OnPageChangeListener {
    final PostDetailActivity postDetailActivity;
    /**
     * Last position given to onPageSelected; it starts at 0.
     */
    private int selectedPosition;

    private PostPageChangeListener(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    PostPageChangeListener(PostDetailActivity postDetailActivity, byte marker) {
        this(postDetailActivity);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.selectedPosition = position;
        // Example: with 20 pages and preloadCount 3, selecting position 18 gives 2 < 3 and starts
        // a load. The pendingLoad and loading flags keep loads from overlapping.
        if (!this.postDetailActivity.pendingLoad && !this.postDetailActivity.loading && this.postDetailActivity.pagerAdapter != null && this.postDetailActivity.pagerAdapter.getCount() - position < this.postDetailActivity.preloadCount) {
            new PostPageLoader(this.postDetailActivity, (byte) 0).execute(new Object[0]);
        }
        try {
            this.postDetailActivity.titleView.getLayoutParams().width = -2;
            this.postDetailActivity.titleView.setText(((PostDetailFragment) this.postDetailActivity.pagerAdapter.getPage(position)).getNickName());
        } catch (Exception e) {
            // title update is best-effort
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
        if (!this.postDetailActivity.pendingLoad && !this.postDetailActivity.loading && this.postDetailActivity.pagerAdapter != null && this.postDetailActivity.pagerAdapter.getCount() - this.selectedPosition < this.postDetailActivity.preloadCount) {
            new PostPageLoader(this.postDetailActivity, (byte) 0).execute(new Object[0]);
        }
    }
}
