/*
 * Owns the SQLite schema through one lazily created SQLiteOpenHelper that getInstance shares with
 * all callers. onCreate builds eight tables with CREATE TABLE IF NOT EXISTS, taking names and
 * columns from UserSaveTable, UserInfoTable and WeiboAccountTable or from literal text. When a
 * stored database is older than DATABASE_VERSION, SQLiteOpenHelper calls onUpgrade. From version 1
 * that only reruns onCreate; from any other version it runs dropAllTables on the same eight tables
 * and then onCreate.
 */
package com.quarorix.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/** 数据库帮助类 */
public final class QuarorixDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "quarorix.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of a database stored at
	 * a lower version; e.g. stored 9 gives onUpgrade(db, 9, 10), which drops and recreates every
	 * table.
	 */
	private static final int DATABASE_VERSION = 10;

	public static final String AUTHORITY = "com.netease.quarorix.db";

	private static QuarorixDatabaseHelper instance = null;

	private QuarorixDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 获得DatabaseHelper对象
	 * */
	public synchronized static QuarorixDatabaseHelper getInstance(Context context) {
		// The method is synchronized on the class, so two threads cannot both see null and build
		// two helpers. Only the first caller's context is passed to SQLiteOpenHelper; contexts
		// given by later callers are ignored.
		if (instance == null) {
			instance = new QuarorixDatabaseHelper(context);
		}
		return instance;
	}

	private static void dropAllTables(SQLiteDatabase db) {
		// IF EXISTS lets a drop succeed when an older schema lacks that table. A SQLiteException
		// from any statement is only printed and the drops after it are skipped; onCreate's IF NOT
		// EXISTS then keeps those tables with their old columns.
		try {
			db.execSQL("DROP TABLE IF EXISTS " + UserSaveTable.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + UserInfoTable.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS table_message");
			db.execSQL("DROP TABLE IF EXISTS table_dashboard_event");
			db.execSQL("DROP TABLE IF EXISTS table_dashboard_item");
			db.execSQL("DROP TABLE IF EXISTS " + WeiboAccountTable.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS table_common_response");
			db.execSQL("DROP TABLE IF EXISTS table_account_item");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}

	/** Create the tables if they don't exist */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// create user save table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UserSaveTable.TABLE_NAME
				+ " (" + UserSaveTable.ID + " INTEGER PRIMARY KEY,"
				+ UserSaveTable.NAME + " TEXT," + UserSaveTable.TYPE + " TEXT,"
				+ UserSaveTable.CONTENT + " TEXT," + UserSaveTable.ERROR
				+ " TEXT" + ");");
		// create user info table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UserInfoTable.TABLE_NAME
				+ " (" + UserInfoTable.ID + " INTEGER PRIMARY KEY,"
				+ UserInfoTable.XAUTH_TOKEN_SECRET + " TEXT,"
				+ UserInfoTable.XAUTH_TOKEN + " TEXT,"
				+ UserInfoTable.USER_INFO_JSON + " TEXT," + UserInfoTable.COOKIE_TOKEN +" TEXT" + ");");
		// create message table
		db.execSQL("CREATE TABLE IF NOT EXISTS table_message (_id INTEGER PRIMARY KEY,message_json TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_dashboard_event (_id INTEGER PRIMARY KEY,user_id TEXT,share_map TEXT,event_id_json TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_dashboard_item (_id INTEGER PRIMARY KEY,event_id TEXT,type TEXT,item_json TEXT);");
		// This statement leaves the table alone when it already exists. The
		// UNIQUE clause with ON CONFLICT REPLACE replaces the old row when a new row has the same
		// name, account and type.
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + WeiboAccountTable.TABLE_NAME + " ( "
				+ WeiboAccountTable._ID + " INTEGER PRIMARY KEY"
				+ " AUTOINCREMENT" + ", " + WeiboAccountTable.ACCOUNT
				+ " TEXT NOT NULL" + ", " + WeiboAccountTable.NAME
				+ " TEXT NOT NULL" + ", " + WeiboAccountTable.LAST_LOGIN
				+ " INTEGER" + ", " + WeiboAccountTable.TYPE_WEIBO + " INTEGER"
				+ ", " + WeiboAccountTable.TOKEN_WEIBO + " TEXT" + ", "
				+ WeiboAccountTable.SECRET_WEIBO + " TEXT" + ", "
				+ WeiboAccountTable.MAIN_URL + " TEXT" + ", "
				+ WeiboAccountTable.PORTRAIT_URL + " TEXT" + ", "
				+ WeiboAccountTable.OTHER + " TEXT" + ", "
				+ WeiboAccountTable.SYNC_TIME + " INTEGER" + " DEFAULT" + " 0"
				+ ", " + WeiboAccountTable.SYNC_ED + " BOOLEAN" + " DEFAULT"
				+ " 0" + ", " + WeiboAccountTable.VALID + " BOOLEAN" + " DEFAULT"
				+ " 1" +", " + " UNIQUE (" + WeiboAccountTable.NAME + " , "
				+ WeiboAccountTable.ACCOUNT + " , " + WeiboAccountTable.TYPE_WEIBO
				+ ") ON CONFLICT REPLACE" + " ) ");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_common_response (_id INTEGER PRIMARY KEY,user_id TEXT,blog_id TEXT,response TEXT,module TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_account_item (_id INTEGER PRIMARY KEY,post_id TEXT,user_id TEXT,blog_id TEXT,item_json TEXT,module TEXT);");

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		switch (oldVersion) {
		// An old version of 1 keeps its tables and only gains the ones it lacks. Every other old
		// version is rebuilt by dropping all tables and recreating them.
		case 1:
			onCreate(db);
			break;
		default:
			// Every row is lost on this path, and newVersion is not read, so an upgrade from 5 to
			// 10 and one from 9 to 10 end the same way.
			dropAllTables(db);
			onCreate(db);
		}
	}
}
