/*
 * Holds one interest domain's name, string id, image URL and default flag. Only the default flag
 * has a setter; the other three fields can be read but have no setter or constructor here.
 */
package com.quarorix.android.entity;

/**
 * 兴趣领域实体类
 */
public class InterestDomain {
    private boolean defaultDomain;
    private String domainName;
    private String id ;
    private String imgUrl;

    public String getDomainName() {
        return domainName;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isDefaultDomain() {
        return defaultDomain;
    }

    public void setDefaultDomain(boolean defaultDomain) {
        this.defaultDomain = defaultDomain;
    }


}
