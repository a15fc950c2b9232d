/*
 * Posts and cancels status bar notifications for an upload: an ongoing progress bar, a result or
 * error message, and what a tap does. The notify calls share one id, so each new notification
 * replaces the one before it. Error notifications open PostActivity with a repost flag and the
 * value stored by setType. Other notifications reopen the context's own activity or send a
 * broadcast with action "Notification" that carries EXTRA_NOTIFICATION.
 */
package com.quarorix.android.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.util.ResourceUtils;

public final class NotificationHelper{
	public static final int TYPE_PENDING = 1;
	public static final int TYPE_RETRY = 2;
	public static final int TYPE_CANCEL = 3;
	public static final String EXTRA_NOTIFICATION = "notification";
	public static final String EXTRA_URL = "url";
	/**
	 * Result types for showResultNotification and showNotification; they hold the same values as
	 * TYPE_PENDING and TYPE_RETRY but are not final.
	 */
	public static int TYPE_UPLOAD_DONE = 1;
	public static int TYPE_ERROR = 2;
	public static final SparseArray<String> labels = new SparseArray<String>();
	/**
	 * Set by setType and sent as the "type" extra when an error notification opens PostActivity.
	 */
	private int type;

	private Context context = null;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns 100*max/count with a percent sign, or an empty string for a non-positive count.
	 * showProgressNotification passes count 100, so a progress of 42 gives 100*42/100 = 42%.
	 */
	private static String formatPercent(long count, long max) {
		if (count <= 0l)
			return "";
		return (100l * max / count) + "%";
	}

	private static void putLabel(int what, String label) {
		labels.put(what, label);
	}
	private void playSound(String sound){
		if (!sound.equalsIgnoreCase("null") && !sound.equals("file:///")) {//有声音 播放
			Uri soundUri = Uri.parse(sound);
			MediaPlayer.create(context, soundUri).start();
		}
	}
	@SuppressWarnings("unused")
	private void cancelStatusNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		mNotificationManager.cancel(1);
	}
	@SuppressWarnings("static-access")
	private void showResultNotification(int type, String title,
			String message, String uri) {
		// The icon defaults to upload-done; only TYPE_ERROR switches it to the error icon.
		int icon = ResourceUtils.getAndroidDrawableId("stat_sys_upload_done");
		CharSequence tickerText = title; // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
		if (type == this.TYPE_ERROR) {
			icon = ResourceUtils.getAndroidDrawableId("stat_notify_error");
		} else if (type == this.TYPE_UPLOAD_DONE) {
			icon = ResourceUtils.getAndroidDrawableId("stat_sys_upload_done");
		}

		Intent notificationIntent=new Intent();
		notificationIntent.setAction("Notification");   
		notificationIntent.putExtra(EXTRA_NOTIFICATION,TYPE_CANCEL);
		// The URL extra is added only when one is given, so it may be absent from the broadcast.
		if (uri != null) {
			notificationIntent.putExtra(EXTRA_URL, uri);
		}
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching broadcast PendingIntent
		// with request code 0.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(icon, tickerText, when);
		notification.setLatestEventInfo(context, title, message, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) context
		.getSystemService(context.NOTIFICATION_SERVICE);
		// Cancelling first makes the result post as a fresh notification rather than as an update
		// to the ongoing progress one.
		mNotificationManager.cancel(TYPE_RETRY);
		mNotificationManager.notify(TYPE_RETRY, notification);
	}

	public final void cancelUploadNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		// TYPE_RETRY is the id every notify call in this class uses.
		mNotificationManager.cancel(TYPE_RETRY);
	}

	public final void setType(int type) {
		this.type=type;
	}

	@SuppressWarnings("static-access")
	public final void showNotification(int type,String title, String text,
			String description) {
		PendingIntent contentIntent;
		int icon = ResourceUtils.getDrawableId("ic_stat_notify_msg");
		CharSequence tickerText = title; // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
		// A tap on an error goes to PostActivity to post again. Any other type relaunches the
		// context's own class as the launcher entry, and FLAG_ACTIVITY_SINGLE_TOP reuses an
		// instance already on top.
		if(TYPE_ERROR==type){
			Intent target = new Intent(context, PostActivity.class);
			target.putExtra("repost", true);
			target.putExtra("type", this.type);
			contentIntent = PendingIntent.getActivity(context, 0, target,PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			//点击通知后跳转的地方
			Intent notificationIntent = new Intent(context, context.getClass());
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.putExtra(EXTRA_NOTIFICATION, TYPE_CANCEL);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);
			notificationIntent.setAction("Notification");
			notificationIntent.putExtra(EXTRA_NOTIFICATION, TYPE_CANCEL);
		}
		Notification notification = new Notification(icon, tickerText, when);
		notification.setLatestEventInfo(context, text, description, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(TYPE_RETRY);
		mNotificationManager.notify(TYPE_RETRY, notification);
	}
	@SuppressWarnings("static-access")
	public final void showProgressNotification(String title, String text,
			int count) {
		int icon = ResourceUtils.getAndroidDrawableId("stat_sys_upload");
		CharSequence tickerText = title; // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
		// The FLAG_ONGOING_EVENT set next stops the user swiping this away until
		// cancelUploadNotification removes it or another notify with the same id replaces it.
		Notification notification = new Notification(icon, tickerText, when);

		// 放置在"正在运行"栏目中
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Custom layout looked up by name; the progress bar is out of 100 and determinate, with
		// count used directly as the percentage.
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				ResourceUtils.getLayoutId("status_bar_ongoing_event_progress_bar"));
		contentView.setTextViewText(ResourceUtils.getViewId("description"), text);
		contentView.setTextViewText(ResourceUtils.getViewId("title"), title);
		contentView.setProgressBar(ResourceUtils.getViewId("progress_bar"), 100, count, false);
		contentView.setTextViewText(ResourceUtils.getViewId("progress_text"), NotificationHelper.formatPercent(100, count));
		contentView.setImageViewResource(ResourceUtils.getViewId("appIcon"),
				ResourceUtils.getAndroidDrawableId("stat_sys_upload"));
		notification.contentView = contentView;
		Intent notificationIntent=new Intent();
		notificationIntent.setAction("Notification");   
		notificationIntent.putExtra(EXTRA_NOTIFICATION,TYPE_RETRY);   
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,0);
		notification.contentIntent = contentIntent;
		NotificationManager mNotificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		// No cancel before notify here, so repeated progress calls update the existing
		// notification in place.
		mNotificationManager.notify(TYPE_RETRY, notification);
	}
}
