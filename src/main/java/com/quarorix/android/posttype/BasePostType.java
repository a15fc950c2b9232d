/*
 * Supplies shared behavior for post types. attach stores the PostActivity, fillBaseParams copies
 * the common request fields from it into a parameter map, and detach clears it again. Subclasses
 * call fillBaseParams from their own fillParams and then add their own keys. The activity field is
 * null before attach and after detach, so any method that reads it needs attach first.
 */
package com.quarorix.android.posttype;

import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.entity.ResponsedPostSettingInfo;

import java.util.Map;

/**
 *父类，附加，填充参数，聚焦事件，分离事件，等，实现PostType接口
 *         
 */
public abstract class BasePostType implements PostType{

	/** 附加事件
	 */
	@Override
	public final void attach(PostActivity activity) {
		this.activity = activity;
	}

	/** 填充参数
	 */
	public final void fillBaseParams(Map<String, String> params) {
		// The blog id comes from the currently selected entry of the activity's blog array,
		// indexed by getBlogIndex, and is turned into a string.
		params.put("blogid", new StringBuilder().append(activity.getBlogInfos()[activity.getBlogIndex()].getBlogId()).toString());
		EditText captionView = activity.getCaptionEdit();
		if (captionView != null) {
			// The caption's styled text is converted to HTML markup; with no caption view the key
			// is left out.
			params.put("caption", Html.toHtml(captionView.getText()).toString());
		}
		// An allowView of 1 becomes ALLOW_PUBLIC (100); any other value becomes ALLOW_PRIVATE (0).
		params.put("allowView", activity.getAllowView() == 1 ? PostType.ALLOW_PUBLIC + "" : PostType.ALLOW_PRIVATE + "");
		TextView tag = (TextView) activity.getPostScreen().findViewById(R.id.post_tag_text);
        params.put("tag", tag.getText().toString());
        params.put("jsonpretty", "");
        // The mode from markResumePending picks the extra keys. "edit" (any case) sends isDraft as
        // the inverse of published, plus isContribute and permalink. "reblog" and "answerOnly"
        // (exact case) send only permalink. Anything else sends blogdomain as the blog name plus
        // ".quarorix.com".
        if ("edit".equalsIgnoreCase(activity.markResumePending())) {
        	params.put("isDraft", Boolean.toString(!activity.clearResumePending().isPublished()));
        	params.put("isContribute", Boolean.toString(activity.clearResumePending().isContribute()));
        	params.put("permalink", activity.clearResumePending().getPermalink());
        } else if ("reblog".equals(activity.markResumePending())) {
        	params.put("permalink", activity.clearResumePending().getPermalink());
        } else if ("answerOnly".equals(activity.markResumePending())) {
        	params.put("permalink", activity.clearResumePending().getPermalink());
        } else {
        	params.put("blogdomain", activity.getBlogInfos()[activity.getBlogIndex()].getBlogName() + ".quarorix.com");
        }
        // If the post settings are missing, or they have no entry for this blog's id string,
        // cctype is sent as "-1". For example, blog 42 with settings map {"42": 3} sends "3", and
        // an empty map sends "-1".
        Integer cctype = null;
        ResponsedPostSettingInfo postSettingInfo = activity.getPostSettingInfo();
        if (postSettingInfo != null) {
        	cctype = postSettingInfo.getResponse().getCctypes().get(String
					.valueOf(activity.getBlogInfos()[activity.getBlogIndex()].getBlogId()));
        } else {
        	cctype = -1;
        }
		params.put("cctype", (cctype == null ? Integer.valueOf(-1) : cctype).toString());
	}

	@Override
	public void focusInput() {

	}

	/** 分离事件
	 */
	@Override
	public final void detach() {
		activity = null;
	}

	protected PostActivity activity;
}
