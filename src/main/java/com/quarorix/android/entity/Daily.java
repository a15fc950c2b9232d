/*
 * Serializable record of one daily entry: a numeric id, text content, a timestamp, image and extra
 * strings, and the author's id and nicknames, with plain getters and setters.
 */
package com.quarorix.android.entity;

import java.io.Serializable;

public class Daily implements Serializable {
    /**
     * Kept fixed so Java serialization still accepts stored instances; changing it makes
     * previously serialized objects fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -8424577776266263705L;
    private long id;
    private String content;
    /**
     * DailyResponse.initDailyMap keys its lookup map by this value, so two entries sharing a
     * timestamp collapse into one there.
     */
    private long timeStamp;
    private String img;
    private String ext;
    private long authorId;
    private String authorNick;
    private String contentAuthorNick;

    public long getAuthorId() {
        return authorId;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public String getContent() {
        return content;
    }

    public String getContentAuthorNick() {
        return contentAuthorNick;
    }

    public String getExt() {
        return ext;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAuthorNick(String contentAuthorNick) {
        this.contentAuthorNick = contentAuthorNick;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
