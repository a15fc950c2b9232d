/*
 * Column names and content URI for the message table, whose message_json AccountDb reads from the
 * last row and overwrites in place.
 */
package com.quarorix.android.db;

import android.net.Uri;

public final class MessageTable {
	public static final String TABLE_NAME = "table_message";
	public static final String ID_COLUMN = "_id";
	public static final String MESSAGE_JSON_COLUMN = "message_json";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.netease.quarorix.db/table_message");

	private MessageTable() {
	}
}
