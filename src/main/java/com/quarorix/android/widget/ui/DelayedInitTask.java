package com.quarorix.android.widget.ui;

import java.util.TimerTask;

import com.quarorix.android.util.ImageDiskCache;

/**
 * Runs once on a thread of its own, not the UI thread.
 */
final class DelayedInitTask
   extends TimerTask
{
   final LoginPopupWindow popup;
   
   DelayedInitTask(LoginPopupWindow loginPopupWindow)
   {
      popup = loginPopupWindow;
   }

   public final void run()
   {
      ImageDiskCache.getInstance(popup.context).trimCache();
   }
}
