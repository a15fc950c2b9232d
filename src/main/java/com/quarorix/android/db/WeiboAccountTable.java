/*
 * Gathers what callers need to address the weibo_account table: its name, content URI, MIME types
 * for many rows and for one row, the column names inherited from BaseColumns and
 * WeiboAccountColumns, and integer type codes with matching site strings that two private helpers
 * convert in each direction.
 */
package com.quarorix.android.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WeiboAccountTable implements BaseColumns,
		WeiboAccountColumns {

	public static final String TABLE_NAME = "weibo_account";

	/**
	 * These follow the Android vnd.android.cursor.dir and vnd.android.cursor.item forms, for a set
	 * of rows and for a single row.
	 */
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.netease.weibo_account";

	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.netease.weibo_account";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ QuarorixDatabaseHelper.AUTHORITY + "/" + TABLE_NAME);

	/**
	 * 默认weibotype
	 */
	public static final int TYPE_DEFAULT = 0;

	/* 支持的微博类型 */
	/**
	 * 支持的微博类型之一:新浪微博
	 */
	public static final int TYPE_SINA = 1;

	/**
	 * 支持的微博类型之一:网易微博
	 */
	public static final int TYPE_NETEASE = 2;
	/**
	 * The codes defined as TYPE_NETEASE plus 1, 2, 3 and 5 come to 3, 4, 5 and 7, leaving 6 as the
	 * one gap. The six codes used as cases in typeToSite must stay distinct, or the switch no
	 * longer compiles.
	 */
	public static final int TYPE_QQMBLOG = 6;
	
	/**
	 * 支持的微博类型之一:有道、坚果以及其他
	 */
	public static final int TYPE_YOUDAO_OR_OTHER = 1;
	/**
	 * 支持的微博类型之一:QQ空间
	 */
	public static final int TYPE_QQZONE = TYPE_NETEASE + 1;

	/**
	 * 支持的微博类型之一:豆瓣
	 */
	public static final int TYPE_DOUBAN = TYPE_NETEASE + 2;

	/**
	 * 支持的微博类型之一:人人
	 */
	public static final int TYPE_RENREN = TYPE_NETEASE + 3;

	/**
	 * 支持的微博类型之一:其他
	 */
	public static final int TYPE_OTHER = TYPE_NETEASE + 5;

	/**
	 * 网摘到有道云笔记
	 */
	public static final String YOUDAO_NOTE = "youdaonote";
	
	/**
	 * 网摘到GoogleReader
	 */
	public static final String GOOGLE_READER = "googlereader";
	
	/**
	 * 网摘到有道blog
	 */
	public static final String YOUDAO_READER = "youdaoreader";

	/**
	 * 无效类型
	 */
	public static final int TYPE_INVALID = 0;
	/**
	 * 内部使用的字符串 类型转化使用
	 */
	public static final String NETEASE_MBLOG = "neteasemblog";
	public static final String QQ_MBLOG = "qqmblog";
	public static final String SINA_MBLOG = "sinamblog";
	public static final String SOHU_MBLOG = "sohumblog";
	public static final String QQZONE = "qqzone";
	public static final String DOUBAN = "douban";
	public static final String RENREN = "renren";
	public static final String KAIXIN = "kaixin";

	private static int siteToType(String site) {
		int type = TYPE_INVALID;
		if (site == null)
			return type;

		// intern returns the pooled instance, and each literal constant is that same pooled
		// object, so == matches equal text; e.g. a runtime-built copy of DOUBAN yields
		// TYPE_DOUBAN, which is 4.
		site = site.intern();
		if (site == NETEASE_MBLOG)
			type = TYPE_NETEASE;
		else if (site == QQ_MBLOG)
			type = TYPE_QQMBLOG;
		else if (site == SINA_MBLOG)
			type = TYPE_SINA;
		else if (site == RENREN)
			type = TYPE_RENREN;
		else if (site == DOUBAN)
			type = TYPE_DOUBAN;
		else if (site == QQZONE)
			type = TYPE_QQZONE;
		// SOHU_MBLOG, KAIXIN and any unknown text stay at TYPE_INVALID, 0.
		return type;
	}

	private static String typeToSite(int type) {
		String site = null;
		switch (type) {
		case TYPE_NETEASE:
			site = NETEASE_MBLOG;
			break;
		case TYPE_SINA:
			site = SINA_MBLOG;
			break;
		case TYPE_QQMBLOG:
			site = QQ_MBLOG;
			break;
		case TYPE_QQZONE:
			site = QQZONE;
			break;
		case TYPE_DOUBAN:
			site = DOUBAN;
			break;
		case TYPE_RENREN:
			site = RENREN;
			break;
		}
		// Codes without a case, such as TYPE_OTHER or 0, return null.
		return site;
	}
}
