/*
 * Bound to one tag name, forwards a tap to the owning adapter's openTagDetail with that name; the
 * clicked view is not used.
 */
package com.quarorix.android.widget;

import android.view.View;

final class TagClickListener implements View.OnClickListener
{

    final BlogNoticesItemAdapter owner;
    final String tagName;

    TagClickListener(BlogNoticesItemAdapter b, String tn)
    {
        owner = b;
        tagName = tn;
    }

    @Override
    public void onClick(View view)
    {
        owner.openTagDetail(tagName);
    }
}
