/*
 * Turns text typed into the editor's field into tag views. onTextChanged sorts each change,
 * afterTextChanged acts on it, and lastAction carries the result from one to the other. A single
 * typed newline or comma makes afterTextChanged strip the separators, append a tag and clear the
 * field. Any other change re-shows and checks the last item, then rebalanceLines moves the edit
 * field between rows by measured width. addTag is a separate entry point that wraps to a new row
 * by display width and then resets all highlights.
 */
package com.quarorix.android.tageditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagsEditorActivity;
import com.quarorix.android.util.DensityUtils;

import java.util.List;

public final class TagInputWatcher implements TextWatcher

{
	public static final String INPUT_ENTER_ACTION = "input_enter";
	public static final String INPUT_BACK_ACTION = "input_back";
	/**
	 * onTextChanged checks these by index 0, 1 and 2, and afterTextChanged strips all three.
	 */
	public static final String[] SEPARATORS = new String[] { "\n", ",", "，" };
	Activity activity;
	/**
	 * Starts as an empty string so afterTextChanged can call equals on it before any onTextChanged
	 * call.
	 */
	private String lastAction = "";

	private Activity getActivity() {
		return activity;
	}

	private void rebalanceLines() {
		// The limit is the container width less 10 pixels, the same as the 5-pixel left and right
		// margins createTagView gives each tag.
		int maxRowWidth = ((TagsEditorActivity) activity).getTagContainer()
				.getWidth() - 5 - 5;
		
		TagPanel panel = ((TagsEditorActivity) activity).clearPrevPage();
		int rowIndex = panel.getRows().size() - 1;
		TagRow targetRow = panel.getRows().get(rowIndex);
		LinearLayout rowView = targetRow.getLayout();
		// A measure spec of 0 is UNSPECIFIED with size 0, so the row reports its natural width
		// whatever its parent's size.
		rowView.measure(0, 0);
		int rowWidth = rowView.getMeasuredWidth();
		// With a 700-pixel container the limit is 690. A last row measuring 720 that holds more
		// than one item gets a new TagRow appended to the panel, and its last item, taken to be
		// the EditText, moves there through addEditText and regains focus.
		if (maxRowWidth < rowWidth) {
			if (targetRow.getTags().size() > 1) {
				TagRow newTargetRow = new TagRow();
				panel.getRows().add(newTargetRow);
				EditText moveData = (EditText) targetRow.getTags()
						.get(targetRow.getTags().size() - 1).getView();
				int removedPos = targetRow.getTags().size() - 1;
				targetRow.getTags().remove(removedPos);
				targetRow.getLayout().removeViewAt(removedPos);
				((TagsEditorActivity) activity).getTagContainer();
				((TagsEditorActivity) activity).addEditText(moveData);
				moveData.requestFocus();
			}
		} else {
			if (rowIndex > 0) {
				rowView = panel.getRows().get(rowIndex - 1).getLayout();

				rowView.measure(0, 0);
				// For example, with a limit of 690, a row above at 400 and this row at 200, the
				// total of 600 fits. This row must hold only the edit field; its item, view,
				// layout and TagRow are removed, and the field is handed back to addEditText.
				if (rowView.getMeasuredWidth() + rowWidth < maxRowWidth) {
					if (targetRow.getTags().size() == 1) {
						EditText moveData = (EditText) targetRow
								.getTags().get(targetRow.getTags().size() - 1)
								.getView();
						int removedPos = targetRow.getTags().size() - 1;
						targetRow.getTags().remove(removedPos);
						targetRow.getLayout().removeViewAt(removedPos);
						((ViewGroup) targetRow.getLayout().getParent())
								.removeView(targetRow.getLayout());
						panel.getRows().remove(targetRow);
						((TagsEditorActivity) activity).getTagContainer();
						((TagsEditorActivity) activity).addEditText(moveData);
						moveData.requestFocus();
					}
				}
			}
		}
	}

	/**
	 * Unlike addTag, this checks no width and resets no highlights; the clear that follows in
	 * afterTextChanged triggers rebalanceLines.
	 */
	private void appendTag(String tag) {
		TextView textView = createTagView(tag);
		((TagsEditorActivity) activity).getTagContainer();
		((TagsEditorActivity) activity).addTagItem(textView);
	}

