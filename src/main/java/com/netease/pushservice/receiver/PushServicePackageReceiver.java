/*
 * Reacts to package removal and install broadcasts using the domain each package registered in
 * register_domain.dat. On removal, if a task of this app is running and the number of registered
 * domains is not one, it starts the push service after a random pause, passing either the service
 * version or the removed package's domain. On install, the package's domain is removed from the
 * set kept in uninstall.dat, and the file is deleted once that set is empty.
 */
package com.netease.pushservice.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.netease.pushservice.core.PushMessageService_V2;
import com.netease.pushservice.utils.FileUtil;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

import java.util.List;
import java.util.Set;

public class PushServicePackageReceiver extends BroadcastReceiver{

	private final static String LOGTAG = LogUtil.makeLogTag(PushServicePackageReceiver.class);
	public PushServicePackageReceiver() {
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(LOGTAG, "onReceive()...");
		if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
			/*
			 * handle remove application action;
			 * if this application is running and the removed package had a registered domain
			 * while other domains are still registered, start the service after a random delay;
			 * a newer service is told its version, otherwise the service is told which domain was uninstalled;
			 */
			LogUtil.d(LOGTAG, "receive remove application broadcast");
			String dataString = intent.getDataString();
			// Package broadcasts carry data such as "package:com.example.app"; dropping the 8
			// characters of "package:" leaves the package name.
			String packageName = dataString.substring(8);
			Set<String> values = Utils.getAllRegisterDomains();
			String value = FileUtil.getProperty("register_domain.dat", packageName);
			if(!checkIfRunning(context)){
				LogUtil.d(LOGTAG, "there is no running application.");
			}else{
				// Needs a domain for the removed package and a non-null set of registered domains
				// whose size is not exactly one; a set of one skips the restart.
				if(value!=null && values!=null && values.size()!=1){
					value = FileUtil.getProperty("register_domain.dat", packageName);
					int version = Utils.getServiceVersion(context);
					Intent it = PushMessageService_V2.getIntent();
					// Versions above 2 get the version extra; versions of 2 or less get the
					// removed package's domain under "pomelo_uninstall".
					if(version>2)
						it.putExtra("pomelo_has_service", version);
					else
						it.putExtra("pomelo_uninstall", value);
					// The sleep blocks the thread running onReceive until the service is started.
					SystemClock.sleep(Utils.randomWaitTime(3000));
					context.startService(it);
				}
			}
			
		} else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			/*
			 * if the added package has a registered domain, delete that domain from file uninstall
			 */
			LogUtil.d(LOGTAG, "receive add application broadcast");
			String dataString = intent.getDataString();
			String packageName = dataString.substring(8);
			String value = FileUtil.getProperty("register_domain.dat", packageName);
			if(value!=null){
				Set<String> values = FileUtil.getValues("uninstall.dat");
				boolean contain = false;
				if(values!=null){
					for(String string : values){
						if(value.equals(string)){
							contain = true;
							break;
						}
					}
					// Only an exact match is removed; an emptied set deletes the file instead of
					// writing an empty one.
					if(contain){
						values.remove(value);
						if(values.size()==0){
							FileUtil.deleteFile("uninstall.dat");
						}else{
							FileUtil.writeValues("uninstall.dat", values);
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Scans up to 100 running tasks and returns true when any task has both its top and base
	 * activity in this app's package.
	 */
	private boolean checkIfRunning(Context context){
		LogUtil.d(LOGTAG, "checkIfRunning()...");
		boolean isRunning = false;
		String pkgName = "";
		try {
			pkgName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(LOGTAG, "could not find package name --> NameNotFound exception", e);
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo taskInfo : taskInfos){
			if (taskInfo.topActivity.getPackageName().equals(pkgName) && taskInfo.baseActivity.getPackageName().equals(pkgName)) {
				isRunning = true;
			}
		}
		return isRunning;
	}
	
	

}
