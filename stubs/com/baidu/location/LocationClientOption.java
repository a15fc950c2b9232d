// Stand-in for com.baidu.location.LocationClientOption (Baidu's location SDK, not served): how a
// LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean needAddress;
	String coorType;
	int scanSpan;

	/** Use satellites: fixes are reported as TypeGpsLocation, else as TypeNetWorkLocation. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Give the address of each fix. */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** The coordinate system of the fixes, e.g. "gcj02". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes after start; below 1000, start reports no fixes by itself. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
