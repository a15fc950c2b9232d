/*
 * Host-fragment wrapper whose only change is setting the inherited mode to 3.
 */
package com.quarorix.android.widget;

import android.support.v4.app.Fragment;

public final class BlogListAdapter extends ActivityHostFragment {
	public BlogListAdapter(Fragment hostFragment) {
		super(hostFragment);
		mode = 3;
	}
}
