package com.quarorix.android.entity;

/**
 * The News model for blog
 */
public class BlogNews {

    /** The blog's id */
    private String blogId;

    /** The count of unread contributions */
    private int unReadContributeCount = 0;

    /** The count of unread messages */
    private int unReadMsgCount = 0;

    /** The count of unread notices */
    private int unReadNoticeCount = 0;

    /**
     * blogId is a String here, while BlogCount and BlogStat use a long.
     */
    public String getBlogId() {
        return blogId;
    }

    /**
     * Adds the three unread counts, e.g. 2 + 3 + 4 gives 9; the result is 0 when none are set.
     * Negative values are not rejected, and a sum past Integer.MAX_VALUE wraps negative.
     */
    public int getNewsCount() {
        return unReadContributeCount + unReadMsgCount + unReadNoticeCount;
    }

    public int getUnReadContributeCount() {
        return unReadContributeCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public int getUnReadNoticeCount() {
        return unReadNoticeCount;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public void setUnReadContributeCount(int unReadContributeCount) {
        this.unReadContributeCount = unReadContributeCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public void setUnReadNoticeCount(int unReadNoticeCount) {
        this.unReadNoticeCount = unReadNoticeCount;
    }

}
