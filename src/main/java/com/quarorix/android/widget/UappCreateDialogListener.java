/*
 * Click handler for a row's create control that shows the adapter's confirmation dialog with an OK
 * listener. The adapter and holder kept here are read by that listener and by the thread it
 * starts.
 */
package com.quarorix.android.widget;

import android.view.View;

final class UappCreateDialogListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        adapter.confirmDialog.showWithOk(new UappCreateConfirmListener(this));
    }
    final UappAdapter adapter;
    final BlogItemHolder3 holder;
    UappCreateDialogListener(UappAdapter uappAdapter, BlogItemHolder3 blogItemHolder)
    {
    	adapter = uappAdapter;
        holder = blogItemHolder;
    }
}
