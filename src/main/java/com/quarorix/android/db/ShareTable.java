/*
 * Column names and content URI for the share data AccountDb keeps; it reads the last row and
 * updates rows by user_id, and the URI path equals TABLE_NAME.
 */
package com.quarorix.android.db;

import android.net.Uri;

public final class ShareTable {
	public static final String TABLE_NAME = "table_dashboard_event";
	public static final String ID_COLUMN = "_id";
	public static final String USER_ID_COLUMN = "user_id";
	public static final String SHARE_MAP_COLUMN = "share_map";
	public static final String EVENT_ID_JSON_COLUMN = "event_id_json";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.netease.quarorix.db/table_dashboard_event");

	private ShareTable() {
	}
}
