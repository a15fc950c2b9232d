/*
 * Full-screen dimmed popup that shows the brand tip layout, with its icon placed at a fixed
 * fraction of the screen width. The constructor inflates and sizes everything, and a tap anywhere
 * closes the popup. showAtLocation attaches the icon animation just before the window appears.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;

public final class BrandTipPopup extends PopupWindow {

	private Activity activity;
	private View contentView;
	private View icon;

	public BrandTipPopup(Activity activity) {

		super(activity);
		this.activity = activity;
		contentView = ((LayoutInflater) activity
				.getSystemService("layout_inflater"))
				.inflate(R.layout.tag_brand_tip, null);
		icon = contentView.findViewById(R.id.publish_tip_icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dpToPx(194f), DensityUtils.dpToPx(64f));
		// Centres the icon on the point 3/8 of the screen width from the left, as W - 5W/8 -
		// iconWidth/2; with W = 1080 and dpToPx(194f) = 582 this gives 1080 - 675 - 291 = 114 px.
		params.leftMargin = ActivityUtils.getScreenWidth(this.activity) - (int)((float)(ActivityUtils.getScreenWidth(this.activity) * 5) / 8f) - DensityUtils.dpToPx(194f) / 2;
		icon.setLayoutParams(params);
		// MATCH_PARENT, so the dimmed layer fills the window and a tap anywhere dismisses
		// it.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Mostly opaque black dim, alpha 0xdf of 0xff, behind the tip.
		setBackgroundDrawable(new ColorDrawable(0xdf000000));
		contentView.setOnClickListener(new BrandTipDismissListener(this));
		setContentView(contentView);
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {

		icon.setAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.tag_brand_tip));
		super.showAtLocation(parent, gravity, x, y);
	}
}
