/*
 * Full-screen dimmed popup that shows the publish tip layout and closes on a tap anywhere. When
 * wideFormat is set, the constructor re-weights the join, recom and share entries, hides qunliao
 * and moves the icon closer to the left edge. showAtLocation attaches the icon animation before
 * the popup is shown. dismiss tells a TabHomeActivity host before the window closes.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.util.DensityUtils;

public final class PublishTipPopup extends PopupWindow {

	private Context context;
	private View contentView;
	private View icon;

	public PublishTipPopup(Context context, boolean wideFormat) {

		super(context);
		this.context = context;
		contentView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.tag_publish_tip, null);
		icon = contentView.findViewById(R.id.publish_tip_icon);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xdf000000));
		contentView.setOnClickListener(new PublishTipDismissListener(this));
		LinearLayout qunliaoLayout = (LinearLayout) contentView
				.findViewById(R.id.activityTag_qunliao);
		LinearLayout joinLayout = (LinearLayout) contentView
				.findViewById(R.id.activityTag_join);
		LinearLayout recomLayout = (LinearLayout) contentView
				.findViewById(R.id.activityTag_recom);
		LinearLayout shareLayout = (LinearLayout) contentView
				.findViewById(R.id.activityTag_share);
		// In wide format, join, recom and share widths are split 15:11:11, with 10 dp gaps before
		// the last two. The icon margin is 10 dp instead of 20 dp.
		if (wideFormat) {
			setLinearWeight(joinLayout, 15, 0);
			setLinearWeight(recomLayout, 11, 10);
			setLinearWeight(shareLayout, 11, 10);
			// INVISIBLE, so the qunliao entry still takes its space in the row.
			qunliaoLayout.setVisibility(View.INVISIBLE);
			// The cast needs the icon's parent in the layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon
					.getLayoutParams();
			params.leftMargin = DensityUtils.dpToPx(10f);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon
					.getLayoutParams();
			params.leftMargin = DensityUtils.dpToPx(20f);
		}
		setContentView(contentView);
	}

	/**
	 * A width of 0 plus a weight lets the LinearLayout share the row's spare width by weight. The
	 * view's current height is kept, and leftMargin is given in dp.
	 */
	private static void setLinearWeight(View v, int weight, int leftMargin) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				v.getLayoutParams().height, weight);
		params.leftMargin = DensityUtils.dpToPx(leftMargin);
		v.setLayoutParams(params);
	}

	@Override
	public final void dismiss() {

		// The host is notified before super.dismiss(); any other context is simply dismissed.
		if (context instanceof TabHomeActivity) {
			((TabHomeActivity) context).onPublishTipDismissed();
		}
		super.dismiss();
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {

		icon.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.tag_publish_tip));
		super.showAtLocation(parent, gravity, x, y);
	}
}
