package com.quarorix.android.util;

import android.app.Dialog;

/** Task-áló osztály az UI threadben futó dialogok elrejtéséhez */
final class DialogCancelTask implements Runnable
{
    /** A dialogus, amely elrejtjük. */
    final Dialog dialog;

    /**
     * Az új osztály példányosítása.
     * 
     * @param dialog_ A dialogus, amit el kell rejteni.
     */
    DialogCancelTask(final Dialog dialog_)
    {
        this.dialog = dialog_;
    }

    @Override
    public final void run()
    {
        if (null != this.dialog && this.dialog.isShowing())
        {
            this.dialog.cancel();
        }
    }
}
