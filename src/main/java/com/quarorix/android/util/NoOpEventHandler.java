package com.quarorix.android.util;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;

/** EventHandler interfész implementatációja, amely nincs hatással az eseményekre. */
final class NoOpEventHandler implements EventHandler
{
    @Override
    public final void processEvent(final Event event)
    {
        // Left intentionally blank
    }
}
