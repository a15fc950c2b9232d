/*
 * Column names and content URI for the cached response table, which AccountDb keys by user, blog
 * and module and pages through in _id order.
 */
package com.quarorix.android.db;

import android.net.Uri;

public final class ResponseTable {
	public static final String TABLE_NAME = "table_common_response";
	public static final String ID_COLUMN = "_id";
	public static final String USER_ID_COLUMN = "user_id";
	public static final String BLOG_ID_COLUMN = "blog_id";
	public static final String RESPONSE_COLUMN = "response";
	public static final String MODULE_COLUMN = "module";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.netease.quarorix.db/table_common_response");

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private ResponseTable() {
	}
}
