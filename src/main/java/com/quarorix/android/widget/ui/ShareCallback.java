/*
 * Receives the share parameters once WatermarkShareDialog's handler reports a successful upload.
 */
package com.quarorix.android.widget.ui;

import org.json.JSONObject;

public interface ShareCallback
{
	void onShared(JSONObject shareParams);
}
