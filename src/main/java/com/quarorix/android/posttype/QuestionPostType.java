/*
 * Builds and submits a question-and-answer post. createView inflates question_post into the post
 * screen's scroll view, registers its content and title views with the activity, fills them in
 * from the resumed post according to the mode, and gates the back_nav_button through
 * ButtonStateWatcher. fillParams adds the base parameters and then the Ask-specific fields read
 * back from those same views. attach must run before either method.
 */
package com.quarorix.android.posttype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarorix.android.R;

import java.util.Map;

/**
 * 问答类型，增加问题和答案编辑框，实现PostType接口
 *         
 */
public final class QuestionPostType extends BasePostType implements PostType {

	/** 根据问答投稿类型的布局创建视图
	 */
	@Override
	public final void createView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent and then added to the ScrollView. A ScrollView
		// holds only one direct child, so calling createView twice on the same screen fails.
		questionView = inflater.inflate(R.layout.question_post, null);
		ScrollView view = (ScrollView) activity
				.getPostScreen().findViewById(R.id.post_type_layout);
		view.addView(questionView);
		EditText editView = (EditText) questionView.findViewById(R.id.content);
		activity.setContentEdit(editView);
		TextView titleView = (TextView) questionView.findViewById(R.id.title);
		activity.setTitleView(titleView);
		// "edit" fills both title and content, while "answerPublic" and "answerOnly" fill only the
		// title. These comparisons ignore case, unlike the exact equals used in fillParams.
		if ("edit".equalsIgnoreCase(activity.markResumePending())) {
			activity.getTitleView().setText(activity.clearResumePending().getTitle());
			activity.clearAnimations().setText(activity.clearResumePending().getContent());
		}else if ("answerPublic".equalsIgnoreCase(activity.markResumePending())) {
			activity.getTitleView().setText(activity.clearResumePending().getTitle());
		}else if ("answerOnly".equalsIgnoreCase(activity.markResumePending())) 
		{
			activity.getTitleView().setText(activity.clearResumePending().getTitle());
		}
		TextView nextButton = (TextView) activity.getPostScreen().findViewById(R.id.back_nav_button);
	    EditText mText = activity.clearAnimations();
	    mText.addTextChangedListener(new ButtonStateWatcher(this, nextButton));
	    // The watcher fires only on later edits, so the button's starting state is set here: empty
	    // text disables it at once.
	    if(mText.getEditableText().length() <= 0){
	    	nextButton.setEnabled(false);
	    	nextButton.setTextColor(activity.getResources().getColor(R.color.trans_half));
	    }
	}

	private void setQuestionView(View view) {
		questionView = view;
	}

	/** 填充参数
	 */
	@Override
	public final boolean fillParams(Map<String, String> values) {
		super.fillBaseParams(values);
		values.put("type", "Ask");
		EditText answerView = activity
				.clearAnimations();
		
		String title = activity.getTitleView().getText().toString();
		String answer = answerView.getText().toString();
		values.put("title", title);
		values.put("answer", answer);
		String blogid = activity.getBlogInfos()[activity.getBlogIndex()]
				.getBlogId()
				+ "";

		values.put("bid", blogid);
		// markResumePending() must not be null here, because equals is called on it. Only
		// onlyAnswer differs between the branches; aid comes from clearResumePending().getId() in
		// both, so a resumed post is needed either way.
		if (activity.markResumePending().equals("answerOnly")) {
			values.put("aid", String.valueOf(activity.clearResumePending().getId()));
			values.put("onlyAnswer", "true");
		}else {
			values.put("aid", String.valueOf(activity.clearResumePending().getId()));
			values.put("onlyAnswer", "false");
		}
		// Always returns true; no field is checked before submission.
		return true;
	}

	private View getQuestionView() {
		return questionView;
	}

	/** 获取投稿类型名
	 */
	@Override
	public final String getTypeName() {
		return "问答";
	}
	
	@Override
	public final void focusInput() {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.clearAnimations(), 0);
		// The soft keyboard is requested for the same EditText that then takes focus.
		activity.clearAnimations().requestFocus();
	}

	private View questionView;
	
}
