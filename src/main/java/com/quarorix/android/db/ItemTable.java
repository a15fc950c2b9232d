/*
 * Names the item table's columns and content URI; AccountDb pages rows by user, blog and module
 * and looks them up or deletes them by post_id.
 */
package com.quarorix.android.db;

import android.net.Uri;

public final class ItemTable {
	public static final String TABLE_NAME = "table_account_item";
	public static final String ID_COLUMN = "_id";
	public static final String POST_ID_COLUMN = "post_id";
	public static final String USER_ID_COLUMN = "user_id";
	public static final String BLOG_ID_COLUMN = "blog_id";
	public static final String ITEM_JSON_COLUMN = "item_json";
	public static final String MODULE_COLUMN = "module";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.netease.quarorix.db/table_account_item");

	/**
	 * The private constructor keeps this constants-only class from being instantiated.
	 */
	private ItemTable() {
	}
}
