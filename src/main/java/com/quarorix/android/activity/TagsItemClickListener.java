/*
 * On a list row click, reads the row's TagViewHolder2. For tag rows only, it stores the row's tag
 * JSON in the activity and opens that tag's detail.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.R;
import com.quarorix.android.widget.TagViewHolder2;

final class TagsItemClickListener implements AdapterView.OnItemClickListener {
    final TagsActivity activity;

    TagsItemClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry a TagViewHolder2 as its tag; rows whose isTagItem is false are
        // ignored.
        TagViewHolder2 holder = (TagViewHolder2) view.getTag();
        if (holder.isTagItem) {
            this.activity.responseJson = holder.tagJson;
            this.activity.openTagDetail(holder.tagName, R.id.tags_listview);
        }
    }
}
