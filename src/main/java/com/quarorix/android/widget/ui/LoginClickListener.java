/*
 * Handles the login popup's login button. It checks network availability first, then that both
 * fields hold text, then that the username is a valid e-mail, and stops with a toast broadcast at
 * the first failure. Otherwise it shows the loading state, saves the username and starts an
 * asynchronous login whose result reaches UrsLoginListener.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.PasswordHasher;
import com.netease.urs.auth.URSAuth;

final class LoginClickListener implements View.OnClickListener
{
   final LoginPopupWindow popup;
   
   LoginClickListener(LoginPopupWindow loginPopupWindow)
   {
      popup = loginPopupWindow;
   }

   public final void onClick(View v)
   {
      // The popup's context must be an Activity, or this cast throws ClassCastException.
      ActivityUtils.runOnUiRefresh((Activity)popup.context);
      Context context = popup.context;
      if(!ActivityUtils.isNetworkAvailable()) {
         ActivityUtils.sendToastBroadcast(popup.context, "网络异常", false);
      } else if(!ActivityUtils.hasText(popup.usernameInput) || !ActivityUtils.hasText(popup.passwordInput)) {
         ActivityUtils.sendToastBroadcast(popup.context, "请输入用户名或密码", false);
      } else {
         String username = popup.usernameInput.getText().toString();
         String password = popup.passwordInput.getText().toString();
         if(!LoginPopupWindow.isValidEmail(username)) {
         	   ActivityUtils.sendToastBroadcast(popup.context, "请输入正确的用户名", false);
         } else {
	        popup.showLoading();
	        popup.dbHelper.putString("lastLoginEmail", username);
	        URSAuth.getInstance().safeLogin(username, PasswordHasher.hash(password), new UrsLoginListener(this));
         }
      }
   }
}
