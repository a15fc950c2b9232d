/*
 * Plain view holder for rows of the app list adapter. It caches one row's child views together
 * with the BlogInfo, UappInfo and view type it was last bound to, which listeners and callbacks
 * read back to act on the current row.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.UappInfo;

final class BlogItemHolder3
{
    View actionView;
    ImageView avatarImage;
    BlogInfo blogInfo;
    View dividerView;
    View rootView;
    View wrapperView;
    View followView;
    View footerView;
    View infoView;
    TextView nameText;
    TextView fansText;
    TextView postText;
    TextView likeText;
    View secondDividerView;
    View spacerView;
    UappInfo uappInfo;
    int viewType;
    TextView followCountText;
    View itemWrapper;
    View titleWrapper;
    TextView title;
    View split;
    View blogWrapper;
    TextView nick;
    TextView recomContent;
    TextView postCount;
    TextView installCount;
    View created;
    View goBlog;
    View goShare;
    View create;
    View creating;

    BlogItemHolder3()
    {
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the no-argument one.
     */
    BlogItemHolder3(byte unused)
    {
        this();
    }
}
