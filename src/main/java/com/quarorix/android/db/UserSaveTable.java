package com.quarorix.android.db;

import android.net.Uri;
import android.provider.BaseColumns;

/** 保存用户数据的数据表 */
public final class UserSaveTable {
	/**
	 * QuarorixDatabaseHelper.onCreate creates all of these columns as TEXT. dropAllTables removes
	 * this table on every upgrade except from version 1.
	 */
	public static final String TABLE_NAME = "table_user_save";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ QuarorixDatabaseHelper.AUTHORITY + "/" + TABLE_NAME);
	public static final String ID = BaseColumns._ID;
	public static final String NAME = "user_save_name";
	public static final String TYPE = "user_save_type";
	public static final String CONTENT = "user_save_content";
	public static final String ERROR = "user_save_error";

	private UserSaveTable() {
	}

}
