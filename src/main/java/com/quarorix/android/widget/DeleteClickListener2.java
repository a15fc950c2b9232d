/*
 * Opens a confirm menu when a dashboard delete button is tapped. The view's tag holds a
 * DashboardItem, and a clone of it is passed, with the dialog, to a ConfirmDeleteListener on the
 * red "删除" entry.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteClickListener2 implements View.OnClickListener {

    final QuestionAdapter adapter;
    DeleteClickListener2(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        DashboardItem tempItem = null;
        try {
            // If cloning throws, tempItem stays null and no menu is shown, so the tap does
            // nothing.
            tempItem = (DashboardItem)((DashboardItem)view.getTag()).clone();
        } catch (CloneNotSupportedException e) {
        }
        if (tempItem != null) {
            final ActionDialog dialog = new ActionDialog(adapter.context);
            dialog.addRedItem("删除", new ConfirmDeleteListener(this, tempItem, dialog));
            dialog.showMenu();
        }
    }
}
