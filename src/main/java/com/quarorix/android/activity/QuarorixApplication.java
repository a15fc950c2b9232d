/*
 * Holds process-wide state for the app: a static instance, a stack of live activities that screens
 * push and remove, pending Intent and Uri slots, and shared clients for location, push and
 * sharing. onCreate sets up resources and visitor data and stores instance. It then configures
 * login auth, the image size limit, content dimensions, the sharing APIs, the location client and
 * the push service manager, and finally hands AppInitRunnable to ExecutorUtils. Static helpers
 * such as startLocation go through getInstance, which throws until onCreate has set instance.
 * onTerminate finishes every stacked activity and ends the process.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quarorix.android.util.AppInitializer;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.listener.LocationReporter;
import com.quarorix.android.posttype.Refreshable;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.util.ResourceUtils;
import com.quarorix.android.widget.ImageLoader;
import com.netease.pushservice.core.ServiceManager;
import com.netease.pushservice.event.EventType;
import com.netease.urs.auth.URSAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONObject;

public class QuarorixApplication extends Application {

	public boolean enabled;
	/**
	 * Set once in onCreate; volatile so reads from other threads see the stored values.
	 */
	private volatile int contentWidth;
	private volatile int contentHeight;

	/**
	 * Assigned in onCreate; getInstance throws NullPointerException before that.
	 */
	public static QuarorixApplication instance;

	private ServiceManager serviceManager;

	private Intent pendingIntent;
	private Uri pendingUri;

	private ImageView backgroundImage;

	/**
	 * The most recently pushed activity is on top; getTopActivity throws EmptyStackException when
	 * the stack is empty.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private IYXAPI yixinApi;

	private IWXAPI weixinApi;
	
	public LocationReporter locationListener;

	public LocationClient locationClient;
	
	public LongSparseArray<JSONObject> jsonCache = new LongSparseArray<JSONObject>(); 
	
	public static QuarorixApplication getInstance() {
		if (instance == null) {
			throw new NullPointerException("app not created....");
		}
		return instance;
	}
	
	/**
	 * Turns on the distance filter and routes fixes to listener. It then starts the client and asks
	 * for an immediate fix. initLocation must already have run.
	 */
	public static void startLocation(BDLocationListener listener) {
		LocationReporter.distanceFilterEnabled = true;

		QuarorixApplication.getInstance().locationListener.setListener(listener);
		// 启动LocationClient
		QuarorixApplication.getInstance().locationClient.start();

		// 立即收到定位结果
		QuarorixApplication.getInstance().locationClient.requestLocation();
	}
	
	public static void setLocationEnabled(boolean enabled) {
		// Unlike startLocation, this keeps the current listener and lets the caller switch the
		// distance filter off.
		LocationReporter.distanceFilterEnabled = enabled;
		QuarorixApplication.getInstance().locationClient.start();
		QuarorixApplication.getInstance().locationClient.requestLocation();
	}
	
	private static boolean killProcess(Context context, String packageName) {
	    boolean result = false;
	    if (!TextUtils.isEmpty(packageName)) {
	        // "activity" is the value of Context.ACTIVITY_SERVICE.
	        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
	        Method killmethod = null;
	        try {
	            int sdkInt = Build.VERSION.SDK_INT;
	            String curInfo = "";
	            // killBackgroundProcesses exists from API 8, and earlier releases use
	            // restartPackage. Both are looked up by reflection, so a missing method leaves
	            // killmethod null and the method returns false.
	            if (sdkInt >= 8) {
	                killmethod = activityManager.getClass().getMethod("killBackgroundProcesses", String.class);
	                curInfo = "SDK=[" + sdkInt + "] Method:killBackgroundProcesses";
	            } else {
	                killmethod = activityManager.getClass().getMethod("restartPackage", String.class);
	                curInfo = "SDK=[" + sdkInt + "] Method:restartPackage";
	            }
 	        } catch (SecurityException e) {
 	            e.printStackTrace();
 	        } catch (NoSuchMethodException e) {
 	            e.printStackTrace();
 	        }
	        if (null != killmethod) {
	            try {
	                killmethod.invoke(activityManager, packageName);
	                // result becomes true only when invoke returns without throwing.
	                result = true;
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            } catch (InvocationTargetException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return result;
	}


	private void initLocation() {
		// The reporter is registered with the client before the options are set, so every fix from
		// this client goes through it.
		locationListener = new LocationReporter(); // 定位监听
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("gcj02");
		// 1000 * 10 ms asks for a fix every 10 seconds, with address data and gcj02 coordinates.
		option.setScanSpan(1000 * 10);
		locationClient.setLocOption(option);
	}

	public static String getAppKey() {
		return null;
	}
	
	private void updateLocationOption() {
		// Applies the same options that initLocation sets.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("gcj02");
		option.setScanSpan(1000 * 10);
		locationClient.setLocOption(option);
	}
	
	private LocationClient getLocationClient() {
		// Creates the client on first use if initLocation has not run yet.
		if (locationClient == null) {
			initLocation();
		}
		return locationClient;
	}

	private void initServiceManager() {
		serviceManager = ServiceManager.getInstance();		
		serviceManager.init(this);
		serviceManager.addEventHandler(this, EventType.SERVICE_CONNECT,
				new PushConnectedHandler(this));
		serviceManager.addEventHandler(this, EventType.SERVICE_DISCONNECT,
				new PushDisconnectedHandler(this));
	}

	private void initWeixin() {
		weixinApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this,
				"YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	private void initYixin() {
		yixinApi = YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
		yixinApi.registerApp();
	}

	private void enableStrictMode() {
		// Thread and VM policy violations are logged only in debuggable builds on API 11 and
		// later.
		if (isDebuggable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectLeakedClosableObjects().penaltyLog().build());
		}
	}

	/**
	 * The index screen becomes the root: every activity opened before it is finished.
	 */
	public final void onIndexCreated() {
		finishAllActivities();
	}

	public final void pushActivity(Activity act) {
		this.activityStack.push(act);
	}

	public final Intent getPendingIntent() {
		return pendingIntent;
	}

	public final void setPendingIntent(Intent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public final void removeActivity(Activity act) {
		this.activityStack.remove(act);
	}

	public final void clearPendingIntent() {
		this.pendingIntent = null;
	}

	public final Uri getPendingUri() {
		return pendingUri;
	}

	public final void setPendingUri(Uri pendingUri) {
		this.pendingUri = pendingUri;
	}

	public final Activity getTopActivity() {
		return activityStack.peek();
	}

	public final int getActivityCount() {
		return activityStack.size();
	}

	/**
	 * Removes and finishes only the first LoginQuarorixActivity. The break right after remove keeps
	 * the iterator from advancing over the changed stack, which would throw
	 * ConcurrentModificationException.
	 */
	public final void finishLoginActivity() {
		if (this.activityStack != null && this.activityStack.size() != 0) {
			Iterator<Activity> iterator = this.activityStack.iterator();

			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (activity instanceof LoginQuarorixActivity) {
					this.activityStack.remove(activity);
					activity.finish();
					break;
				}
			}

		}
	}
	
	public final void stopLocation() {
		locationClient.stop();
	}

	public final ServiceManager getServiceManager() {
		if (serviceManager == null) {
			initServiceManager();
		}
		return serviceManager;
	}

	public final void startPushService() {
		ServiceManager.setLoggerLevel(0);
		// Runs only above API 8; serviceManager is used directly, so initServiceManager must have
		// run first.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			serviceManager.startService(this);
		}
	}

	public final IYXAPI getYixinApi() {
		if (yixinApi == null) {
			initYixin();
		}
		return yixinApi;
	}

	public final IWXAPI getWeixinApi() {
		if (weixinApi == null) {
			initWeixin();
		}
		return weixinApi;
	}

	public final void finishAllActivities() {
		// Pops until the stack is empty, so each popped activity is finished once and null entries
		// are skipped.
		while (!activityStack.empty()) {
			Activity tmp = activityStack.pop();
			if (tmp != null) {
				tmp.finish();
			}
		}
	}

	public final void refreshActivities() {
		// Any exception, including ConcurrentModificationException if a refresh changes the stack,
		// ends the loop silently, and later activities are not refreshed.
		try {
			for (Activity activity : activityStack) {
				if (activity instanceof Refreshable) {
					((Refreshable) activity).refresh();
				}
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onCreate() {
		enableStrictMode();

		// ResourceUtils and VisitorInfo are set up before instance is assigned and before
		// super.onCreate runs.
		if (ResourceUtils.isNotInitialized()) {
			ResourceUtils.getInstance(getApplicationContext());
		}
		if (VisitorInfo.isNull()) {
			VisitorInfo.init();
		}

		// From here on getInstance succeeds, so the static helpers work for code that runs later.
		instance = this;

		super.onCreate();

		URSAuth.getInstance().initMobApp(this, "YOUR_URS_PRODUCT_ID", ApiClient.VERSION);
		AppInitializer.getInstance().init(this);
		// The limit is 1.2 times the screen height in pixels; a 1920 px tall screen gives 2304.
		ImageLoader.maxImageSize = (int) (getResources().getDisplayMetrics().heightPixels * 1.2);
		// Content width is the screen width in pixels minus DensityUtils.dpToPx(20.0F).
		contentWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(20.0F);
		contentHeight = DensityUtils.pxToDp(contentWidth);
		
		initYixin();
		initWeixin();
		// startLocation, setLocationEnabled and stopLocation use locationClient and
		// locationListener directly, so this must run before any of them.
		initLocation();
		initServiceManager();

		// The rest of the startup work is handed to ExecutorUtils, after the synchronous setup
		// above.
		ExecutorUtils.execute(new AppInitRunnable(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		VisitorInfo.destroy();
		finishAllActivities();
		// killProcess is tried first, then System.exit(0) ends the VM whether or not the kill
		// succeeded.
		killProcess(QuarorixApplication.this,getPackageName());
		System.exit(0);
	}

	public final boolean isDebuggable() {
		// True when the application info carries FLAG_DEBUGGABLE.
		return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	public final ImageView getBackgroundImage() {
		return backgroundImage;
	}

	public final void setBackgroundImage(ImageView backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
}
