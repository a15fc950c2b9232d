package com.quarorix.android.util;

import android.app.ProgressDialog;

/** ProgressDialog lezárására szolgáló helper osztály. */
final class ProgressDialogCanceler implements Runnable
{
    final ProgressDialog progressDialog;

    /**
     * Az új osztály példányosítása.
     * 
     * @param pd A progressDialog amit le kell zárni.
     */
    ProgressDialogCanceler(ProgressDialog pd)
    {
        this.progressDialog = pd;
    }

    @Override
    public final void run()
    {
        if (this.progressDialog != null)
        {
            this.progressDialog.cancel();
        }
    }
}
