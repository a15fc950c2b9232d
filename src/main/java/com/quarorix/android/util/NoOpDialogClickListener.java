/*
 * Dialog click listener with an empty onClick, for buttons that need a listener but no action.
 */
package com.quarorix.android.util;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
