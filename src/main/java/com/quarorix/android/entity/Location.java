package com.quarorix.android.entity;

import com.baidu.location.BDLocation;

/**
 * The last location fix, cached by LocationReporter. time is when it was cached, in epoch millis
 * as a string.
 */
public class Location {
	/**
	 * Shown while no fix is cached.
	 */
	public static final Location UNKNOWN = new Location("未知位置");

	private String time;
	private double latitude;
	private double longitude;
	private String address;

	private Location(String address) {
		this.address = address;
	}

	public Location(BDLocation location) {
		time = String.valueOf(System.currentTimeMillis());
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		address = location.getAddrStr();
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
