/*
 * Runs on the UI thread after a failed login, posted by UrsLoginListener: it clears the popup's
 * loading state and toasts the listener's error message unless that message is empty.
 */
package com.quarorix.android.widget.ui;

import android.text.TextUtils;

import com.quarorix.android.util.ActivityUtils;

final class LoginFailedRunnable
   implements Runnable
{
   final UrsLoginListener listener;
   
   LoginFailedRunnable(UrsLoginListener urslogincallback)
   {
      listener = urslogincallback;
   }

   public final void run()
   {
      listener.clickListener.popup.hideLoading();
      if(!TextUtils.isEmpty(listener.errorMessage)) {
         ActivityUtils.sendToastBroadcast(listener.clickListener.popup.context, listener.errorMessage, false);
      }
   }
}
