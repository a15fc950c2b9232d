/*
 * Serializable value object whose fields are set only through the constructor and then read
 * through getters; it has no setters.
 */
package com.quarorix.android.entity;

import java.io.Serializable;

public class GetPhotoResponse implements Serializable{

    private static final long serialVersionUID = 8998470506151201694L;

    private String url;

    private int ow;

    private int oh;

    private int widthDip;

    private int widthPix;

    private boolean imageProtected;
    
    private String blogNickName;
    
    private String blogId;

    /**
     * Four int arguments sit side by side, so swapping any two still compiles, and callers must
     * pass them in the declared order. widthDip and widthPix are stored as given, with no
     * conversion between them.
     */
    public GetPhotoResponse(String url, int ow, int oh, int widthDip, int widthPix, boolean imageProtected,String blogNickName,String blogId) {
        this.url = url;
        this.ow = ow;
        this.oh = oh;
        this.widthDip = widthDip;
        this.widthPix = widthPix;
        this.imageProtected = imageProtected;
        this.blogNickName = blogNickName;
        this.blogId = blogId;
    }

    public String getBlogId() {
		return blogId;
	}

	public String getBlogNickName() {
		return blogNickName;
	}

	public int getOh() {
        return oh;
    }

    public int getOw() {
        return ow;
    }

    public String getUrl() {
        return url;
    }

    public int getWidthDip() {
        return widthDip;
    }

    public int getWidthPix() {
        return widthPix;
    }

    public boolean isImageProtected() {
        return imageProtected;
    }

}
