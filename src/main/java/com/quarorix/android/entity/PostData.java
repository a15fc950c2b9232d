/*
 * Holds a post summary with its display image, title, digest and author nick, and can split its
 * permalink into numeric blog and post ids.
 */
package com.quarorix.android.entity;

public class PostData {
    private int id;
    private String image; // 博客显示图片url
    private int type; // 博客图片类型
    private String title; //博文标题
    private String permalink; // 格式为：{0:blog-pid(16进制)}_{1:post-pid(16进制)}
    private String digest; // 博客内容摘要
    private String nickName;
    private String blogPageUrl;

    /**
     * Splits the permalink on '_' and parses both parts as base-16 longs, so "1a_ff" gives {26,
     * 255}. Returns null when there are not exactly two parts or a part is not valid hex, which
     * covers an empty part and a value above Long.MAX_VALUE; split drops trailing empty parts, so
     * "1a_" yields one part. A null permalink throws NullPointerException, since split runs
     * outside the try.
     */
    public long[] getBlogIdPostIdFromPermalink(){
        String[] idStrs = permalink.split("_");
        if(idStrs.length == 2){
            try{
                return new long[]{Long.parseLong(idStrs[0],16), Long.parseLong(idStrs[1],16)};
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getBlogPageUrl() {
        return blogPageUrl;
    }

    public String getDigest() {
        return digest;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBlogPageUrl(String blogPageUrl) {
        this.blogPageUrl = blogPageUrl;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }


}
