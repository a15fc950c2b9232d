/*
 * Holds a blog's profile: id, names, avatar image URLs, self-introduction, role, news count, two
 * stamp flags and a BlogStat. It is Serializable and Cloneable. clone makes a shallow copy, so the
 * copy and the original share one BlogStat object. setBigAvaImg writes its URL to both bigAvaImg
 * and avatorUrl, and toString returns blogNickName alone, which is null when unset.
 */
package com.quarorix.android.entity;

import java.io.Serializable;

public class BlogInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String          avatorUrl;
    private String      bigAvaImg;
    private String          blogId;
    private String          blogName;
    private String          blogNickName;
    /**
     * BlogStat implements Serializable, so serializing a BlogInfo also writes this object; clone
     * copies only the reference.
     */
    private BlogStat        blogStat;
    private boolean          imageDigitStamp;
    private boolean          imageStamp;
    private String keyTag;
    private int             newsCount;
    private String          nickName;
    /**
     * Stored as a bare int; this class defines no meaning or range for role values.
     */
    private int             role;
    private String          selfIntro;
    private String          smallAvaImg;

    @Override
    public Object clone() {
        BlogInfo blogInfo = null;
        try {
            // Object.clone copies every field value one for one; because the class implements
            // Cloneable the catch is not reached, and if it were, null would be returned.
            blogInfo = (BlogInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return blogInfo;
    }

    public String getAvatorUrl() {
        return bigAvaImg;
    }

    public String getBigAvaImg() {
        return bigAvaImg;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getBlogName() {
        return blogName;
    }

    public String getBlogNickName() {
        return blogNickName;
    }

    public BlogStat getBlogStat() {
        return blogStat;
    }

    public String getKeyTag() {
        return keyTag;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public String getNickName() {
        return blogNickName;
    }

    public int getRole() {
        return role;
    }

    public String getSelfIntro() {
        return selfIntro;
    }

    public String getSmallAvaImg() {
        return smallAvaImg;
    }

    public boolean isImageDigitStamp() {
        return imageDigitStamp;
    }

    public boolean isImageStamp() {
        return imageStamp;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public void setBigAvaImg(String bigAvaImg) {
        this.bigAvaImg = bigAvaImg;
        // Keeps avatorUrl equal to bigAvaImg; after this call, only a later setAvatorUrl makes the
        // two fields differ.
        this.avatorUrl=bigAvaImg;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public void setBlogName(String blogName) {
        this.blogName = blogName;
    }

    public void setBlogNickName(String blogNickName) {
        this.blogNickName = blogNickName;
    }

    public void setBlogStat(BlogStat blogStat) {
        this.blogStat = blogStat;
    }

    public void setImageDigitStamp(boolean imageDigitStamp) {
        this.imageDigitStamp = imageDigitStamp;
    }

    public void setImageStamp(boolean imageStamp) {
        this.imageStamp = imageStamp;
    }

    public void setKeyTag(String keyTag) {
        this.keyTag = keyTag;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSelfIntro(String selfIntro) {
        this.selfIntro = selfIntro;
    }

    public void setSmallAvaImg(String smallAvaImg) {
        this.smallAvaImg = smallAvaImg;
    }


	@Override
	public String toString() {
		// Two blogs with the same nickname print identically, and an unset nickname yields null
		// rather than a string.
		return blogNickName;
	}
}
