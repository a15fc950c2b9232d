/*
 * Static device checks read from Build.MODEL and Build.VERSION.SDK_INT, plus one check delegated
 * to DeviceUtils; the SDK checks compare against ICE_CREAM_SANDWICH (API 14) and JELLY_BEAN (API
 * 16).
 */
package com.quarorix.android.video.cache;

import android.content.Context;
import android.os.Build;

import com.quarorix.android.util.DeviceUtils;

public final class DeviceCompat {

    private static boolean isLgE61() {
    	if(Build.MODEL.startsWith("LG-E61") == true){
    		return true;
    	}else{
    		return false;
    	}
    }

    private static boolean isApi14AndNotLgE61() {
        // True only on API 14 or newer when the model name does not begin with LG-E61; if either
        // condition fails the result is false.
        return (isBelowApi14() == false) &&
        		(Build.MODEL.startsWith("LG-E61") == false);
    }

    private static boolean isApi14OrAbove() {
        return !isBelowApi14();
    }

    private static boolean isSupportedOnDevice(Context c) {
    	if(DeviceUtils.isSupported(c) == true){
    		return true;
    	}else{
    		return false;
    	}
    }

    private static boolean isNexus4() {
        return     Build.MODEL.equals("Nexus 4");
    }

    public static boolean isBelowApi14() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isBelowApi16() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
