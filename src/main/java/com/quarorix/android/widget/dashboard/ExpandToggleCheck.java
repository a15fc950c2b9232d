/*
 * Runs after the description text has been laid out. It shows the expand link only when the text
 * is longer than four lines and has not been expanded yet.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.widget.TextView;

final class ExpandToggleCheck implements Runnable {
    final TagDetailHeadAdapter parent;
    final TextView contentView;
    final TextView expandView;

    ExpandToggleCheck(TagDetailHeadAdapter parent, TextView contentView, TextView expandView) {
        this.parent = parent;
        this.contentView = contentView;
        this.expandView = expandView;
    }

    @Override
    public final void run() {
        // Example: 6 lines and no tag shows the link; 6 lines after an expand click (tag set)
        // hides it; exactly 4 lines hides it.
        if (this.contentView.getLineCount() > 4 && this.contentView.getTag() == null) {
            this.expandView.setVisibility(View.VISIBLE);
        } else {
            this.expandView.setVisibility(View.GONE);
        }
    }
}
