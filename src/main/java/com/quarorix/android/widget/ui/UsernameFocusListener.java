/*
 * Shows the username clear button when the field gains focus and already has text, and hides it
 * when focus leaves. In every case it then refreshes the button's padding against the field and
 * the popup's login button state.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class UsernameFocusListener implements View.OnFocusChangeListener {
	final LoginPopupWindow popup;
	final ImageButton clearButton;

	UsernameFocusListener(LoginPopupWindow loginPopupWindow,
			ImageButton imagebutton) {
		this.popup = loginPopupWindow;
		this.clearButton = imagebutton;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
           if(ActivityUtils.hasText(popup.usernameInput))
           {
              clearButton.setVisibility(View.VISIBLE);
           }
        }
        else {
           clearButton.setVisibility(View.GONE);
        }
        LoginPopupWindow.setClearButtonPadding(popup.usernameInput, clearButton);
        popup.updateLoginButtonState();
	}
}
