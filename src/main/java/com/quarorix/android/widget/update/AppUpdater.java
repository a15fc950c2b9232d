/*
 * Checks a remote endpoint for a newer app version and offers it in a dialog. downloadApk starts
 * an UpdateCheckTask on a new thread, which calls fetchUpdateInfo and, when the server version is
 * newer and not ignored, posts a message to handler. UpdateHandler then calls showUpdateDialog,
 * whose buttons either start DownloadService with the static downloadUrl or record an ignored
 * version in HtmlBlogPrefs. The handler is created together with the AppUpdater, so the AppUpdater
 * must be constructed on a thread with a Looper, normally the main thread where the dialog can be
 * shown.
 */
package com.quarorix.android.widget.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.service.DownloadService;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdater {
    /**
     * The endpoint comes from the quarorix.updateUrl system property when it is set, otherwise
     * from the update_server_url resource, with the product query parameters appended.
     */
    public static final String UPDATE_URL =
        System.getProperty("quarorix.updateUrl", ResourceUtils.getString3("update_server_url")) + "?" + ApiClient.PRODUCT_PARAMS;
    static final String TAG = "VersionUtil";
    /**
     * Static and shared: UpdateCheckTask writes it from the server response and the install button
     * reads it, so it holds the last URL fetched.
     */
    public static String downloadUrl;
    Context context = null;
    HtmlBlogPrefs database = null;
    /**
     * Created with the no-argument Handler constructor, so it delivers messages on the Looper of
     * the constructing thread.
     */
    Handler handler = new UpdateHandler(this);

    public AppUpdater(Context context) {
        this.context = context;
        this.database = new HtmlBlogPrefs(this.context);
    }

    void startDownload(String url) {
        Intent service = new Intent(this.context, DownloadService.class);
        service.putExtra("url", url);
        this.context.startService(service);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String getCurrentVersionName() {
        String versionName = null;
        // Returns null when the package named by the app_package resource is not found.
        try {
            return ResourceUtils.getContext().getPackageManager().getPackageInfo(ResourceUtils.getString3("app_package"), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            return versionName;
        }
    }

    private static int getCurrentVersionCode() {
        try {
            return ResourceUtils.getContext().getPackageManager().getPackageInfo(ResourceUtils.getString3("app_package"), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            return 0;
        }
    }

    /**
     * Returns null if the request can't be built or if postRequest fails.
     */
    private JSONObject requestUpdateInfo(String currentVer) {
        JSONObject noResult = null;
        try {
            JSONObject request = new JSONObject();
            request.put("action", "update");
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.put("version", currentVer);
            request.put("data", data);
            return postRequest(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return noResult;
        }
    }

    public final void downloadApk() {
        final String apkPath = this.context.getCacheDir().getAbsolutePath() + "/" + ResourceUtils.getString3("apk_filename");
        new Thread(new UpdateCheckTask(this, apkPath)).start();
    }

    public final void showUpdateDialog(String description, String newVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setIcon(ResourceUtils.getDrawable2("ic_launcher"));
        builder.setTitle(ResourceUtils.getString3("confirm_install_title") + newVersion);
        StringBuilder sb = new StringBuilder();
        if (description != null) {
            // Each pipe character in the server's description becomes a line break, e.g. a|b shows
            // a and b on separate lines.
            sb.append(description.replaceAll("\\|", "\n"));
        }
        builder.setMessage(sb.toString());
        builder.setPositiveButton(ResourceUtils.getStringId("button_setup_enter"), new InstallClickListener(this));
        builder.setNegativeButton(ResourceUtils.getString3("button_setup_ignore"), new IgnoreVersionListener(this, newVersion));
        builder.setNeutralButton(ResourceUtils.getString3("button_setup_ignore_once"), new DismissClickListener(this));
        builder.show();
    }

    /**
     * Compares dotted numeric versions; true if newVer is higher than oldVer.
     */
    static boolean isNewerVersion(String newVer, String oldVer) {
        int i = 0;
        if (oldVer == null || newVer == null) {
            return false;
        }
        String[] oldParts = oldVer.split("\\.");
        String[] newParts = newVer.split("\\.");
        int min = Math.min(oldParts.length, newParts.length);
        // Compares part by part up to the shorter length, and every part must parse as an integer.
        // For example, 1.2 against 1.1.9 returns true at the second part; 1.2.1 against 1.2 is
        // true because the newer string has more parts; 1.2 against 1.2.0 is false.
        while (i < min) {
            if (Integer.valueOf(newParts[i]).intValue() > Integer.valueOf(oldParts[i]).intValue()) {
                return true;
            }
            if (Integer.valueOf(newParts[i]).intValue() < Integer.valueOf(oldParts[i]).intValue()) {
                return false;
            }
            i++;
        }
        if (newParts.length > oldParts.length) {
            return true;
        }
        return false;
    }

    private JSONObject postRequest(String request) {
        JSONObject noResult = null;
        UpdateHttpClient client = new UpdateHttpClient(this.context);
        try {
            String response;
            synchronized (client) {
                response = client.post(request, UPDATE_URL);
            }
            // Any network or parsing failure is printed and turns into null.
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return noResult;
        }
    }

    public final String fetchUpdateInfo(String currentVer) {
        try {
            JSONObject info = requestUpdateInfo(currentVer);
            // A null info from a failed request throws here and is caught, so the method returns
            // the whole response text only when meta.status is the string 200, and null otherwise.
            if ("200".equals(info.getJSONObject("meta").getString("status"))) {
                return info.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
