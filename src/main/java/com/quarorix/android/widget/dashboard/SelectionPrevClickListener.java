/*
 * Opens the previous selection in place of the current one when the loaded selection has a
 * previous entry.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.listener.ThrottledClickListener;
import com.quarorix.android.util.ActivityUtils;

final class SelectionPrevClickListener extends ThrottledClickListener {
    final SelectionFragment fragment;

    SelectionPrevClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        if (fragment.selection != null && fragment.selection.prev != null) {
            ActivityUtils.trackEventSimple("专题底部上一期专题点击");
            SelectionFragment fragment2 = new SelectionFragment();
            // The new fragment reads id and type from the activity's Intent in onActivityCreated,
            // so those extras are overwritten before the replace; seq keeps its old value.
            Intent intent = fragment.getActivity().getIntent();
            intent.putExtra("id", String.valueOf(fragment.selection.prev.getId()));
            intent.putExtra("type", fragment.selection.prev.getContent().getType());
            fragment.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment2).commit();
        }
    }
}
