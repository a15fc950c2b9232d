package com.quarorix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.util.ToastManager;

/**
 * Shows a custom toast for each "msg" broadcast: an optional ok/error icon, centered text and a
 * duration taken from the intent.
 */
public class PostBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		boolean ok = intent.getBooleanExtra("ok", false);
		ToastManager tm = ToastManager.getInstance();
		// An empty or missing message shows nothing, and a message already pending in ToastManager
		// is not shown again.
		if (!TextUtils.isEmpty(msg) && !tm.isPending(msg)) {
			tm.addPending(msg);
			LayoutInflater inflater = LayoutInflater.from(context);
			View toastLayout = inflater.inflate(R.layout.custom_toast, null);
			ImageView pic = (ImageView) toastLayout.findViewById(R.id.toast_image);
			// Checks whether the "ok" extra is present, not just its value. Without it the icon is
			// hidden, so the default false never draws the error icon.
			if (intent.hasExtra("ok")) {
				pic.setImageResource(ok ? R.drawable.toast_tip_ok : R.drawable.toast_tip_error);
			} else {
				pic.setVisibility(View.GONE);
			}
			TextView text = (TextView) toastLayout.findViewById(R.id.toast_text);
			text.setText(msg);
			text.setGravity(Gravity.CENTER);
			Toast toast = new Toast(context);
			toast.setView(toastLayout);
			// Only this device model gets a 16dp vertical offset; all others are centered with no
			// offset.
			if ("M040".equalsIgnoreCase(Build.MODEL)) {
				toast.setGravity(Gravity.CENTER, 0, DensityUtils.dpToPx(16.0F));
			} else {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			// A missing "duration" extra gives 0, which is Toast.LENGTH_SHORT.
			toast.setDuration(intent.getIntExtra("duration", 0));
			toast.show();
		}
	}
}
