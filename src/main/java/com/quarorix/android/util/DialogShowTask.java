package com.quarorix.android.util;

import android.app.Dialog;

/** Task-áló osztály az UI threadben futó dialogok kijelzéséhez. */
final class DialogShowTask implements Runnable
{
    /** Az a dialógus, amely megjelenítjük. */
    final Dialog dialog;

    /**
     * Az új osztály példányosítása.
     * 
     * @param dialog_ A dialógus amelyet meglelenítünk.
     */
    DialogShowTask(final Dialog dialog_)
    {
        this.dialog = dialog_;
    }

    @Override
    public final void run()
    {
        if (this.dialog != null && !this.dialog.isShowing())
        {
            this.dialog.show();
        }
    }
}
