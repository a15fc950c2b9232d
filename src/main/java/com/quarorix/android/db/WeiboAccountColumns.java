/*
 * Declares the weibo_account column names as interface constants; WeiboAccountTable inherits them
 * by implementing this interface, and onCreate uses them to build that table.
 */
package com.quarorix.android.db;

public interface WeiboAccountColumns {

	/**
	 * account(required): 用户Id
	 */
	String ACCOUNT = "account";

	/**
	 * name(required): 用户昵称
	 */
	String NAME = "name";

	/**
	 * last_login: 上次登录时间
	 */
	String LAST_LOGIN = "last_login";

	/**
	 * type_weibo: 类型
	 */
	String TYPE_WEIBO = "type_weibo";

	/**
	 * other(optional): 预留项目
	 */
	String OTHER = "other";

	String TOKEN_WEIBO = "token_weibo";

	String SECRET_WEIBO = "secret_weibo";

	String MAIN_URL = "main_url";

	String PORTRAIT_URL = "portrait_url";

	String SYNC_TIME = "sync_time";

	String SYNC_ED = "sync_ed";

	String VALID = "valid";
}
