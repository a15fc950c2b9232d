/*
 * Collects device and package facts: an identifier derived from phone and system IDs, a camera
 * check, a short text summary of build and version fields, and the version name. Package lookups
 * that fail are logged and leave empty results rather than throwing.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 获取设备信息
 */
public final class DeviceUtils {
    private static final String TAG = "DevicesUtils";

    public static String getDeviceUuid() {
        // 由设备号、SIM序列号和ANDROID_ID组合生成设备标识
        TelephonyManager tManager = (TelephonyManager) QuarorixApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null ID into the text null, so hashCode never
        // sees a null; the telephony calls need the phone-state permission.
        tmDevice = "" + tManager.getDeviceId();
        tmSerial = "" + tManager.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(QuarorixApplication.getInstance().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The ANDROID_ID hash forms the high 64 bits; the low 64 bits combine the device ID hash
        // shifted left 32 bits with the SIM serial hash by bitwise OR, so the same three IDs give
        // the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Whether the device can record video: it has a camera.
     */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        Map<String, String> devicesInfo = new HashMap<String, String>();
        try {
            // 程序版本号
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the literal text null.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                devicesInfo.put("versionName", versionName);
                devicesInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        // 反射获取Build.class
        Field[] buildFields = Build.class.getDeclaredFields();
        for (Field field : buildFields) {
            try {
                field.setAccessible(true);
                // Each static Build field is read reflectively; a field whose value is null makes
                // toString throw, and that field is logged and skipped.
                devicesInfo.put(field.getName(), field.get(null).toString());
                String debugMsg = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : devicesInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only six keys reach the output, each as key=value followed by a space, so the text
            // ends with a space; their order follows HashMap iteration, which is unspecified.
            if ("FINGERPRINT".equalsIgnoreCase(key)
                    || "BOARD".equalsIgnoreCase(key)
                    || "PRODUCT".equalsIgnoreCase(key)
                    || "BRAND".equalsIgnoreCase(key)
                    || "versionCode".equalsIgnoreCase(key)
                    || "versionName".equalsIgnoreCase(key)) {
                sb.append(key + "=" + value + " ");
            }
        }
        return sb.toString();
    }

    /**
     * 获得版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails; a null version name becomes the text null.
        String versionName = "";
        try {
            // 程序版本号
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null"
                        : pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when getVersionName", e);
        }
        return versionName;
    }


}
