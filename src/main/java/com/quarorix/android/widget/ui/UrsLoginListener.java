/*
 * Receives the outcome of the login call started by LoginClickListener. A failure picks a message
 * and posts LoginFailedRunnable to the popup's root view, so the UI work runs on the UI thread. A
 * success stores the token and e-mail in VisitorInfo and starts LoginTask.
 */
package com.quarorix.android.widget.ui;

import android.text.TextUtils;

import com.quarorix.android.entity.VisitorInfo;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

final class UrsLoginListener
   implements OnURSLoginListener
{
	String errorMessage = "登录失败";
	
   final LoginClickListener clickListener;
   
   UrsLoginListener(LoginClickListener loginClickListener)
   {
      clickListener = loginClickListener;
   }

   public final void onLoginFailed(int errorCode, String message)
   {
	   if(errorCode == 420 || errorCode == 460) {
			errorMessage = "用户名或密码错误";
		}

		if("网络错误".equals(message)) {
			errorMessage = "网络异常";
		}

		clickListener.popup.rootView.post(new LoginFailedRunnable(this));
   }

   public final void onLoginSuccess(String authToken, String username, String nickName) {
      String usernameWithSuffix;
      // A bare name such as "abc" gets the fixed mail suffix appended; null, empty names or names
      // that already hold "@" are kept as they are.
      if(TextUtils.isEmpty(username) || username.contains("@"))
      {
    	  usernameWithSuffix = username;
      } else
      {
    	  usernameWithSuffix = (new StringBuilder(String.valueOf(username))).append("@163.com").toString();
      } 
      VisitorInfo.setXauthToken(authToken);
      VisitorInfo.setXauthTokenSecret(URSAuth.getInstance().getCachedID());
      VisitorInfo.setEmail(usernameWithSuffix);

      new LoginTask(clickListener.popup, (byte)0).execute();
   }
}
