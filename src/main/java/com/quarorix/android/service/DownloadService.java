/*
 * Runs each download request in its own thread. It streams the HTTP response into a file in the
 * app's downloads folder and replaces a per-request progress notification as each whole percent is
 * reached. When the copy succeeds, the notification becomes a tappable install prompt, and when it
 * fails, it becomes an error notice. A counter shared by the threads, guarded by the service's
 * monitor, keeps the service alive until the last running download has ended.
 */
package com.quarorix.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quarorix.android.util.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the "url" extra to "apkName" (default: the app's apk file name) under the
 * app's download folder, showing the progress as a notification named "appName". When done, the
 * notification, with the "icon" extra, opens the file for install.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Each start gets its own id, used both as the notification id and as the PendingIntent
     * request code, so that parallel downloads never overwrite each other's notification.
     */
    private int nextId = 1;
    /**
     * running counts unfinished download threads and lastStartId holds the newest start id. Both
     * are read and written only while holding the service's monitor.
     */
    private int running;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start runs its own download thread and notification; the service stops after the last.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start without a url, or a restart with a null intent, is stopped at once and runs no
        // download.
        if (intent == null || intent.getStringExtra("url") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("url");
        String apkName = intent.getStringExtra("apkName");
        final String fileName = apkName != null ? apkName : ResourceUtils.getString3("apk_filename");
        String appName = intent.getStringExtra("appName");
        final String title = appName != null ? appName : ResourceUtils.getString3("app_name");
        // The icon extra is used only on the success notification. Without it, the stock
        // download-done icon is shown.
        final int icon = intent.getIntExtra("icon", android.R.drawable.stat_sys_download_done);
        final int notificationId = nextId++;
        synchronized (this) {
            running++;
            lastStartId = startId;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when external storage is not available, and the
                // file then goes to the cache dir.
                File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(dir != null ? dir : getCacheDir(), fileName);
                if (download(url, file, title, notificationId)) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The apk MIME type makes the view intent open the package installer.
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // A new-task flag is needed because the activity is started from a
                    // notification rather than from an activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Reusing notificationId replaces the ongoing progress notification with the
                    // final one.
                    showNotification(notificationId, new NotificationCompat.Builder(DownloadService.this)
                            .setSmallIcon(icon).setContentTitle(title).setContentText("下载完成，点击安装")
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(DownloadService.this, notificationId, install,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
                } else {
                    // An empty intent makes a tap on the error notice only dismiss it.
                    showNotification(notificationId, new NotificationCompat.Builder(DownloadService.this)
                            .setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle(title)
                            .setContentText("下载失败").setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(DownloadService.this, notificationId,
                                    new Intent(), PendingIntent.FLAG_IMMUTABLE)));
                }
                synchronized (DownloadService.this) {
                    // stopSelf with the newest start id stops the service only if no later start
                    // has come in. With two downloads, the first to end leaves running at 1 and
                    // the service keeps going.
                    if (--running == 0) {
                        stopSelf(lastStartId);
                    }
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Copies the response body to the file, updating the progress notification at each whole
     * percent. Returns false on any failure or a status other than 200.
     */
    private boolean download(String url, File file, String title, int notificationId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, including redirects, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // getContentLength is -1 when the size is unknown, and the progress then stays at 0%.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                // If the file cannot be created, the stream and connection are released before the
                // error reaches the outer catch.
                out = new FileOutputStream(file);
            } catch (Exception e) {
                in.close();
                connection.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: with total 50000 and done 16384, the result is 1638400 / 50000 =
                    // 32, so 32%. The long arithmetic keeps done * 100 from overflowing on large
                    // files.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    // The notification is updated only when the percent changes, so there are at
                    // most 101 progress updates however many reads occur.
                    if (now != percent) {
                        percent = now;
                        showNotification(notificationId, new NotificationCompat.Builder(this)
                                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
                                .setContentText("正在下载 " + percent + "%").setOngoing(true)
                                .setContentIntent(PendingIntent.getActivity(this, notificationId, new Intent(),
                                        PendingIntent.FLAG_IMMUTABLE)));
                    }
                }
            } finally {
                // Both streams and the connection are closed whether the copy ends normally or
                // throws.
                out.close();
                in.close();
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a rethrown file-open failure, is logged with the url and
            // reported as false.
            Log.e(TAG, "download failed: " + url, e);
            return false;
        }
    }

    private void showNotification(int id, NotificationCompat.Builder builder) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, builder.getNotification());
    }
}
