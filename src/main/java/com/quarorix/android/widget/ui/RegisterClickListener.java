/*
 * Click listener that opens RegisterURSActivity from the login popup's context with no extras,
 * unlike the e-mail variant, which adds a "target" extra.
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.RegisterURSActivity;

final class RegisterClickListener implements View.OnClickListener
{
   final LoginPopupWindow popup;
   
   RegisterClickListener(LoginPopupWindow loginPopupWindow)
   {
      popup = loginPopupWindow;
   }

   public final void onClick(View v)
   {
      Intent intent = new Intent(popup.context, RegisterURSActivity.class);
      popup.context.startActivity(intent);
   }
}
