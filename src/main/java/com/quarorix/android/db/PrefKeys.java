/*
 * Collects, as public static final String constants in a final class with no methods, the key
 * strings under which values are stored, so every caller shares one spelling of each key. Some
 * values are fragments meant to be joined with other text: HOT_TAGS_PREFIX ends with an underscore
 * and BLOG_ENCR_SUFFIX begins with one. SAVING_STATE, CHECKED_STATE and UNCHECKED_STATE hold
 * values to store rather than key names.
 */
package com.quarorix.android.db;

public final class PrefKeys {

	/**
	 * 视频封面选取提示是否显示过
	 */
	public static final String VIDEO_COVER_TIPS_SHOWN_KEY = "video_cover_tips_shown_key";

	/**
	 * 视频编辑提示是否显示过
	 */
	public static final String VIDEO_EDIT_TIPS_SHOWN_KEY = "video_edit_tips_shown_key";

	/**
	 * 人人登录取消的提示
	 */
	public static final String RENREN_LOGIN_CANCEL_TIP_KEY = "renren_login_cancle_tip";

	/**
	 * 发帖时活动推荐的前缀
	 */
	public final static String ACTIVITY_RECOMMEND_PREFIX = "activity_recommend_prefix";

	/**
	 * 记录手机信息的前缀
	 */
	public final static String DEVICEINFO_PREFIX = "deviceinfo_prefix";

	/**
	 * Only the string value reaches storage, so renaming a constant changes nothing stored, but
	 * editing its value leaves anything saved under the old text unreachable.
	 */
	public final static String LAST_OPEN_TIME_KEY = "last_open_time_key";

	/**
	 * TMP_CREATE_ACTIVITY_TITLE_KEY, TMP_CREATE_ACTIVITY_CONTENT_KEY and TMP_COMMENT_KEY carry a
	 * quarorix_ prefix in their values while most keys here do not, so a constant's name does not
	 * predict its stored text.
	 */
	public final static String TMP_CREATE_ACTIVITY_TITLE_KEY = "quarorix_tmp_createActivity_title";

	public final static String TMP_CREATE_ACTIVITY_CONTENT_KEY = "quarorix_tmp_createActivity_content";

	public final static String NEW_UAPP_TIP_KEY = "quarorix_new_uapp_tip";

	public final static String NEW_UAPP_TIP_TAB_KEY = "quarorix_new_uapp_tip_TAB";

	public final static String CHU_PREFIX_KEY = "chu_prefix_key";

	public final static String THIRD_PARTY_APPS_KEY = "thirdpartappskey";

	public final static String DAILY_STAMP_PREFIX_KEY = "daily_stamp_prefix_key";

	public final static String DAILY_RESPONSE_PREFIX_KEY = "daily_response_prefix_key";

	public final static String NEW_COUNT_GROUP_ID_KEY = "new_count_groupid_key";

	public final static String YOUDAO_PREFIX_KEY = "youdao_prefix_key";

	public final static String ZHUANTI_CLOSED_PREFIX_KEY = "zhuanti_colsed_prefix_key";

	public final static String DONGTAI_TIP_PREFIX_KEY = "dongtai_tip_prefix_key";

	public final static String PUBLISH_TIP_KEY = "publish_tip_key";

	public final static String TAG_PUBLISH_TIP_KEY = "tag_publish_tip_key";

	public final static String TAG_BRAND_TIP_KEY = "tag_brand_tip_key";

	public final static String TAG_BRAND_SHOW_KEY = "tag_brand_show_key";

	public final static String SELECTION_ADVERTISEMENT_KEY = "selection_advertisement_key";

	public final static String HAS_PUSH_MESSAGE_LIST_KEY = "has_push_message_list";

	/**
	 * These three values all differ from one another, so a stored one can be told apart from the
	 * other two with equals.
	 */
	public final static String SAVING_STATE = "saving";

	public final static String CHECKED_STATE = "checked";

	public final static String UNCHECKED_STATE = "unchecked";

	public final static String RECOMMEND_CHECK_KEY = "recommendcheck";

	public final static String SELECTION_PUSH_CHECK_KEY = "selectionpushcheck";

	public final static String TODAY_UPDATE_PUSH_CHECK_KEY = "todayupdatepushcheck";

	public final static String TMP_COMMENT_KEY = "quarorix_tmp_comment";

	public final static String LOAD_BG_RESPONSE_KEY = "loadbgresponse1";

	public final static String FAVORITE_POST_COUNT_KEY = "favoritepostcount";

	public final static String DELETE_IMAGE_CACHED_KEY = "DeleteImageCached";

	/**
	 * 用于存储最后登录的邮箱地址信息
	 */
	public final static String LAST_LOGIN_EMAIL_KEY = "lastLoginEmail";

	/**
	 * 存储热门标签的前缀
	 */
	public final static String HOT_TAGS_PREFIX = "quarorix_hot_tags_";

	/*
	 * 用于存放lofter用户的加密后的博客域名
	 */
	public final static String BLOG_ENCR_SUFFIX = "_blogencr";

	public final static String LAST_POST_INDEX_KEY = "lastpostindex";

	/**
	 * 强制忽略新版本的key
	 */
	public final static String IGNORE_NEW_VERSION_KEY = "IGNORE_NEW_VERSION";
	/**
	 * 图片质量相关
	 */
	public final static String PICTURE_QUALITY_KEY = "pictureQuality";

	/**
	 * store post setting
	 */
	public final static String STORE_POST_SETTING_KEY = "store_postsetting_key";

	public final static String BIND_PUSHER_KEY = "quarorix.163.com.bindpusher";

	/**
	 * This value is BIND_PUSHER_KEY's value followed by .timestamp, keeping the pair under one
	 * dotted stem.
	 */
	public final static String BIND_PUSHER_TIMESTAMP_KEY = "quarorix.163.com.bindpusher.timestamp";

	/*
	 * 存放用于退出后在登录时用于选择账号的用户id
	 */
	public final static String LAST_LOGIN_USER_ID_KEY = "lastLoginUserId";

	/**
	 * ACT_BG_IMAGE_URL_KEY and ACT_BG_AUTHOR_NAME_KEY share the appActBgInfo_ stem and differ only
	 * in the field name after it.
	 */
	public final static String ACT_BG_IMAGE_URL_KEY = "appActBgInfo_imageUrl";

	public final static String ACT_BG_AUTHOR_NAME_KEY = "appActBgInfo_authorName";

	public final static String FIRST_LOGIN_TIME_PREFIX = "first_login_time_prefix";

	/**
	 * 位置相关
	 */
	public final static String LOCATION_KEY = "quarorix_location_key_v1";
	/**
	 * LOCATION_OPEN_KEY keeps the quarorix_ prefix in its value, but LOCATION_CANCELED_KEY just
	 * below does not.
	 */
	public final static String LOCATION_OPEN_KEY = "quarorix_location_open";
	public final static String LOCATION_CANCELED_KEY = "location_canceled_while_post";
}