	private TextView createTagView(String tag) {
		TextView textView = new TextView(activity);
		textView.setText(tag);
		// Padding is converted from dp, but the 5-pixel side margins below are raw pixels. Each
		// view gets a TagClickListener bound to this watcher.
		int paddingLeft = DensityUtils.dpToPx(5.0f);
		int paddingTop = DensityUtils.dpToPx(10.0f);

		textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
		textView.setSingleLine(true);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.post_tag_background));
		textView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(5, 0, 5, 0);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new TagClickListener(this));

		return textView;
	}

	/**
	 * Every item of type "textView" that is unchecked, and so highlighted, returns to checked with
	 * the plain background and black text.
	 */
	final void unhighlightAllTags() {
		TagPanel panel = ((TagsEditorActivity) activity).clearPrevPage();
		List<TagRow> rows = panel.getRows();
		if (rows.size() > 0) {
			for (TagRow row : rows) {
				List<TagItem> tags = row.getTags();
				if (tags.size() > 0) {
					for (TagItem tag : tags) {
						if ("textView".equals(tag.getType())
								&& !tag.isChecked()) {
							tag.setChecked(true);
							((TextView) tag.getView())
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.post_tag_background));
							((TextView) tag.getView()).setTextColor(Color.BLACK);
						}
					}
				}
			}
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void addTag(String tag)

	{
		// The first view is added to the container only so it can be measured, then removed, and a
		// fresh view is built for placement. If its width plus the last row's width exceeds the
		// display width (not the container width that rebalanceLines uses), the row's last item
		// moves to a new row before the tag is added.
		TextView textView = createTagView(tag);
		((TagsEditorActivity) activity).getTagContainer().addView(textView);
		textView.measure(0, 0);
		int tagWidth = textView.getMeasuredWidth();
		((TagsEditorActivity) activity).getTagContainer().removeView(textView);
		textView = createTagView(tag);
		
		TagPanel panel = ((TagsEditorActivity) activity).clearPrevPage();
		TagRow targetRow = panel.getRows().getLast();
		View rowView = targetRow.getLayout();
		rowView.measure(0, 0);
		if (tagWidth + rowView.getMeasuredWidth() > ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()) {
			TagItem removedItem = targetRow.getTags().getLast();
			targetRow.getTags().remove(removedItem);
			targetRow.getLayout().removeView(removedItem.getView());

			TagRow newTargetRow = new TagRow();
			panel.getRows().add(newTargetRow);
			EditText moveData = (EditText) removedItem.getView();
			((TagsEditorActivity) activity).getTagContainer();
			((TagsEditorActivity) activity).addEditText(moveData);
		}
		
		((TagsEditorActivity) activity).getTagContainer();
		((TagsEditorActivity) activity).addTagItem(textView);
		unhighlightAllTags();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (lastAction.equals(INPUT_ENTER_ACTION)) {
			String rawTag = editable.toString();
			for (String separator : SEPARATORS) {
				rawTag = rawTag.replace(separator, "");
			}
			if (rawTag.length() > 0) {
				appendTag(rawTag);
			}
			// clear() calls this watcher again: onTextChanged sees length 0 and resets lastAction,
			// so the nested afterTextChanged runs rebalanceLines.
			editable.clear();
		} else if (lastAction.equals(INPUT_BACK_ACTION)) {
		} else {
			rebalanceLines();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)

	{
		if (s.length() == 0) {
			lastAction = "";
		} else {
			// Only a one-character insertion counts: typing "," after "ab" adds tag "ab", but
			// pasting "a,b" (count 3) does not.
			if (count == 1
					&& (s.toString().contains(SEPARATORS[0])
							|| s.toString().contains(SEPARATORS[1]) || s
							.toString().contains(SEPARATORS[2]))) {
				lastAction = INPUT_ENTER_ACTION;
			} else {
				lastAction = "";

				final TagPanel panel = ((TagsEditorActivity) activity)
						.clearPrevPage();
				final int rowIndex = panel.getRows().size() - 1;
				final TagRow row = panel.getRows().get(rowIndex);
				final int tagIndex = row.getTags().size() - 1;
				final TagItem item = row.getTags().get(tagIndex);
				if (item.getView() != null
						&& item.getView() instanceof EditText) {
					((EditText) item.getView()).requestFocus();
				}
				// The edit item may have been unchecked and hidden by TagDeleteKeyListener; typing
				// makes it visible and checked again and gives the tag before it back its plain
				// look.
				if (item.isChecked() == false) {
					item.getView().setVisibility(View.VISIBLE);
					item.setChecked(true);
					if (tagIndex != 0) {
						TagItem prevTag = row.getTags().get(
								tagIndex - 1);
						if (prevTag.isChecked() == false) {
							prevTag.setChecked(true);
							((TextView) prevTag.getView())
									.setBackgroundResource(R.drawable.post_tag_background);
							((TextView) prevTag.getView())
									.setTextColor(Color.BLACK);
						}
					}
				}
			}
		}
	}
}
