package com.quarorix.android.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and content URI for table_user_info. QuarorixDatabaseHelper.onCreate creates every
 * column here as TEXT, apart from the integer key.
 */
public final class UserInfoTable {

	public static final String TABLE_NAME = "table_user_info";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ QuarorixDatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

	public static final String ID = BaseColumns._ID;

	/**
	 * token secret
	 */
	public static final String XAUTH_TOKEN_SECRET = "xauth_token_secret";

	/**
	 * token
	 */
	public static final String XAUTH_TOKEN = "xauth_token";

	/**
	 * 用户信息
	 */
	public static final String USER_INFO_JSON = "user_info_json";

	public static final String COOKIE_TOKEN = "cookie_token";

	private UserInfoTable() {
	}
}
