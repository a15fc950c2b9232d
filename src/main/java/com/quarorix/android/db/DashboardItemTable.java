/*
 * Holds the table name, column names and content URI of the dashboard item table, which AccountDb
 * reads and writes by event_id.
 */
package com.quarorix.android.db;

import android.net.Uri;

public final class DashboardItemTable {
	public static final String TABLE_NAME = "table_dashboard_item";
	public static final String ID_COLUMN = "_id";
	public static final String EVENT_ID_COLUMN = "event_id";
	public static final String TYPE_COLUMN = "type";
	public static final String ITEM_JSON_COLUMN = "item_json";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.netease.quarorix.db/table_dashboard_item");

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private DashboardItemTable() {
	}
}
