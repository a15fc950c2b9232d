/*
 * Click listener for e-mail registration: it records a simple tracking event, then opens
 * RegisterURSActivity from the login popup's context with the extra "target" set to "register".
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.RegisterURSActivity;
import com.quarorix.android.util.ActivityUtils;

final class EmailRegisterClickListener implements View.OnClickListener
{
   final LoginPopupWindow popup;
   
   EmailRegisterClickListener(LoginPopupWindow loginPopupWindow)
   {
      popup = loginPopupWindow;
   }

   public final void onClick(View v)
   {
	  ActivityUtils.trackEventSimple("邮箱注册点击");
      Intent intent = new Intent(popup.context, RegisterURSActivity.class);
      intent.putExtra("target", "register");
      popup.context.startActivity(intent);
   }
}
