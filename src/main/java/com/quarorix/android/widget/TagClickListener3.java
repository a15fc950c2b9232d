/*
 * Opens the tag detail screen for a tapped tag label, passing the label text as tagName, and logs
 * the tap on selection pages.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;
import com.quarorix.android.widget.dashboard.TagDetailFragment;

final class TagClickListener3 implements View.OnClickListener {
	final DashboardAdapter adapter;
	
	TagClickListener3(DashboardAdapter parent) {
		adapter = parent;
	}

	@Override
	public void onClick(View view) {
        if (SelectionFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventWithSession("内容专题中标签跳转", ((SelectionFragment) adapter.fragment).getSelectionId());
        }

        // On a tag detail page, tapping the page's own tag does nothing; the comparison ignores
        // case, so "Art" and "art" match.
        if (adapter.fragment instanceof TagDetailFragment) {
            TagDetailFragment tf = (TagDetailFragment) adapter.fragment;
            if (((TextView) view).getText().toString().equalsIgnoreCase(tf.getTagName())) {
            	return;
            }
        }
    	
        Intent intent = new Intent();
        // The view must be a TextView, because its text is the tag name passed on.
        intent.putExtra("tagName", ((TextView) view).getText().toString());
        intent.setClass(adapter.context, TagDetailHomeActivity.class);
        adapter.context.startActivity(intent);
	}
}
