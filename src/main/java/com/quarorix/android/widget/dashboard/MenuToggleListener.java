/*
 * Toggles the account fragment's blog popup. A tap dismisses it when it is showing; otherwise it
 * shows as a dropdown under the anchor layout, shifted up by 6dp converted to pixels.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.widget.LinearLayout;

import com.quarorix.android.util.DensityUtils;

final class MenuToggleListener implements
		android.view.View.OnClickListener {
	final AccountFragment owner;
	final LinearLayout anchorLayout;

	MenuToggleListener(AccountFragment accountFragment, LinearLayout linearLayout) {
		owner = accountFragment;
		anchorLayout = linearLayout;
	}

	@Override
	public final void onClick(View view) {
		if (owner.blogPopup.isShowing())
			owner.blogPopup.dismiss();
		else
			owner.blogPopup.showAsDropDown(anchorLayout, 0, -DensityUtils.dpToPx(6F));
	}
}
