// Stand-in for com.baidu.location.BDLocation (Baidu's location SDK, not served): one location
// fix, as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	/** A fix from satellites. */
	public static final int TypeGpsLocation = 1;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 2;

	private int locType;
	private String time;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private int satelliteNumber;
	private String addrStr;

	public BDLocation() {
	}

	BDLocation(int locType, long time, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.time = String.valueOf(time);
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	/** TypeGpsLocation or TypeNetWorkLocation. */
	public int getLocType() {
		return locType;
	}

	/** The time of the fix, epoch milliseconds as text. */
	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** The accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** The speed, for a satellite fix. */
	public float getSpeed() {
		return speed;
	}

	/** The number of satellites, for a satellite fix. */
	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	/** The address of the place, or null. */
	public String getAddrStr() {
		return addrStr;
	}
}
