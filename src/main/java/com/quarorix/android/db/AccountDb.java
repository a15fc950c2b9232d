/*
 * Wraps the app's content-provider tables and the system MediaStore in static helpers that build
 * selections, run ContentResolver queries, inserts, updates and deletes, and turn cursor rows into
 * RequestParams, string arrays or maps. Most save methods are upserts: they look up a key through
 * a sibling getter or an inline query, then update or insert. Account rows are keyed by type, name
 * and account, with a null account replaced by one shared default key. loadAccount reads columns
 * back into the same RequestParams fields that saveAccount writes. The readers close their cursor
 * before returning and give null or an empty list when nothing matches.
 */
package com.quarorix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.service.api.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountDb {
	/**
	 * Positions into ACCOUNT_COLUMNS; each index must match that array's order, since loadAccount
	 * reads the cursor by position, not by column name.
	 */
	public static final int ID_INDEX = 0;
	public static final int ACCOUNT_INDEX = 1;
	public static final int NAME_INDEX = 2;
	public static final int LAST_LOGIN_INDEX = 3;
	public static final int TYPE_WEIBO_INDEX = 4;
	public static final int TOKEN_WEIBO_INDEX = 5;
	public static final int SECRET_WEIBO_INDEX = 6;
	public static final int MAIN_URL_INDEX = 7;
	public static final int PORTRAIT_URL_INDEX = 8;
	public static final int OTHER_INDEX = 9;
	/**
	 * Account key stored whenever a caller passes a null account, so every null-account load and
	 * save works on this one shared group of rows.
	 */
	private static final String DEFAULT_ACCOUNT = "default_account";
	/**
	 * Projection for the account table; its element order is what the *_INDEX constants above
	 * point into.
	 */
	public static String[] ACCOUNT_COLUMNS = new String[] { "_id", "account",
			"name", "last_login", "type_weibo",
			"token_weibo", "secret_weibo", "main_url",
			"portrait_url", "other" };

	/**
	 * Removes every item row for one blog and module, across all users, and returns the number of
	 * rows deleted.
	 */
	public static int deleteBlogModuleItems(Context context, String blogId,
			String module) {
		String[] param = { blogId, module };
		return context.getContentResolver().delete(ItemTable.CONTENT_URI,
				"blog_id = ? AND module = ?", param);
	}

	/**
	 * Narrowed by user as well as blog and module, and resolved through the application instance
	 * rather than a passed context; returns the deleted row count.
	 */
	public static int deleteResponses(String userId, String blogId,
			String module) {
		String[] param = { userId, blogId, module };
		return QuarorixApplication.getInstance().getContentResolver()
				.delete(ResponseTable.CONTENT_URI, "user_id = ? AND blog_id = ? AND module = ?", param);
	}

	/**
	 * 插入UserSave数据
	 * 
	 * @return 插入行的Uri
	 **/
	public static Uri insertUserSave(Context context, String name, String type,
			String content) {
		// No duplicate check is made, so one name can hold several rows; getUserSavesByName
		// returns all of them in _id order.
		ContentValues values = new ContentValues();
		values.put("user_save_name", name);
		values.put("user_save_type", type);
		values.put("user_save_content", content);
		return context.getContentResolver().insert(UserSaveTable.CONTENT_URI,
				values);
	}

	/**
	 * Returns null when no row matches type, name and account, with a null account meaning
	 * DEFAULT_ACCOUNT. Fields are filled the way saveAccount stores them: the name column goes
	 * back into the token, portrait_url into the verifier and main_url into the callback URL. If
	 * several rows match, only the first is read.
	 */
	public static RequestParams loadAccount(Context context, String account,
			String name, int type) {
		String teAccount = null;
		if (account != null) {
			teAccount = account;
		} else {
			teAccount = DEFAULT_ACCOUNT;
		}
		RequestParams weiboAccount = null;
		Cursor cursor = context.getContentResolver().query(
				WeiboAccountTable.CONTENT_URI, ACCOUNT_COLUMNS,
				"type_weibo =? AND name =? AND account =?",
				new String[] { String.valueOf(type), name, teAccount }, null);
		// The finally block closes the cursor even when a getter throws partway through.
		try {
			if(cursor!=null&&cursor.moveToFirst()){
				weiboAccount = new RequestParams(type);
				weiboAccount.setToken(cursor.getString(NAME_INDEX));
				weiboAccount.setVerifier(cursor.getString(PORTRAIT_URL_INDEX));
				weiboAccount.setCallbackUrl(cursor.getString(MAIN_URL_INDEX));
				weiboAccount.setAccessToken(cursor.getString(TOKEN_WEIBO_INDEX));
				weiboAccount.setAccessSecret(cursor.getString(SECRET_WEIBO_INDEX));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return weiboAccount;
	}

	private static RequestParams accountFromCursor(Cursor cursor) {
		RequestParams weiboParams = null;
		if (cursor != null) {
			weiboParams = new RequestParams(cursor.getInt(TYPE_WEIBO_INDEX));
			weiboParams.setToken(cursor.getString(NAME_INDEX));
			weiboParams.setVerifier(cursor.getString(PORTRAIT_URL_INDEX));
			weiboParams.setCallbackUrl(cursor.getString(MAIN_URL_INDEX));
			weiboParams.setAccessToken(cursor.getString(TOKEN_WEIBO_INDEX));
			weiboParams.setAccessSecret(cursor.getString(SECRET_WEIBO_INDEX));
		}
		return weiboParams;
	}

	/**
	 * 根据_id查询response并返回
	 * 
	 * @return json字符串/null
	 **/
	public static String getResponseById(String id) {
		String response = null;
		String[] columns = new String[] { ResponseTable.ID_COLUMN,
				ResponseTable.RESPONSE_COLUMN };
		String[] param = new String[] { id };

		Cursor cursor = QuarorixApplication
				.getInstance()
				.getContentResolver()
				.query(ResponseTable.CONTENT_URI, columns,
						ResponseTable.ID_COLUMN + " = ?", param, null);
		// If several rows share the _id, moveToLast takes the final one; null comes back when none
		// match or the query yields no cursor.
		if (cursor != null) {
			if (cursor.moveToLast()) {
				response = cursor.getString(cursor
						.getColumnIndex(ResponseTable.RESPONSE_COLUMN));
			}
			cursor.close();
		}
		return response;
	}

	/**
	 * 根据用户名/分类名查询所有UserSave表数据并返回
	 * 
	 * @param name
	 *            用户名
	 * @return 数据列表
	 **/
	public static List<String[]> getUserSavesByName(Context context, String name) {
		// Each entry is [_id, type, content, error] in ascending _id order; the list is created
		// before the query, so it is empty rather than null when nothing matches or no cursor
		// comes back.
		String[] columns = new String[] { "_id",
				"user_save_type", "user_save_content",
				"user_save_error" };
		String[] param = new String[] { name };

		Cursor cursor = context.getContentResolver().query(
				UserSaveTable.CONTENT_URI,
				columns,
				"user_save_name = ? ",
				param,
				"_id ASC");
		List<String[]> myList = new ArrayList<String[]>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				myList.add(new String[] {
						cursor.getString(cursor
								.getColumnIndex("_id")),
						cursor.getString(cursor
								.getColumnIndex("user_save_type")),
						cursor.getString(cursor
								.getColumnIndex("user_save_content")),
						cursor.getString(cursor
								.getColumnIndex("user_save_error")) });
			}
			cursor.close();
		}
		return myList;
	}

	/**
	 * 根据用户名/blogId/module分页查询数据并返回，每页18条
	 * 
	 * @param rowOffset
	 *            偏移量
	 * @return list --> [post_id,item_json]
	 **/
	public static List<String[]> getItemPage(Context context, String userId,
			String blogId, String module, int rowOffset) {
		String[] columns = new String[] { ItemTable.POST_ID_COLUMN,
				ItemTable.ITEM_JSON_COLUMN };
		String[] selectionArgs = new String[] { userId, blogId, module };
		// LIMIT and OFFSET ride on the sort-order string, so paging depends on the provider
		// putting that string at the end of its SQL. Example: rowOffset 36 returns rows 37 to 54
		// in _id order, the third page of 18.
		String orderBy = ItemTable.ID_COLUMN + " ASC" + " LIMIT " + 18
				+ " OFFSET " + rowOffset;
		Cursor cursor = context.getContentResolver().query(
				ItemTable.CONTENT_URI,
				columns,
				ItemTable.USER_ID_COLUMN + " = ? AND "
						+ ItemTable.BLOG_ID_COLUMN + " = ? AND "
						+ ItemTable.MODULE_COLUMN + " = ? ", selectionArgs,
				orderBy);
		// Rows become [post_id, item_json]; an offset past the last row gives an empty list.
		List<String[]> itemList = new ArrayList<String[]>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				itemList.add(new String[] {
						cursor.getString(cursor
								.getColumnIndex(ItemTable.POST_ID_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ItemTable.ITEM_JSON_COLUMN)) });
			}
			cursor.close();
		}
		return itemList;
	}

	/**
	 * 根据当前相册的bucketId查询该相册下所有照片或视频并返回
	 * 
	 * @param bucketId
	 *            相册ID
	 * @param isVideo
	 *            是否视频(true是视频
	 *            )当前模式==false，则获取照片;当前模式==true，则获取视频(最大时长1800000毫秒)
	 * 
	 * @return list --> [_id,title,_data,duration/orientation]
	 **/
	public static List<Map<String, String>> getMediaByBucket(Context context,
			String bucketId, boolean isVideo) {
		Uri uri;
		String[] projection;
		// The image constant serves both branches because images and videos share the bucket_id
		// column name.
		String selection = MediaStore.Images.Media.BUCKET_ID + " = ? ";
		if (isVideo) {
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			projection = new String[] { MediaStore.Video.Media._ID,
					MediaStore.Video.Media.TITLE,
					MediaStore.Video.Media.DATE_MODIFIED,
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION };
			// Long videos are excluded in SQL: a clip of exactly 1800000 ms is kept, one of
			// 1800001 ms is not.
			selection += " AND " + MediaStore.Video.Media.DURATION + " <= "
					+ 1800000;
		} else {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			projection = new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.TITLE,
					MediaStore.Images.Media.DATE_MODIFIED,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.ORIENTATION };
		}
		String[] selectionArgs = new String[] { bucketId };
		// Ordered by capture time, newest first; the datetaken column name is the same for both
		// media types, and SQL allows sorting by a column outside the projection.
		String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
		Cursor cursor = context.getContentResolver().query(uri, projection,
				selection, selectionArgs, orderBy);
		// Stays null when the query returns no cursor, so callers must tell that apart from an
		// empty list, which means the bucket holds nothing.
		List<Map<String, String>> mediaList = null;
		if (cursor != null) {
			mediaList = new ArrayList<Map<String, String>>();
			while (cursor.moveToNext()) {
				Map<String, String> media = new HashMap<String, String>();
				// Map keys use the image constants even for videos; _id, title and _data are the
				// same column names in both, so a caller reads either kind with one set of keys.
				media.put(MediaStore.Images.Media._ID, cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media._ID)));
				media.put(MediaStore.Images.Media.TITLE, cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE)));
				media.put(MediaStore.Images.Media.DATA, cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA)));
				// Only the fourth entry differs: duration in milliseconds for videos, orientation
				// in degrees for images.
				if (isVideo) {
					media.put(MediaStore.Video.Media.DURATION, cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.DURATION)));
				} else {
					media.put(MediaStore.Images.Media.ORIENTATION, cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
				}
				mediaList.add(media);
			}
			cursor.close();
		}
		return mediaList;
	}

	/**
	 * 查询所有照片或视频相册，默认相册排在最后
	 * 
	 * @param isVideo
	 *            是否视频(true是视频
	 *            )当前模式==false，则获取照片相册;当前模式==true，则获取视频相册
	 * 
	 * @return list --> [bucket_id,bucket_display_name]
	 **/
	public static List<Map<String, String>> getMediaBuckets(Context context,
			boolean isVideo) {
		Uri uri;
		String[] projection;
		if (isVideo) {
			// Only bucket id and display name are projected, and distinct=true is passed on the
			// URI, so rows collapse to one per bucket where the provider applies that flag.
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
					.appendQueryParameter("distinct", "true").build();
			projection = new String[] { MediaStore.Video.Media.BUCKET_ID,
					MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
		} else {

			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
					.appendQueryParameter("distinct", "true").build();
			projection = new String[] { MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		}
		// No sort order, so buckets keep the provider's order except the default bucket, which is
		// moved to the end below.
		String sortOrder = null;
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, sortOrder);
		List<Map<String, String>> buckets = null;
		if (cursor != null) {
			buckets = new ArrayList<Map<String, String>>();
			// Holds the default bucket aside; if several rows carry its id, the last one read
			// replaces earlier ones and only that one is appended.
			Map<String, String> defaultBucket = null;
			while (cursor.moveToNext()) {
				Map<String, String> bucket = new HashMap<String, String>();
				bucket.put(MediaStore.Video.Media.BUCKET_ID, cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)));
				bucket.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
				// The default bucket id is turned into text and compared case-insensitively with
				// the row's bucket id.
				if (("" + BucketIds.DEFAULT_BUCKET_ID)
						.equalsIgnoreCase(bucket
								.get(MediaStore.Images.Media.BUCKET_ID))) {
					// Under a CN locale the default bucket's display name is replaced with a fixed
					// Chinese label; under any other country its stored name is kept.
					if ("CN".equalsIgnoreCase(Locale.getDefault()
							.getCountry())) {
						bucket.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
								"相册");
						defaultBucket = bucket;
					} else {
						defaultBucket = bucket;
					}
				} else {
					buckets.add(bucket);
				}
			}
			// Appended after the loop, so when the default bucket is present it is always the last
			// entry.
			if (null != defaultBucket) {
				buckets.add(defaultBucket);
			}
			cursor.close();
		}
		// Null only when the query returned no cursor; an empty media store gives an empty list.
		return buckets;
	}

	/**
	 * Copies the last user-info row into VisitorInfo's static state in this order: token, token
	 * secret, the JSON handed to initVisitorInfo, then the cookie token. With no rows VisitorInfo
	 * is left as it was. insertVisitorInfo appends rather than replaces, so whichever row the
	 * query returns last is the one used.
	 */
	public static void loadVisitorInfo(Context context) {
		String[] PROJECTION = new String[] { "xauth_token",
				"xauth_token_secret", "user_info_json",
				"cookie_token" };
		Cursor cursor = context.getContentResolver().query(
				UserInfoTable.CONTENT_URI, PROJECTION, null, null, null);
		if (cursor != null) {
			if (cursor.moveToLast()) {
				VisitorInfo
						.setXauthToken(cursor.getString(cursor
								.getColumnIndex("xauth_token")));
				VisitorInfo
						.setXauthTokenSecret(cursor.getString(cursor
								.getColumnIndex("xauth_token_secret")));
				VisitorInfo
						.initVisitorInfo(cursor.getString(cursor
								.getColumnIndex("user_info_json")));
				VisitorInfo
						.setCookieToken(cursor.getString(cursor
								.getColumnIndex("cookie_token")));
			}
			cursor.close();
		}

	}

	/**
	 * 根据类型删除默认账号的所有相关登录额数据
	 * 
	 * @param type_weibo
	 *            微博类型
	 **/
	private static void deleteAccountsByType(Context context, int type_weibo) {
		if (context != null) {
			context.getContentResolver().delete(
					WeiboAccountTable.CONTENT_URI,
					"type_weibo =? " + " AND account =? ",
					new String[] { String.valueOf(type_weibo),
							DEFAULT_ACCOUNT });
		}
	}

	/**
	 * Upserts one account row keyed by token (stored in the name column), type and account, with a
	 * null account becoming DEFAULT_ACCOUNT. Nothing is written when context is null or the token
	 * is empty, and weiboParams must be non-null whenever context is, since its token is read in
	 * the guard.
	 */
	public static void saveAccount(Context context, String account,
			RequestParams weiboParams) {
		if (context != null
				&& !TextUtils.isEmpty(weiboParams.getToken())) {
			String teAccount = null;
			if (account != null) {
				teAccount = account;
			} else {
				teAccount = DEFAULT_ACCOUNT;
			}
			Cursor cursor = context
					.getContentResolver()
					.query(WeiboAccountTable.CONTENT_URI,
							ACCOUNT_COLUMNS,
							"name =? " + " AND type_weibo =?" + " AND account =?",
							new String[] { weiboParams.getToken(),
									String.valueOf(weiboParams.getType()),
									teAccount }, null);
			// Only existence matters here, so the cursor is closed before the write rather than
			// held open during it.
			boolean hasAccount = false;
			if (cursor != null && cursor.moveToFirst()) {
				hasAccount = true;
			}

			if (cursor != null) {
				cursor.close();
			}

			// The key columns are left out of the update because they already equal the selection
			// values.
			if (hasAccount) {
				ContentValues values = new ContentValues();
				values.put("token_weibo",
						weiboParams.getAccessToken());
				values.put("secret_weibo",
						weiboParams.getAccessSecret());
				values.put("main_url",
						weiboParams.getCallbackUrl());
				values.put("portrait_url",
						weiboParams.getVerifier());
				context.getContentResolver().update(
						WeiboAccountTable.CONTENT_URI,
						values,
						"name =? " + " AND type_weibo =?" + " AND account =?",
						new String[] { weiboParams.getToken(),
								String.valueOf(weiboParams.getType()),
								teAccount });
			} else {
				ContentValues values = new ContentValues();

				values.put("token_weibo",
						weiboParams.getAccessToken());
				values.put("secret_weibo",
						weiboParams.getAccessSecret());
				// The insert also writes the key columns, so a later loadAccount with the same
				// type, token and account finds this row.
				values.put("account", teAccount);
				values.put("name", weiboParams.getToken());
				values.put("type_weibo",
						weiboParams.getType());
				values.put("main_url",
						weiboParams.getCallbackUrl());
				values.put("portrait_url",
						weiboParams.getVerifier());
				context.getContentResolver().insert(
						WeiboAccountTable.CONTENT_URI, values);
			}

		}
	}

	/**
	 * 更新UserSave数据
	 **/
	public static void updateUserSave(Context context, String id, String type,
			String content, String error) {
		ContentValues values = new ContentValues();
		values.put("user_save_type", type);
		// A null content or error leaves the stored value untouched, whereas type is always
		// written, and a null type is stored as NULL.
		if (content != null) {
			values.put("user_save_content", content);
		}
		if (error != null) {
			values.put("user_save_error", error);
		}
		String[] args = new String[] { id };
		// Matches one _id; an unknown id changes no rows.
		context.getContentResolver().update(UserSaveTable.CONTENT_URI, values,
				"_id = ? ", args);
	}

	/**
	 * 保存item实体到数据库的表table_account_item，已存在则更新item_json
	 * 
	 * @param post_id
	 *            post_id
	 * @param user_id
	 *            用户ID
	 * @param blog_id
	 *            blogid
	 * @param module
	 *            模块名
	 * @param item_json
	 *            item的json字符串
	 **/
	public static void saveItem(Context context, String post_id,
			String user_id, String blog_id, String module, String item_json) {
		// Holds the last row found for this post_id, blog_id and module, or null when there is
		// none.
		String[] cursorItem = null;
		String[] cursorProjection = new String[] { ItemTable.POST_ID_COLUMN,
				ItemTable.ITEM_JSON_COLUMN };
		String[] cursorArgs = new String[] { post_id, blog_id, module };
		Cursor cursor = context.getContentResolver().query(
				ItemTable.CONTENT_URI,
				cursorProjection,
				ItemTable.POST_ID_COLUMN + " = ? AND "
						+ ItemTable.BLOG_ID_COLUMN + " = ? AND "
						+ ItemTable.MODULE_COLUMN + " = ?", cursorArgs, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				cursorItem = new String[] {
						cursor.getString(cursor
								.getColumnIndex(ItemTable.POST_ID_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ItemTable.ITEM_JSON_COLUMN)) };
			}
			cursor.close();
		}
		// A match hands off to updateItemJson, which selects by post_id alone; no match inserts a
		// full row that also carries user_id.
		if (cursorItem != null && cursorItem.length == 2) {
			updateItemJson(context, post_id, item_json);
		} else {
			ContentValues values = new ContentValues();
			values.put(ItemTable.POST_ID_COLUMN, post_id);
			values.put(ItemTable.USER_ID_COLUMN, user_id);
			values.put(ItemTable.BLOG_ID_COLUMN, blog_id);
			values.put(ItemTable.ITEM_JSON_COLUMN, item_json);
			values.put(ItemTable.MODULE_COLUMN, module);
			context.getContentResolver().insert(ItemTable.CONTENT_URI, values);
		}
	}

	/**
	 * 根据_id更新response
	 * 
	 **/
	public static void updateResponse(String id, String response) {
		// Rewrites only the response text of the row with this _id; the key columns stay as they
		// are.
		ContentValues values = new ContentValues();

		values.put(ResponseTable.RESPONSE_COLUMN, response);
		String[] PROJECTION = new String[] { id };
		QuarorixApplication
				.getInstance()
				.getContentResolver()
				.update(ResponseTable.CONTENT_URI, values,
						ResponseTable.ID_COLUMN + " = ? ", PROJECTION);
	}

	public static void saveResponse(String user_id, String blog_id,
			String response, String module) {
		// Offset 0 asks for the first row with this user, blog and module, used only as an
		// existence check. When one exists, updateResponseByKey overwrites the response of every
		// row with that key; otherwise one new row is inserted.
		String[] result = getResponseByPage(user_id, blog_id, module, 0);
		if (result != null) {
			updateResponseByKey(user_id, blog_id, response, module);
		} else {
			insertResponse(user_id, blog_id, response, module);
		}
	}

	private static boolean hasAccount(Context context, String account, int type) {
		String teAccount = null;
		if (account != null) {
			teAccount = account;
		} else {
			teAccount = DEFAULT_ACCOUNT;
		}
		boolean result = true;
		Cursor cursor = null;
		if (context != null) {
			try {
				cursor = context.getContentResolver().query(
						WeiboAccountTable.CONTENT_URI,
						ACCOUNT_COLUMNS,
						"type_weibo =? " + "AND account =?",
						new String[] { String.valueOf(type), teAccount }, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = true;
				} else {
					result = false;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				result = true;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * A cached feed page: getResponseByPage.
	 */
	public static String[] getFeedCache(String user_id, String blog_id,
			String module, int rowOffset) {
		// rowOffset 0 returns the stored response with the smallest _id for the key, 1 the next
		// one, and so on.
		return getResponseByPage(user_id, blog_id, module, rowOffset);
	}

	/**
	 * Keeps a feed page for offline use: saveResponse.
	 */
	public static void saveFeedCache(String user_id, String blog_id,
			String response, String module) {
		// Repeated saves for one user, blog and module overwrite the stored response instead of
		// adding rows once a row exists.
		saveResponse(user_id, blog_id, response, module);
	}

	public static String[] getResponseByPage(String user_id, String blog_id,
			String module, int rowOffset) {
		String[] cursorResponse = null;
		String[] columns = new String[] { ResponseTable.ID_COLUMN,
				ResponseTable.RESPONSE_COLUMN };
		Context context = QuarorixApplication.getInstance();
		String[] selectionArgs = new String[] { user_id, blog_id, module };
		// LIMIT 1 OFFSET rowOffset is appended to the sort string, so the cursor holds at most one
		// row: rowOffset 2 selects the third matching row in _id order. This depends on the
		// provider placing the string at the end of its SQL.
		String orderBy = ResponseTable.ID_COLUMN + " ASC" + " LIMIT " + 1
				+ " OFFSET " + rowOffset;
		Cursor cursor = context.getContentResolver().query(
				ResponseTable.CONTENT_URI,
				columns,
				ResponseTable.USER_ID_COLUMN + " = ? AND "
						+ ResponseTable.BLOG_ID_COLUMN + " = ? AND "
						+ ResponseTable.MODULE_COLUMN + " = ?", selectionArgs,
				orderBy);
		if (cursor != null) {
			// With at most one row, moveToLast lands on it; an offset past the end leaves the
			// result null, otherwise it is [_id, response].
			if (cursor.moveToLast()) {
				cursorResponse = new String[] {
						cursor.getString(cursor
								.getColumnIndex(ResponseTable.ID_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ResponseTable.RESPONSE_COLUMN)) };
			}
			cursor.close();
		}
		return cursorResponse;
	}

	/**
	 * 删除所有的VisitorInfo数据
	 **/
	public static int deleteVisitorInfo(Context context) {
		// Returns the number of rows removed; afterwards loadVisitorInfo finds nothing and leaves
		// VisitorInfo unchanged.
		return context.getContentResolver().delete(UserInfoTable.CONTENT_URI,
				null, null);
	}

	/**
	 * 根据_id删response
	 **/
	private static int deleteResponseById(String id) {
		String[] PROJECTION = new String[] { id };
		return QuarorixApplication
				.getInstance()
				.getContentResolver()
				.delete(ResponseTable.CONTENT_URI,
						ResponseTable.ID_COLUMN + " = ?", PROJECTION);
	}

	/**
	 * 插入response
	 * 
	 * @param user_id
	 *            用户ID
	 * @param blog_id
	 *            blogid
	 * @param response
	 *            response字符串
	 * @param module
	 *            模块名
	 * @return 插入行的Uri
	 **/
	public static Uri insertResponse(String user_id, String blog_id,
			String response, String module) {
		// Adds a row without checking for an existing key; saveResponse is the path that checks
		// first.
		ContentValues values = new ContentValues();
		values.put(ResponseTable.USER_ID_COLUMN, user_id);
		values.put(ResponseTable.BLOG_ID_COLUMN, blog_id);
		values.put(ResponseTable.RESPONSE_COLUMN, response);
		values.put(ResponseTable.MODULE_COLUMN, module);
		return QuarorixApplication.getInstance().getContentResolver()
				.insert(ResponseTable.CONTENT_URI, values);
	}

	private static void deleteAccountById(Context context, int id) {
		Uri uri = Uri.withAppendedPath(WeiboAccountTable.CONTENT_URI,
				String.valueOf(id));
		context.getContentResolver().delete(uri, null, null);
	}

	/**
	 * 根据post_id更新item_json字段
	 * 
	 **/
	public static void updateItemJson(Context context, String post_id,
			String item_json) {
		// The selection is post_id only, so every item row for that post, whatever its user, blog
		// or module, gets the new JSON.
		ContentValues values = new ContentValues();

		values.put(ItemTable.ITEM_JSON_COLUMN, item_json);
		String[] PROJECTION = new String[] { post_id };
		context.getContentResolver().update(ItemTable.CONTENT_URI, values,
				ItemTable.POST_ID_COLUMN + " = ? ", PROJECTION);
	}

	/**
	 * 表中尚无数据时插入，已有数据则不做处理
	 **/
	public static void saveEventShare(Context context, String user_id,
			String share_map, String event_id_json) {
		// The existence check reads any row regardless of user_id, so once one row exists later
		// calls write nothing; updateEventShare is the way to change stored share data.
		String[] cursorEventShare = getEventShare(context);
		if (cursorEventShare == null || cursorEventShare.length != 3) {
			ContentValues values = new ContentValues();
			values.put(ShareTable.USER_ID_COLUMN, user_id);
			values.put(ShareTable.SHARE_MAP_COLUMN, share_map);
			values.put(ShareTable.EVENT_ID_JSON_COLUMN, event_id_json);
			context.getContentResolver().insert(ShareTable.CONTENT_URI, values);
		}
	}

	public static void insertVisitorInfo(Context context, String secret,
			String token, String json, String cookie_token) {
		// Appends rather than replaces; loadVisitorInfo takes the last row its query returns, and
		// deleteVisitorInfo clears earlier rows.
		ContentValues values = new ContentValues();
		values.put("xauth_token_secret", secret);
		values.put("xauth_token", token);
		values.put("user_info_json", json);
		values.put("cookie_token", cookie_token);
		context.getContentResolver()
				.insert(UserInfoTable.CONTENT_URI, values);
	}

	/**
	 * 根据id在UserSave查询一个数据并返回，
	 * 
	 * @param id
	 *            UserSave表的_id
	 * @return String[]，包含id、type、content、error
	 **/
	public static String[] getUserSaveById(Context context, String id) {
		String[] cursorUserSave = null;
		String[] projection = new String[] { "_id",
				"user_save_type", "user_save_content",
				"user_save_error" };
		String selection = "_id = ? ";
		String[] selectionArgs = new String[] { id };
		Cursor cursor = context.getContentResolver().query(
				UserSaveTable.CONTENT_URI, projection, selection,
				selectionArgs, null);
		if (cursor != null) {
			// The array keeps the projection order; null comes back when the id matches nothing or
			// the query yields no cursor.
			if (cursor.moveToLast()) {
				cursorUserSave = new String[] {
						cursor.getString(cursor
								.getColumnIndex("_id")),
						cursor.getString(cursor
								.getColumnIndex("user_save_type")),
						cursor.getString(cursor
								.getColumnIndex("user_save_content")),
						cursor.getString(cursor
								.getColumnIndex("user_save_error")) };
			}
			cursor.close();
		}
		return cursorUserSave;
	}

	/**
	 * 根据_id删除
	 * 
	 **/
	public static int deleteUserSaveById(Context context, String id) {
		String selection = "_id = ? ";
		String[] selectionArgs = new String[] { id };
		// Removes the row whatever its type; deleteUserSave below adds a type check to the same
		// selection.
		return context.getContentResolver().delete(UserSaveTable.CONTENT_URI,
				selection, selectionArgs);
	}

	/**
	 * Deletes the row of this _id only while its type is still this type (a freed _id goes to the
	 * next row saved, such as a new draft).
	 */
	public static int deleteUserSave(Context context, String id, String type) {
		// Returns 0 when the row's type no longer equals the given type, leaving that row in
		// place.
		return context.getContentResolver().delete(UserSaveTable.CONTENT_URI,
				"_id = ? AND user_save_type = ? ", new String[] { id, type });
	}

	/**
	 * Returns message_json from the last row the query yields, or null when there are no rows.
	 * saveMessage treats null as no row, so a stored null value also counts as absent.
	 */
	public static String getMessageJson(Context context) {
		String messageJson = null;
		String[] PROJECTION = new String[] { MessageTable.MESSAGE_JSON_COLUMN };
		Cursor cursor = context.getContentResolver().query(
				MessageTable.CONTENT_URI, PROJECTION, null, null, null);
		if (cursor != null) {
			if (cursor.moveToLast()) {
				messageJson = cursor.getString(cursor
						.getColumnIndex(MessageTable.MESSAGE_JSON_COLUMN));
			}
			cursor.close();
		}
		return messageJson;
	}

	public static void updateEventShare(Context context, String user_id,
			String share_map, String event_id_json) {
		ContentValues values = new ContentValues();
		values.put(ShareTable.USER_ID_COLUMN, user_id);
		values.put(ShareTable.SHARE_MAP_COLUMN, share_map);
		values.put(ShareTable.EVENT_ID_JSON_COLUMN, event_id_json);
		String[] PROJECTION = new String[] { user_id };
		// Selects by user_id; when no row has that user, nothing changes and no row is inserted.
		context.getContentResolver().update(ShareTable.CONTENT_URI, values,
				ShareTable.USER_ID_COLUMN + " = ? ", PROJECTION);
	}

	/**
	 * 根据用户名、blogId、module更新response
	 * 
	 **/
	public static void updateResponseByKey(String user_id, String blog_id,
			String response, String module) {
		ContentValues values = new ContentValues();

		values.put(ResponseTable.RESPONSE_COLUMN, response);
		String[] PROJECTION = new String[] { user_id, blog_id, module };
		// Rewrites the response of every row matching user, blog and module; with no match it
		// updates nothing and inserts nothing.
		QuarorixApplication
				.getInstance()
				.getContentResolver()
				.update(ResponseTable.CONTENT_URI,
						values,
						ResponseTable.USER_ID_COLUMN + " = ? AND "
								+ ResponseTable.BLOG_ID_COLUMN + " = ? AND "
								+ ResponseTable.MODULE_COLUMN + " = ?",
						PROJECTION);
	}

	/**
	 * 删除所有message
	 **/
	public static int deleteMessages(Context context) {
		return context.getContentResolver().delete(MessageTable.CONTENT_URI,
				null, null);
	}

	/**
	 * 更新json
	 **/
	public static int updateVisitorInfoJson(Context context, String json) {
		ContentValues values = new ContentValues();
		values.put("user_info_json", json);
		// No selection, so every user-info row gets the new JSON; the return is the number of rows
		// updated, 0 when none are stored.
		return context.getContentResolver().update(UserInfoTable.CONTENT_URI,
				values, null, null);
	}

	/**
	 * 保存dashboardItem实体到数据库的表DashboardItemTable
	 * 
	 * @param event_id
	 *            唯一的
	 * @param type
	 *            类型
	 * @param item_json
	 *            item的json字符串
	 **/
	public static void saveDashboardItem(Context context, String event_id,
			String type, String item_json) {
		String[] cursorItem = getDashboardItem(context, event_id);// 只为判断数据是否存在
		// Any returned array means a row with this event_id exists, so it is updated in place;
		// otherwise a new row is inserted.
		if (cursorItem != null && cursorItem.length == 2) {
			updateDashboardItem(context, event_id, type, item_json);
		} else {
			ContentValues values = new ContentValues();
			values.put(DashboardItemTable.EVENT_ID_COLUMN, event_id);
			values.put(DashboardItemTable.TYPE_COLUMN, type);
			values.put(DashboardItemTable.ITEM_JSON_COLUMN, item_json);
			context.getContentResolver().insert(DashboardItemTable.CONTENT_URI,
					values);
		}
	}

	/**
	 * 保存Message实体到数据库的表MessageTable
	 * 
	 * @param messageJson
	 *            message的json字符串
	 * @return 插入时返回1，否则返回更新的行数
	 **/
	public static int saveMessage(Context context, String messageJson) {
		if (getMessageJson(context) == null) {
			insertMessage(context, messageJson);
			return 1;
		} else {
			ContentValues values = new ContentValues();
			values.put(MessageTable.MESSAGE_JSON_COLUMN, messageJson);
			// The update has no selection and rewrites every message row; the insert branch above
			// returns 1 without looking at what insert produced.
			return context.getContentResolver().update(
					MessageTable.CONTENT_URI, values, null, null);
		}
	}

	/**
	 * 根据event_id更新dashboardItem
	 * 
	 **/
	public static void updateDashboardItem(Context context, String event_id,
			String type, String item_json) {
		ContentValues values = new ContentValues();
		// event_id is written back with the same value it is selected by, so the key does not
		// change.
		values.put(DashboardItemTable.EVENT_ID_COLUMN, event_id);
		values.put(DashboardItemTable.TYPE_COLUMN, type);
		values.put(DashboardItemTable.ITEM_JSON_COLUMN, item_json);
		String[] PROJECTION = new String[] { event_id };
		context.getContentResolver().update(DashboardItemTable.CONTENT_URI,
				values, DashboardItemTable.EVENT_ID_COLUMN + " = ? ",
				PROJECTION);
	}

	public static String[] getEventShare(Context context) {
		String[] cursorEventShare = null;
		String[] cursorProjection = new String[] { ShareTable.USER_ID_COLUMN,
				ShareTable.SHARE_MAP_COLUMN, ShareTable.EVENT_ID_JSON_COLUMN };
		// Reads the last row regardless of user and returns [user_id, share_map, event_id_json],
		// or null when the table is empty or no cursor comes back.
		Cursor cursor = context.getContentResolver().query(
				ShareTable.CONTENT_URI, cursorProjection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToLast()) {
				cursorEventShare = new String[] {
						cursor.getString(cursor
								.getColumnIndex(ShareTable.USER_ID_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ShareTable.SHARE_MAP_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ShareTable.EVENT_ID_JSON_COLUMN)) };
			}
			cursor.close();
		}
		return cursorEventShare;
	}

	/**
	 * 删除所有的Share数据
	 **/
	public static int deleteEventShares(Context context) {
		return context.getContentResolver().delete(ShareTable.CONTENT_URI,
				null, null);
	}

	/**
	 * 根据event_id查询dashboardItem并返回
	 * 
	 * @return json字符串/null[type, item_json]
	 **/
	public static String[] getDashboardItem(Context context, String event_id) {
		String[] cursorItem = null;
		String[] cursorProjection = new String[] {
				DashboardItemTable.TYPE_COLUMN,
				DashboardItemTable.ITEM_JSON_COLUMN };
		String[] cursorArgs = new String[] { event_id };
		// Returns [type, item_json] without the event_id; if several rows share the event_id, the
		// last one is used.
		Cursor cursor = context.getContentResolver().query(
				DashboardItemTable.CONTENT_URI, cursorProjection,
				DashboardItemTable.EVENT_ID_COLUMN + " = ? ", cursorArgs, null);
		if (cursor != null) {
			if (cursor.moveToLast()) {
				cursorItem = new String[] {
						cursor.getString(cursor
								.getColumnIndex(DashboardItemTable.TYPE_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(DashboardItemTable.ITEM_JSON_COLUMN)) };
			}
			cursor.close();
		}
		return cursorItem;
	}

	/**
	 * 根据post_id、blog_id、module查询item并返回
	 * 
	 * @return [post_id, item_json]/null
	 **/
	private static String[] getItemByKey(Context context, String post_id,
			String blog_id, String module) {
		String[] cursorItem = null;
		String[] cursorProjection = new String[] { ItemTable.POST_ID_COLUMN,
				ItemTable.ITEM_JSON_COLUMN };
		String[] cursorArgs = new String[] { post_id, blog_id, module };
		Cursor cursor = context.getContentResolver().query(
				ItemTable.CONTENT_URI,
				cursorProjection,
				ItemTable.POST_ID_COLUMN + " = ? AND "
						+ ItemTable.BLOG_ID_COLUMN + " = ? AND "
						+ ItemTable.MODULE_COLUMN + " = ?", cursorArgs, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				cursorItem = new String[] {
						cursor.getString(cursor
								.getColumnIndex(ItemTable.POST_ID_COLUMN)),
						cursor.getString(cursor
								.getColumnIndex(ItemTable.ITEM_JSON_COLUMN)) };
			}
			cursor.close();
		}
		return cursorItem;
	}

	/**
	 * 删除所有的dashboardItem数据
	 **/
	public static int deleteDashboardItems(Context context) {
		// Null selection clears the whole dashboard table and returns how many rows were removed.
		return context.getContentResolver().delete(
				DashboardItemTable.CONTENT_URI, null, null);
	}

	/**
	 * 根据key删除dashboardItem数据
	 **/
	public static int deleteDashboardItem(Context context, String event_id) {
		String[] selectionArgs = new String[] { event_id };
		// Removes every row with this event_id and returns the count, 0 when none exist.
		return context.getContentResolver().delete(
				DashboardItemTable.CONTENT_URI,
				DashboardItemTable.EVENT_ID_COLUMN + " = ? ", selectionArgs);
	}

	/**
	 * 删除所有的Response数据
	 **/
	public static int deleteResponseRows(Context context) {
		// Returns the count; afterwards saveResponse inserts fresh rows because getResponseByPage
		// finds none.
		return context.getContentResolver().delete(ResponseTable.CONTENT_URI,
				null, null);
	}

	/**
	 * 根据post_id删除数据
	 **/
	public static int deleteItemsByPost(Context context, String post_id) {
		String[] PROJECTION = new String[] { post_id };
		// Deletes the post's rows across all users, blogs and modules, mirroring the post_id-only
		// selection in updateItemJson.
		return context.getContentResolver().delete(ItemTable.CONTENT_URI,
				ItemTable.POST_ID_COLUMN + " = ?", PROJECTION);
	}

	/**
	 * 删除所有的item数据
	 **/
	public static int deleteAllItems(Context context) {
		// Null selection, so every item row is removed; the return is the deleted row count.
		return context.getContentResolver().delete(ItemTable.CONTENT_URI, null,
				null);
	}

	/**
	 * Reached only from saveMessage, after getMessageJson has returned null.
	 */
	private static void insertMessage(Context context, String json) {
		ContentValues values = new ContentValues();
		values.put(MessageTable.MESSAGE_JSON_COLUMN, json);
		context.getContentResolver()
				.insert(MessageTable.CONTENT_URI, values);
	}

	private static Cursor queryAccounts(Context context, String account) {
		String teAccount = account == null ? DEFAULT_ACCOUNT : account;
		Cursor cursor = context.getContentResolver().query(
				WeiboAccountTable.CONTENT_URI, ACCOUNT_COLUMNS,
				"account =?", new String[] { teAccount }, null);
		return cursor;
	}

}
