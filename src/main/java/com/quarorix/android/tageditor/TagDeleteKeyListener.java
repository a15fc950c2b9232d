/*
 * Handles the delete key for the tag editor's input field; once the field is empty, a DEL key-down
 * acts on the tags before it instead of on text. The rows come from the TagPanel that
 * TagsEditorActivity.clearPrevPage() returns, and the edit item is the last tag of the last row. A
 * tag whose isChecked() is true is drawn plain, and setChecked(false) goes with the highlighted
 * background. A press therefore highlights the previous plain tag, while a highlighted one has its
 * view removed and the search goes on.
 */
package com.quarorix.android.tageditor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagsEditorActivity;

public final class TagDeleteKeyListener implements View.OnKeyListener {
	/**
	 * Must be set through setActivity before any key arrives, because onKey casts it to
	 * TagsEditorActivity and reads resources from it with no null check.
	 */
	private Activity activity;

	private Activity getActivity() {
		return activity;
	}

	private void deleteLastTag(TagPanel panel) {
		for (;;) {
			int rowIndex = panel.getRows().size() - 1;
			TagRow row = panel.getRows().get(rowIndex);
			int tagIndex = row.getTags().size() - 1;
			if (tagIndex == 0) {
				if (rowIndex != 0) {
					TagRow prev = panel.getRows().get(rowIndex - 1);
					TagItem prevTag = prev.getTags().getLast();
					if (prevTag.isChecked()) {
						prevTag.setChecked(false);
						((TextView) prevTag.getView())
								.setBackgroundResource(R.drawable.post_tag_checked_background);
						((TextView) prevTag.getView())
								.setTextColor(activity.getResources().getColor(
										R.color.white_opacity));
						TagItem editItem = row.getTags()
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
						continue;
					}
				}
			} else {
				TagItem prevTag = row.getTags().get(tagIndex - 1);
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
		// Only ACTION_DOWN is handled, so a press acts once and not again on ACTION_UP.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (((EditText) view).length() == 0) {
					TagPanel panel = ((TagsEditorActivity) activity)
							.clearPrevPage();
					int rowIndex = panel.getRows().size() - 1;
					TagRow row = panel.getRows().get(rowIndex);
					int tagIndex = row.getTags().size() - 1;
					// Row 0 with tag index 0 means the panel holds only the edit item, so there is
					// no tag to act on.
					if (rowIndex != 0 || tagIndex != 0) {
						TagItem deleteItem = row.getTags().get(
								tagIndex);
						// The edit item is checked only after TagInputWatcher.onTextChanged has
						// seen text; it is unchecked and hidden here until typing shows it again.
						if (deleteItem.isChecked()) {
							deleteItem.setChecked(false);
							deleteItem.getView()
									.setVisibility(View.INVISIBLE);
							for (;;) {
								int lastRowIndex = panel.getRows().size() - 1;
								TagRow lastRow = panel.getRows().get(lastRowIndex);
								int lastTagIndex = lastRow.getTags().size() - 1;
								// When the edit item is alone in a row below the first, the code
								// looks at the last tag of the row above. If that tag is plain, it
								// is highlighted and the edit item moves up into that row. The
								// emptied row is removed from getRows() and from the panel layout
								// at the same index, so the list and the views stay aligned.
								if (lastTagIndex == 0) {
									if (lastRowIndex != 0) {
										TagRow prev = panel.getRows()
												.get(lastRowIndex - 1);
										TagItem prevTag = prev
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
											TagItem editItem = lastRow
													.getTags().get(lastTagIndex);
											EditText et = (EditText) editItem
													.getView();
											lastRow.getLayout().removeView(et);
											panel.getRows().remove(lastRow);
											panel.getLayout().removeViewAt(
													lastRowIndex);
											prev.addTag(editItem);
											prev.getLayout().addView(et);
											break;
										} else {
											// That tag is already highlighted, so its view is
											// removed and the loop runs again with indexes re-read
											// from the lists.
											View item = prevTag.getView();
											prev.ensureTags();
											prev.getLayout().removeView(item);
											continue;
										}
									}
								} else {
									// The edit item shares its row with tags: the tag just before
									// it is highlighted if plain; otherwise its view is removed
									// and the loop repeats.
									TagItem prevTag = lastRow.getTags()
											.get(lastTagIndex - 1);
									if (prevTag.isChecked()) {
										prevTag.setChecked(false);
										((TextView) prevTag.getView())
												.setBackgroundResource(R.drawable.post_tag_checked_background);
										((TextView) prevTag.getView())
												.setTextColor(activity
														.getResources()
														.getColor(
																R.color.white_opacity));
									} else {
										View item = prevTag.getView();
										lastRow.ensureTags();
										lastRow.getLayout().removeView(item);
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
		// Returning false leaves the event unconsumed, so the EditText still applies its default
		// handling to the key.
		return false;
	}
}
