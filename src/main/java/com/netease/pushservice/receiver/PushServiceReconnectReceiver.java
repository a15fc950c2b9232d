/*
 * Gathers saved push state from the "NetEasePushService" preferences into a reconnect2 message and
 * sends it to the versioned push message service within this app. The domain comes from the
 * NETEASE_DOMAIN manifest meta-data and stays empty when that key is absent or the package lookup
 * fails. Each bound user contributes its stored timestamp and signature.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

import java.util.Map;
import java.util.Set;

public class PushServiceReconnectReceiver extends BroadcastReceiver{

	private final static String LOGTAG = LogUtil.makeLogTag(PushServiceReconnectReceiver.class);
	public PushServiceReconnectReceiver() {
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(LOGTAG, "onReceive()...");
		SharedPreferences preferences = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
		int version = Utils.getServiceVersion(context);
		String reconnectBindInfo = "";
		String domain = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Set<String> keys = applicationInfo.metaData.keySet();
			for(String key : keys){
				if(key.equals("NETEASE_DOMAIN")){
					domain = (String) applicationInfo.metaData.get(key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(LOGTAG, "failed to find package name --> namenotfound exception", e);
		}
		
		// The action carries the service version, so version 3 gives
		// "netease.pomelo.push.messageservice_V3", and setPackage keeps the intent inside this
		// app.
		Intent it = new Intent("netease.pomelo.push.messageservice_V"+version);
		it.setPackage(context.getPackageName());
		Map<String, String> information = (Map<String, String>) preferences.getAll();
		// collect "user:timestamp:signature" entries separated by ';'
		for(String key : information.keySet()){
			// A key "com.netase.pomelo.timestamp_G3alice" with value "1700" and signature "sig"
			// adds "alice:1700:sig;"; a missing signature leaves the third field empty.
			if(key.startsWith("com.netase.pomelo.timestamp_G3")){
				String temp = key;
				key = key.replaceFirst("com.netase.pomelo.timestamp_G3", "");
				reconnectBindInfo = reconnectBindInfo + key+":"+information.get(temp)+":"+preferences.getString("com.netase.pomelo.signature_G3"+key, "")+";";
			}
		}
		// Drops the trailing ';', so two users give "a:1:s;b:2:t"; with no users the string stays
		// empty.
		if(!reconnectBindInfo.equals(""))
			reconnectBindInfo = reconnectBindInfo.substring(0, reconnectBindInfo.length()-1);
		// The last broadcast and attachment timestamps default to "0" and are prefixed with the
		// domain, as in "mydomain:0".
		String reconnect_message = Utils.transformJSONData(MessageType.reconnect2, null, null, Utils.generateUUID(context), domain+":"+preferences.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0"), domain+":"+preferences.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0"), reconnectBindInfo);
		it.putExtra("pomelo_reconnect_message", reconnect_message);
		it.putExtra("pomelo_reconnect_domain", domain);
		context.startService(it);
	}

}
