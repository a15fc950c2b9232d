package com.quarorix.android.entity;

import java.util.List;

/**
 * The suggestions for a search keyword: tag names and blogs.
 */
public class SearchResult {
	public List<String> tags;
	public List<BlogInfo> blogs;
}
