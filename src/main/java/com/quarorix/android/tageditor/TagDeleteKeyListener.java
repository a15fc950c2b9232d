package com.quarorix.android.tageditor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagsEditorActivity;

/**
 * Handles delete on the tag editor field. A tag with isChecked() true shows its normal look. The
 * first delete clears the flag and switches the tag to post_tag_checked_background; the next
 * delete removes it.
 */
public final class TagDeleteKeyListener implements View.OnKeyListener {
	private Activity activity;

	private Activity getActivity() {
		return activity;
	}

	/**
	 * Same pass as the loop in onKey. Needs at least one row, and the last row must hold at least
	 * one item, otherwise get(-1) throws.
	 */
	private void deleteLastTag(TagPanel panel) {
		for (;;) {
			int rowIndex = panel.getRows().size() - 1;
			TagRow row = (TagRow) panel.getRows().get(rowIndex);
			int tagIndex = row.getTags().size() - 1;
			// The single item in this row is cast to EditText below, so the tag to mark is the
			// last one in the previous row.
			if (tagIndex == 0) {
				if (rowIndex != 0) {
					TagRow prev = (TagRow) panel.getRows().get(rowIndex - 1);
					TagItem prevTag = (TagItem) prev.getTags().getLast();
					if (prevTag.isChecked()) {
						prevTag.setChecked(false);
						((TextView) prevTag.getView())
								.setBackgroundResource(R.drawable.post_tag_checked_background);
						((TextView) prevTag.getView())
								.setTextColor(activity.getResources().getColor(
										R.color.white_opacity));
						// Moves the edit field up to the previous row. The now-empty row is
						// dropped from both the row list and the panel layout.
						TagItem editItem = (TagItem) row.getTags()
								.get(tagIndex);
						EditText et = (EditText) editItem.getView();
						row.getLayout().removeView(et);
						panel.getRows().remove(row);
						panel.getLayout().removeViewAt(rowIndex);
						prev.addTag(editItem);
						prev.getLayout().addView(et);
						return;
					} else {
						View item = prevTag.getView();
						prev.ensureTags();
						prev.getLayout().removeView(item);
						// The next pass reads getTags() again, so the loop ends only once that
						// list no longer ends with the removed tag.
						continue;
					}
				}
			} else {
				TagItem prevTag = (TagItem) row.getTags().get(tagIndex - 1);
				if (prevTag.isChecked()) {
					prevTag.setChecked(false);
					((TextView) prevTag.getView())
							.setBackgroundResource(R.drawable.post_tag_checked_background);
					((TextView) prevTag.getView())
							.setTextColor(activity.getResources().getColor(
									R.color.white_opacity));
				} else {
					View item = prevTag.getView();
					row.ensureTags();
					row.getLayout().removeView(item);
					continue;
				}
			}
			return;
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Acts only on key down of DEL in an empty field. Returning false lets the EditText still
		// process the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (((EditText) view).length() == 0) {
					TagPanel panel = ((TagsEditorActivity) activity)
							.clearPrevPage();
					int rowIndex = panel.getRows().size() - 1;
					TagRow row = (TagRow) panel.getRows().get(rowIndex);
					int tagIndex = row.getTags().size() - 1;
					// Nothing happens when the panel's only item is the field itself.
					if (rowIndex != 0 || tagIndex != 0) {
						TagItem deleteItem = (TagItem) row.getTags().get(
								tagIndex);
						// The hidden, unchecked last item is made visible again by
						// TagInputWatcher.onTextChanged on the next typed character.
						if (deleteItem.isChecked()) {
							deleteItem.setChecked(false);
							deleteItem.getView()
									.setVisibility(View.INVISIBLE);
							for (;;) {
								int rowIndex1 = panel.getRows().size() - 1;
								TagRow row1 = (TagRow) panel.getRows().get(rowIndex1);
								int tagIndex1 = row1.getTags().size() - 1;
								if (tagIndex1 == 0) {
									if (rowIndex1 != 0) {
										TagRow prev = (TagRow) panel.getRows()
												.get(rowIndex1 - 1);
										TagItem prevTag = (TagItem) prev
												.getTags().getLast();
										if (prevTag.isChecked()) {
											prevTag.setChecked(false);
											((TextView) prevTag.getView())
													.setBackgroundResource(R.drawable.post_tag_checked_background);
											((TextView) prevTag.getView())
													.setTextColor(activity
															.getResources()
															.getColor(
																	R.color.white_opacity));
											TagItem editItem = (TagItem) row1
													.getTags().get(tagIndex1);
											EditText et = (EditText) editItem
													.getView();
											row1.getLayout().removeView(et);
											panel.getRows().remove(row1);
											panel.getLayout().removeViewAt(
													rowIndex1);
											prev.addTag(editItem);
											prev.getLayout().addView(et);
											break;
										} else {
											View item = prevTag.getView();
											prev.ensureTags();
											prev.getLayout().removeView(item);
											continue;
										}
									}
								} else {
									TagItem prevTag1 = (TagItem) row1.getTags()
											.get(tagIndex1 - 1);
									if (prevTag1.isChecked()) {
										prevTag1.setChecked(false);
										((TextView) prevTag1.getView())
												.setBackgroundResource(R.drawable.post_tag_checked_background);
										((TextView) prevTag1.getView())
												.setTextColor(activity
														.getResources()
														.getColor(
																R.color.white_opacity));
									} else {
										View item = prevTag1.getView();
										row1.ensureTags();
										row1.getLayout().removeView(item);
										continue;
									}
								}
								break;
							}
						}
					}
				}
			}
		}
		return false;
	}
}
