/*
 * Menu action that dismisses its ActionDialog, logs a tracking event for the copy, and copies the
 * fragment's blogPageUrl through ActivityUtils, which also shows a toast.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class CopyLinkListener2 implements View.OnClickListener {
    final PostDetailFragment fragment;
    final ActionDialog dialog;

    CopyLinkListener2(PostDetailFragment fragmentIn, ActionDialog dialogIn) {
        fragment = fragmentIn;
        dialog = dialogIn;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        ActivityUtils.trackEventSimple("单日志页面顶栏复制链接点击");
        ActivityUtils.copyWithToast(fragment.getActivity(), fragment.blogPageUrl);
    }
}
