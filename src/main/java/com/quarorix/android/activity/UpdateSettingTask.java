/*
 * Sends one settings change to the update setting API in the background. execute must receive the
 * setting name and then a Boolean. The name becomes the request key with the value "1" or "0", and
 * the device id is added.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

final class UpdateSettingTask extends AsyncTask<Object, Object, Object> {

    private String updateSetting(String s, boolean isOpen) {
    	Map<String, String> requestParams = new HashMap<String, String>();
    	requestParams.put(s, isOpen ? "1" : "0");
        requestParams.put("deviceid", DeviceUtils.getDeviceUuid());
		return ActivityUtils.requestApi(activity, "updateSetting.api", requestParams);
    }


    final AppSettingsActivity activity;
    
    private UpdateSettingTask(AppSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    UpdateSettingTask(AppSettingsActivity settingsActivity, byte unused) {
        this(settingsActivity);
    }

	@Override
	protected final Object doInBackground(Object... params) {
		String s = (String) params[0];
		// Unboxing throws if the second argument is null or not a Boolean. For example,
		// ("selectionPush", true) sends selectionPush=1.
		boolean isOpen = (Boolean)params[1];
		return updateSetting(s,isOpen);
	}

}
