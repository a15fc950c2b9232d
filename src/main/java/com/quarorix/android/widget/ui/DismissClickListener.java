package com.quarorix.android.widget.ui;

import android.view.View;

/**
 * Closes the login popup on click.
 */
final class DismissClickListener implements View.OnClickListener
{
   final LoginPopupWindow popup;
   
   DismissClickListener(LoginPopupWindow loginpopupwindow)
   {
      popup = loginpopupwindow;
   }

   public final void onClick(View v)
   {
      popup.dismiss();
   }
}
