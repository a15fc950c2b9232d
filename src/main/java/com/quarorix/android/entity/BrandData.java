/*
 * Holds one brand tag's data: its name, description, two image addresses, an integer type and a
 * list of recent posts, read and written through plain accessors with no checks or copying.
 */
package com.quarorix.android.entity;

import java.util.List;

/**
 * 品牌名称
 */
public class BrandData {
    private String tagName; //	String	品牌词名
    private String content; //	String	品牌描述
    private String imageUrl; //	String	品牌图片地址（顶部图）
    private String adverImageUrl; //	String	品牌图片地址（出现在推荐入口）
    private int type; //	Integer	品牌类型
    /**
     * Null until setRecentPosts is called; getRecentPosts hands back this same list reference, so
     * a caller's edits to it change this object's data.
     */
    private List<BlogData> recentPosts;

    public String getAdverImageUrl() {
        return adverImageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<BlogData> getRecentPosts() {
        return recentPosts;
    }

    public String getTagName() {
        return tagName;
    }

    public int getType() {
        return type;
    }

    public void setAdverImageUrl(String adverImageUrl) {
        this.adverImageUrl = adverImageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRecentPosts(List<BlogData> recentPosts) {
        this.recentPosts = recentPosts;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setType(int type) {
        this.type = type;
    }


}
