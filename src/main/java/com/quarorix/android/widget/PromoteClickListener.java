/*
 * Promotes a member from the action menu: it sets the role to 1 and refreshes the list so the
 * manager badge shows at once, starts a MemberManageThread with the promote action, then dismisses
 * the menu on the UI thread.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class PromoteClickListener implements View.OnClickListener {

	final ActionDialog dialog;
	final MemberMenuClickListener parent;

	PromoteClickListener(MemberMenuClickListener mmcl, ActionDialog a) {
        parent = mmcl;
        dialog = a;
    }

    @Override
    public void onClick(View v) {
        parent.member.setRole(1);
        parent.adapter.notifyDataSetChanged();
        new MemberManageThread(parent.adapter, parent.member, MemberManageThread.ACTION_PROMOTE).start();
        ((Activity) parent.adapter.context).runOnUiThread(
                new DismissPromoteRunnable(this)
        );

    }
}
