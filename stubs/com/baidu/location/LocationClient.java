// Stand-in for com.baidu.location.LocationClient (Baidu's location service, not served). This
// device's location is the one a setting gives:
//
//     system property  baidu.location = "<latitude>,<longitude>[,<address>]"
//     e.g.  -Dbaidu.location=30.2741,120.1551,Hangzhou   (or System.setProperty in a test)
//
// read afresh for every fix, taken to be in the coordinate system the option names. With the
// property unset or unreadable there is no fix, and listeners get null. Fixes go to the
// registered listeners on the main thread: one soon after requestLocation, and one every
// scanSpan milliseconds from start until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The system property that gives this device's location. */
	private static final String LOCATION_PROPERTY = "baidu.location";

	private static final String TAG = "LocationClient";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan >= 1000) {
			handler.postDelayed(scan, option.scanSpan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** Asks for one fix now. */
	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	private void report() {
		BDLocation location = locate();
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	/** The fix the setting gives, or null. */
	private BDLocation locate() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",", 3);
		try {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			String address = option.needAddress && parts.length > 2 ? parts[2].trim() : null;
			int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			return new BDLocation(type, System.currentTimeMillis(), latitude, longitude, address);
		} catch (RuntimeException e) {
			Log.w(TAG, LOCATION_PROPERTY + " is not \"latitude,longitude[,address]\": " + value);
			return null;
		}
	}
}
