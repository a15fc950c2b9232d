/*
 * Holds three strings: a blog id kept as text, a blog domain and a value, passed through setters
 * and getters with no encoding or checks.
 */
package com.quarorix.android.entity;

public class BlogEncryption {
	private String blogid;
	private String blogDomain;
	private String value;

	public String getBlogDomain() {
		return blogDomain;
	}

	public String getBlogid() {
		return blogid;
	}

	public String getValue() {
		return value;
	}

	public void setBlogDomain(String blogDomain) {
		this.blogDomain = blogDomain;
	}

	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
