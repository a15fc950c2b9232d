/*
 * Click listener that closes the login popup given at construction by calling its dismiss method.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
   final LoginPopupWindow popup;
   
   DismissClickListener(LoginPopupWindow loginPopupWindow)
   {
      popup = loginPopupWindow;
   }

   public final void onClick(View v)
   {
      popup.dismiss();
   }
}
