/*
 * Hosts FavPostFragment in a content frame: on a fresh start it adds the fragment under a tag, and
 * after a restore it finds the fragment the manager recreated by that same tag.
 */
package com.quarorix.android.activity;

import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.widget.dashboard.FavPostFragment;

public class FavPostActivity extends BaseActivity {
	private FavPostFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			fragment = new FavPostFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, fragment,
							"favPostFragment_tag").commit();

		} else {
			fragment = (FavPostFragment) getSupportFragmentManager()
					.findFragmentByTag("favPostFragment_tag");
		}
	}
}
