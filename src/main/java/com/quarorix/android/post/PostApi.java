/*
 * Shares two API path names as constants with every implementing class.
 */
package com.quarorix.android.post;

public interface PostApi {
    String USER_COUNTS_API = "usercounts.api";
    String POST_SETTING_API = "postsetting.api";
}
