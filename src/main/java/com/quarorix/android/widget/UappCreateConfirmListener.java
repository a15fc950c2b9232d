/*
 * OK handler of the create confirmation dialog: starts UappCreateThread for the holder reached
 * through the parent listener, then dismisses the dialog.
 */
package com.quarorix.android.widget;

import android.view.View;

final class UappCreateConfirmListener
    implements View.OnClickListener
{
    final UappCreateDialogListener parent;
    UappCreateConfirmListener(UappCreateDialogListener uappCreateDialogListener)
    {
    	parent = uappCreateDialogListener;
    }
    public final void onClick(View view)
    {
        (new UappCreateThread(this)).start();
        // Dismissal does not wait for the thread; the result is reported later on the UI thread.
        parent.adapter.confirmDialog.dismiss();
    }
}
