/*
 * Click handler for the expand link under the activity description: it lifts the line limit and
 * hides the link.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.widget.TextView;

final class ExpandClickListener implements View.OnClickListener {
    final TagDetailHeadAdapter parent;
    final TextView contentView;
    final TextView expandView;

    ExpandClickListener(TagDetailHeadAdapter parent, TextView contentView, TextView expandView) {
        this.parent = parent;
        this.contentView = contentView;
        this.expandView = expandView;
    }

    @Override
    public final void onClick(View view) {
        // 999 lines acts as no practical limit, so the whole text shows.
        this.contentView.setMaxLines(999);
        // A non-null tag marks the text as expanded; ExpandToggleCheck then keeps the link hidden.
        this.contentView.setTag(1);
        this.expandView.setVisibility(View.GONE);
    }
}
