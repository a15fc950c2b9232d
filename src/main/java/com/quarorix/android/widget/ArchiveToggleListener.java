/*
 * Switches the host fragment between its plain list and its archive-grouped view. Each click calls
 * resetState first, then flips the fragment's shared showArchive flag and swaps both icons to
 * match. Entering archive mode then calls rebuildArchiveGroups, and leaving it only calls
 * notifyDataSetChanged.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

/**
 * <p>切换列表形式的点击</p>
 */
final class ArchiveToggleListener implements View.OnClickListener {
    
    final ActivityHostFragment fragment;
    final ImageView listIcon;
    final ImageView archiveIcon;
    
    ArchiveToggleListener(ActivityHostFragment fragment, ImageView listIcon, ImageView archiveIcon) {
        this.fragment = fragment;
        this.listIcon = listIcon;
        this.archiveIcon = archiveIcon;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.resetState();
        if (!fragment.showArchive) {
            // Only the switch into archive mode is tracked; switching back sends no event.
            ActivityUtils.trackEventSimple("归档形式查看点击");
            listIcon.setImageResource(R.drawable.blog_home_list_unselected);
            archiveIcon.setImageResource(R.drawable.blog_home_archive_selected);
            // The flag is stored before rebuildArchiveGroups runs, so the rebuild starts with the
            // new mode already set.
            fragment.showArchive = true;
            fragment.rebuildArchiveGroups();
        } else {
            listIcon.setImageResource(R.drawable.blog_home_list_selected);
            archiveIcon.setImageResource(R.drawable.blog_home_archive_unselected);
            fragment.showArchive = false;
            fragment.notifyDataSetChanged();
        }
    }
}
