/*
 * Receives fixes from the location SDK, hands the first one to a one-shot listener and stops
 * location updates; if the visitor has location turned on, it caches the fix and queues a
 * ReportLocationTask with its coordinates. With distanceFilterEnabled set, a fix is saved and sent
 * only when no cached location exists, the cached one is older than maxAgeMillis, or it lies
 * farther than maxDistanceMeters from the new one.
 */
package com.quarorix.android.listener;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.ExecutorUtils;

/**
 * 位置监听器
 * 
 * 用法 :
 * <ol>
 * <li>{@link #setListener(BDLocationListener)}</li>
 * <li>{@link BDLocation} 被返回到 <code>listener</code></li>
 * </ol>
 */
public final class LocationReporter implements BDLocationListener {

	private HtmlBlogPrefs cacheDb = new HtmlBlogPrefs(QuarorixApplication.getInstance());

	// 位置过滤 : 最短距离
	private int maxDistanceMeters = 1000;
	// 位置过滤 : 最长时间
	private long maxAgeMillis = 12L * 60L * 60L * 1000;

	private BDLocationListener listener;
	/**
	 * Static, so turning the filter on affects every instance.
	 */
	public static boolean distanceFilterEnabled = false;

	/**
	 * True when there is no cache, when the cache is older than 43,200,000 ms (12 hours), or when
	 * BaseUtil.distance to it exceeds 1000; a cache 13 hours old is refreshed even at the same
	 * spot. Any exception, such as a non-numeric stored time failing Long.valueOf, yields false
	 * and the fix is skipped.
	 */
	private boolean needsUpdate(double longitude, double latitude) {
		try {
			com.quarorix.android.entity.Location cachedLocation = ActivityUtils.loadLocation();
			if (cachedLocation == null) {
				return true;
			}
			long disMilli = System.currentTimeMillis() - Long.valueOf(cachedLocation.getTime());
			if (disMilli > maxAgeMillis
					|| BaseUtil.distance(latitude, longitude, cachedLocation.getLatitude(),
							cachedLocation.getLongitude()) > maxDistanceMeters) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Hands the report to ExecutorUtils instead of running it on the calling thread.
	 */
	private void uploadLocation(double longitude, double latitude) {
		ExecutorUtils.execute(new ReportLocationTask(this, longitude, latitude));
	}

	/**
	 * The listener gets only the next callback: onReceiveLocation clears it after one call.
	 */
	public final void setListener(BDLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {

		// The listener runs before the null check, so it may receive a null location, and is
		// cleared either way.
		if (listener != null) {
			listener.onReceiveLocation(location);
			listener = null;
		}

		if (location == null) {
			return;
		}

		// Updates stop after the first non-null fix, whether or not that fix is later saved.
		QuarorixApplication.getInstance().stopLocation();

		if (!VisitorInfo.isLocationOpen()) {
			return;
		}

		if (distanceFilterEnabled && !needsUpdate(location.getLongitude(), location.getLatitude())) {
			return;
		}

		com.quarorix.android.entity.Location cache = new com.quarorix.android.entity.Location(location);
		ActivityUtils.saveLocation(cache);
		uploadLocation(location.getLongitude(), location.getLatitude());

		// Diagnostic log only: GPS fixes add speed and satellite count, network fixes add the
		// address.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		Log.e("baidulocation", sb.toString());
	}
}
