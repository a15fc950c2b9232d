/*
 * Lets a component receive the Activity it should work with through a single attach call.
 */
package com.quarorix.android.posttype;

import android.app.Activity;

public interface ActivityAttachable {
	void attach(Activity activity);
}
