/*
 * Records the outcome of a push-service bind for the current visitor in key-value preferences.
 * Every key ends with the visitor's email, so each account keeps its own entries.
 */
package com.quarorix.android.util;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;

/** Push esemény kezelése. */
final class BindPushEventHandler implements EventHandler
{
    /** Key-value adatok tárolására szolgál. */
    final HtmlBlogPrefs preferences;

    /**
     * Az új osztály példányosítása.
     * 
     * @param preferences_ Key-value adatok tárolására szolgál.
     */
    BindPushEventHandler(final HtmlBlogPrefs preferences_)
    {
        this.preferences = preferences_;
    }

    @Override
    public final void processEvent(final Event event)
    {
        if (event.isSuccess())
        {
            // The value is the current time in epoch milliseconds, stored as a decimal string
            // because putString takes a string.
            this.preferences.putString(
                "quarorix.163.com.bindpusher.timestamp"
                    + VisitorInfo.getEmail(), "" + System.currentTimeMillis());
        }
        else
        {
            // A failed bind clears both the bind marker and its timestamp, so neither is left
            // behind for this email.
            this.preferences.remove("quarorix.163.com.bindpusher"
                + VisitorInfo.getEmail());
            this.preferences
                .remove("quarorix.163.com.bindpusher.timestamp" 
                    + VisitorInfo.getEmail());
        }
    }
}
