package com.quarorix.android.entity;

import java.util.List;

import org.json.JSONArray;

/**
 * One selection (topic) as SelectionLoader fills it from batchdata.api: a type 0 selection holds
 * posts, a type 1 selection holds blogs and a tag.
 */
public class Selection {
	public String title;
	public String desc;
	public String topImg;
	public String weixinShare;
	public String weiboShare;
	public String weiboShareImg;
	public List<String> postDescs;
	public List<SelectionBlog> blogs;
	public String tag;
	/**
	 * The selection before this one.
	 */
	public SelectionInfo prev;
	public JSONArray promotions;
	public JSONArray posts;
}
