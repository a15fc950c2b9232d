/*
 * Dismisses the adapter's login popup and opens the login screen with the "isReLogin" extra set to
 * true. The adapter's context is cast to Activity to start it, so it must be an Activity.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.LoginQuarorixActivity;

final class LoginClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  
  LoginClickListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  public final void onClick(View v)
  {
    this.owner.loginPopup.dismiss();
    Intent intent = new Intent(this.owner.context, LoginQuarorixActivity.class);
    intent.putExtra("isReLogin", true);
    ((Activity)this.owner.context).startActivity(intent);
  }
}
