// Stand-in for com.baidu.location.BDLocationListener (Baidu's location SDK, not served): hears
// the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	/** A fix, or null when none could be had. */
	void onReceiveLocation(BDLocation location);
}
