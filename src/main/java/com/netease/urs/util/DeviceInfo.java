/*
 * Holds one process-wide record of the device's Wi-Fi MAC address, device ID and screen size in
 * pixels. init must run before the getters, which otherwise return null and 0; calling it again
 * overwrites every value.
 */
package com.netease.urs.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息: mac 地址、设备号、屏幕尺寸
 * 
 */
public final class DeviceInfo {

    private static DeviceInfo instance = new DeviceInfo();

    private String macAddress;

    private String deviceId;

    private int screenWidth;

    private int screenHeight;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info leaves the MAC address null.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        this.macAddress = info == null ? null : info.getMacAddress();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A missing telephony service also leaves the device ID null.
            this.deviceId = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // 没有 READ_PHONE_STATE 权限时取不到设备号
            this.deviceId = null;
        }

        // Width and height follow the orientation at the moment init runs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }
}
