/*
 * Menu action that dismisses its ActionDialog, logs a tracking event for the action, and opens the
 * fragment's blogPageUrl in the system browser with the fragment's activity as context.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class OpenInBrowserListener2 implements View.OnClickListener {
    final PostDetailFragment fragment;
    final ActionDialog dialog;

    OpenInBrowserListener2(PostDetailFragment fragmentIn, ActionDialog dialogIn) {
        fragment = fragmentIn;
        dialog = dialogIn;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        ActivityUtils.trackEventSimple("单日志页面顶栏浏览器打开点击");
        ActivityUtils.openSystemBrowser(fragment.getActivity(), fragment.blogPageUrl);
    }
}
