/*
 * Opens an action menu for a member row when the adapter is in manager mode and the member's role
 * is neither 1 nor 10; the menu offers promotion through PromoteClickListener and removal through
 * RemoveMenuClickListener and is shown on the UI thread. Any other tap does nothing.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.entity.BlogMember;
import com.quarorix.android.widget.ui.ActionDialog;

/**
 * 点击成员
 * 
 */
final class MemberMenuClickListener implements View.OnClickListener {

	final BlogMemberAdapter adapter;
	final BlogMember member;

	MemberMenuClickListener(BlogMemberAdapter bma, BlogMember m) {
        adapter = bma;
        member = m;
    }

    @Override
    public void onClick(View v) {
        if (adapter.manager && member.getRole() != 1 && member.getRole() != 10) {
            final ActionDialog menu = new ActionDialog(adapter.context);
            menu.addItem("提升为管理员", new PromoteClickListener(this, menu));

            menu.addRedItem("移出博客", new RemoveMenuClickListener(this, menu));
            ((Activity) adapter.context).runOnUiThread(
                    new ShowMenuRunnable(this, menu)
            );
        }

    }
}
