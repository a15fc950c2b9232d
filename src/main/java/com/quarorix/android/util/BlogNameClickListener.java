/*
 * Handles a click on a blog name in an action dialog. It reads the name from the clicked view's
 * tag and passes it either to the adapter's reblog or to a post-detail activity, and it dismisses
 * the dialog in every case.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.Map;

final class BlogNameClickListener implements View.OnClickListener
{
    private Activity activity;

    private DashboardAdapter popup;

    private DashboardItem editor;

    private ActionDialog dialog;

    private BlogNameClickListener(Activity activity, DashboardAdapter popup, DashboardItem editor, ActionDialog dialog)
    {
        this.activity = activity;
        this.popup = popup;
        this.editor = editor;
        this.dialog = dialog;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BlogNameClickListener(Activity activity, DashboardAdapter popup, DashboardItem editor, ActionDialog dialog, byte ignored)
    {
        this(activity, popup, editor, dialog);
    }
    
    @Override
    public final void onClick(final View view)
    {
        @SuppressWarnings("unchecked")
        final Map<String, String> ownerInfo = (Map<String, String>) view.getTag();
        final String blogname = ownerInfo.get("blogname");
        // The adapter takes priority: when it is set, the activity is not notified, even if it is
        // a post-detail activity.
        if (this.popup != null)
        {
            //reblog操作
            this.popup.reblog(this.editor, blogname);
        }
        else if (this.activity != null && this.activity instanceof PostDetailActivity)
        {
            ((PostDetailActivity) this.activity).notifyCurrentFragment(blogname);
        }
        this.dialog.dismiss();
    }
}
