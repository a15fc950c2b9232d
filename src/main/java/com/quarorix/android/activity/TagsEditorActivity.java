/*
 * Runs a screen where the user builds a list of tags: each tag is a TextView laid out in
 * horizontal rows stacked in a vertical panel, with an EditText input field kept as the last item
 * of the last row. The TagPanel field holds the rows, and every row keeps a TagItem list that
 * mirrors its LinearLayout's children index for index, so any insert or removal must touch both.
 * onCreate creates the first input field before reading tags from the intent, because addTag goes
 * through the watcher that createEditText installs. It then starts a task for hot tags, which
 * fetchHotTags loads from the API and caches, and showCommonTags lays out as tappable views.
 * Delete and other keys drive the checked state, highlighting and removal of tags through
 * onKeyDown, removeUncheckedTag and collapseRows, and leaving hands back a comma-joined "tags"
 * extra.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.tageditor.TagDeleteKeyListener;
import com.quarorix.android.tageditor.TagInputWatcher;
import com.quarorix.android.tageditor.TagItem;
import com.quarorix.android.tageditor.TagPanel;
import com.quarorix.android.tageditor.TagRow;
import com.quarorix.android.tageditor.TagSpan;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.QuarorixHorizontalScrollView;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsEditorActivity extends BaseActivity {
    /**
     * Holds the tag panel's vertical layout; addViewToRow attaches that layout here the first time
     * the panel is not yet expanded.
     */
    private RelativeLayout tagContainer;

    private View scrollView;

    /**
     * The watcher of the most recently created input field; createEditText replaces it each time
     * and addTag forwards to it, so it is null until the first createEditText call.
     */
    private TagInputWatcher textWatcher;

    private static final String TAG = "TagsEditorActivity";

    /**
     * Store for the hot tag JSON, written by fetchHotTags under the caller's key; it is built at
     * field initialization, before onCreate runs.
     */
    final HtmlBlogPrefs cache = new HtmlBlogPrefs(this);

    /**
     * Rows of tags; each TagRow's item list and its horizontal layout hold the same views in the
     * same order.
     */
    TagPanel rows = new TagPanel();

    /**
     * Read from the "blogId" intent extra and sent as the "blogid" request parameter.
     */
    String blogId;

    float touchLastX, touchLastY;
    
    float touchDownX2,touchDownY2;

    /**
     * Screen density used to turn dp sizes into pixels in showCommonTags.
     */
    float density;

    /**
     * Reassigned on every createTagView call, so each common tag view gets its own listener
     * instance.
     */
    View.OnClickListener tagClickListener;

    /**
     * Places a view at the row and index given by the span, creating and attaching the panel and
     * row layouts on demand. The span end is used as both the layout child index and the item list
     * index, which keeps the two aligned; for example a row holding [A, input] with span end 1
     * becomes [A, B, input]. The item type is set here only for EditText views.
     */
    private void addViewToRow(View v, TagSpan s) {
        TagRow row = rows.getRows().get(s.getSpanStart());
        // The panel layout joins the container only while isExpanded is false, and expand is
        // called right after, so it is attached once.
        if (!rows.isExpanded()) {
            tagContainer.addView(rows.getLayout());
            rows.expand();
        }
        LinearLayout rowLayout = row.getLayout();
        // A row created by newTagPosition starts without a layout; it gets a horizontal one with
        // 5px margins on the left, top and right.
        if (rowLayout == null) {
            rowLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 0);
            rowLayout.setLayoutParams(layoutParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayout(rowLayout);
        }
        // Same guard for the row: its layout joins the panel's vertical layout once.
        if (!row.isExpanded()) {
            rows.getLayout().addView(rowLayout);
            row.expand();
        }
        rowLayout.addView(v, s.getSpanEnd());
        TagItem tag = new TagItem();
        tag.setView(v);
        if (v instanceof EditText) {
            tag.setType("editText");
        }
        row.getTags().add(s.getSpanEnd(), tag);
    }

    private void setTagContainer(RelativeLayout tagContainer) {
        this.tagContainer = tagContainer;
    }

    private void setTextWatcher(TagInputWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Handles a delete when the input field is empty by walking backward from the field: unchecked
     * tags before it are removed one after another, and the first checked tag found is unchecked
     * and restyled, which ends the walk. Example: a last row [A checked, B, C, input] loses C,
     * then B, then A is unchecked, leaving [A, input]. There must be at least one row and the last
     * item of the last row must be the EditText.
     */
    private void collapseRows(TagPanel panel) {
        while (true) {
            List<TagRow> rows = panel.getRows();
            int tagRowSize = rows.size();
            int rowIndex = tagRowSize - 1;
            TagRow row = rows.get(rowIndex);
            List<TagItem> tags = row.getTags();
            int tagSize = tags.size();
            int tagIndex = tagSize - 1;
            // Only the input field is left in the last row, so the walk moves into the previous
            // row; with a single row there is nothing more to remove.
            if (tagIndex == 0) {
                if (rowIndex == 0)
                    return;
                else {
                    TagRow prevRow = rows.get(rowIndex - 1);
                    TagItem prevTag = prevRow.getTags().getLast();
                    if (!prevTag.isChecked()) {
                        View prevView = prevTag.getView();
                        prevRow.getTags().remove(prevTag);
                        prevRow.getLayout().removeView(prevView);
                        // continue re-reads the rows, so the previous row's new last tag is
                        // examined next.
                        continue;
                    } else {
                        prevTag.setChecked(false);
                        ((TextView) prevTag.getView())
                                .setBackgroundResource(R.drawable.post_tag_checked_background);
                        ((TextView) prevTag.getView()).setTextColor(getResources().getColor(
                                R.color.white_opacity));
                        // Move the input field up to the end of the previous row
                        TagItem item = row.getTags().get(tagIndex);
                        EditText editor = (EditText) item.getView();
                        // The emptied row is dropped from both the list and the panel layout at
                        // the same index; rowIndex matches the layout child index because rows are
                        // added to both in order.
                        row.getLayout().removeView(editor);
                        rows.remove(row);
                        panel.getLayout().removeViewAt(rowIndex);
                        prevRow.getTags().add(item);
                        prevRow.getLayout().addView(editor);
                        return;
                    }
                }
            } else {
                // The tag just before the input field.
                TagItem tag = tags.get(tagIndex - 1);
                if (!tag.isChecked()) {
                    View tv = tag.getView();
                    tags.remove(tag);
                    row.getLayout().removeView(tv);
                } else {
                    tag.setChecked(false);
                    ((TextView) tag.getView()).setBackgroundResource(R.drawable.post_tag_checked_background);
                    ((TextView) tag.getView()).setTextColor(getResources().getColor(R.color.white_opacity));
                    return;
                }
            }
        }
    }

    /**
     * Picks the row for a new item the same way as the first half of newTagPosition: row 0 after
     * creating it when there are none, otherwise the last row.
     */
    private void assignPosition(TagSpan tagSpan) {

        List<TagRow> rows = this.rows.getRows();
        int rowSize = rows.size();
        if (rowSize == 0) {
            tagSpan.setSpanStart(0);
            TagRow newRow = new TagRow();
            this.rows.getRows().add(newRow);
        } else {
            TagRow row = rows.get(rowSize - 1);
            List<TagItem> tags = row.getTags();
            int tagSize = tags.size();
            if (tagSize != 0) {
                LinearLayout lastRowLayout = row.getLayout();
                this.rows.getLayout();
                lastRowLayout.measure(0, 0);
            }
            tagSpan.setSpanStart(rowSize - 1);
        }
    }

    /**
     * Sets the index within the row as the second half of newTagPosition does: a "textView" goes
     * one slot before the row's current last item, any other type goes at the end.
     */
    private void assignPositionForType(TagSpan tagSpan, String type) {

        List<TagRow> rows = this.rows.getRows();
        int rowSize = rows.size();
        if (rowSize == 0) {
            tagSpan.setSpanEnd(0);
        } else {

            if (tagSpan.getSpanStart() > rowSize - 1) {
                TagRow newRow = new TagRow();
                this.rows.getRows().add(newRow);
            }
            rows = this.rows.getRows();
            TagRow _row = rows.get(tagSpan.getSpanStart());
            List<TagItem> _tags = _row.getTags();
            rowSize = _tags.size();
            if (type.equals("textView")) {
                rowSize = rowSize - 1;
                tagSpan.setSpanEnd(rowSize);
            } else {
                tagSpan.setSpanEnd(rowSize);
            }
        }
    }

    /**
     * Delegates to the current input field's watcher, so at least one input field must have been
     * created first.
     */
    void addTag(String tag) {
        textWatcher.addTag(tag);
    }

    /**
     * Builds one tappable common-tag view with the given horizontal padding and right margin in
     * pixels and appends it to the strip.
     */
    private void createTagView(final String tag, final int innerHorizontal, final int rightMargin,
            LinearLayout horizontalScrollView) {
        TextView tv = new TextView(this);
        tv.setTextSize(14.0f);
        tv.setText(tag);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        tv.setBackgroundResource(R.drawable.post_hot_tag);
        tv.setTextColor(getResources().getColor(R.color.white_opacity));

        tagClickListener = new TagsEditorTagClickListener(this);

        tv.setOnClickListener(tagClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.rightMargin = rightMargin;
        tv.setLayoutParams(lp);
        tv.setPadding(innerHorizontal, 0, innerHorizontal, 0);
        horizontalScrollView.addView(tv);
    }

    /**
     * Does nothing for a null or empty array; otherwise reveals the common tag area, wires the
     * scroll view to its content and the two gradient arrow views, and appends one view per entry.
     */
    void showCommonTags(JSONArray tags) {
        if (tags == null || tags.length() <= 0) {
            return;
        }
        View common_tag_layout = this.findViewById(R.id.commom_tag_layout);
        common_tag_layout.setVisibility(View.VISIBLE);
        View leftGradient = common_tag_layout.findViewById(R.id.left_gradient);
        View rightGradient = common_tag_layout.findViewById(R.id.right_gradient);
        QuarorixHorizontalScrollView scrollView = (QuarorixHorizontalScrollView) common_tag_layout
                .findViewById(R.id.post_common_tag_scrollview);

        LinearLayout horizontalScrollView = (LinearLayout) scrollView.findViewById(R.id.common_tags);
        scrollView.setContent(horizontalScrollView);
        scrollView.setLeftArrow(leftGradient);
        scrollView.setRightArrow(rightGradient);
        scrollView.setOnTouchListener(new TagsEditorScrollTouchListener(this, scrollView, horizontalScrollView,
                leftGradient, rightGradient));
        // Rounds dp to pixels: at density 1.5, 10 * 1.5 + 0.5 = 15.5 truncates to 15, and 5 * 1.5
        // + 0.5 = 8.0 gives 8.
        final int innerHorizontal = (int) (10.0f * density + 0.5f);
        final int rightMargin = (int) (5.0f * density + 0.5f);
        for (int i = 0; i < tags.length(); i++) {
            try {
                String tag = tags.getString(i);
                createTagView(tag, innerHorizontal, rightMargin, horizontalScrollView);
            } catch (JSONException e) {
                continue;
            }
        }
        // The pre-draw listener is registered after all tag views have been added to the strip.
        common_tag_layout.getViewTreeObserver().addOnPreDrawListener(
                new TagsEditorPreDrawListener(this, scrollView, horizontalScrollView, leftGradient, rightGradient,
                        common_tag_layout));
    }

    /**
     * Measures a non-empty row's layout unconstrained; it returns true in every case.
     */
    private boolean measureRow(TagRow row) {
        List<TagItem> tags = row.getTags();
        int tagSize = tags.size();
        if (tagSize != 0) {
            LinearLayout rowLayout = row.getLayout();
            this.rows.getLayout();
            rowLayout.measure(0, 0);
        }
        return true;
    }

    /**
     * <pre>
     * <b>Description:</b>
     *   获取热门标签
     * </pre>
     */
    JSONArray fetchHotTags(final String key) {
        JSONArray hotTagsJason = null;
        String jasonData;
        // Requests "hottaginfo.api" for the current blog; a null response returns null without
        // parsing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("blogid", blogId);
        jasonData = ActivityUtils.requestApi(this, "hottaginfo.api", params);
        if (jasonData != null) {
            Log.v(TAG, "jasonData:" + jasonData);
            try {
                JSONObject jsonObject = new JSONObject(jasonData);
                JSONObject meta = jsonObject.getJSONObject("meta");
                int status = meta.getInt("status");
                // Both 200 and 304 statuses in the meta block count as success.
                if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    JSONObject responseData = jsonObject.getJSONObject("response");
                    hotTagsJason = responseData.getJSONArray("hotTags");
                    // Only a non-empty array is cached, so an empty result leaves any earlier
                    // cached value in place.
                    if(hotTagsJason!=null&&hotTagsJason.length()>0){
                        
                        cache.putString(key,hotTagsJason.toString());
                    }
                }

            } catch (Exception e) {
                // Any parse or lookup failure is logged; the array is still returned if it was
                // read before the failure, otherwise null.
                Log.e(TAG, "获取热门标签出错", e);
            }
        }
        return hotTagsJason;
    }

    private void setRows(TagPanel rows) {
        this.rows = rows;
    }

    /**
     * Returns true on the first "textView" item whose displayed text equals the given string, and
     * false when there are no rows or no match; input field items are not compared.
     */
    boolean hasTag(String tag) {
        List<TagRow> rows = this.rows.getRows();
        if (rows.size() > 0) {
            for (TagRow row : rows) {
                List<TagItem> items = row.getTags();
                if (items.size() > 0) {
                    for (TagItem item : items) {
                        if ("textView".equals(item.getType())) {
                            TextView view = (TextView) item.getView();
                            if (view.getText().equals(tag))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Computes where a new item of the given type goes: always in the last row, creating row 0 and
     * the panel's vertical layout with 10px margins when absent. The index is that row's item
     * count, minus one for "textView", so tags land just before the input field while an input
     * field is appended. The first item placed must be an input field: with an empty row a
     * "textView" would get index -1.
     */
    private TagSpan newTagPosition(String type) {
        TagSpan tagSpan = new TagSpan();

        if (this.rows.getLayout() == null) {
            LinearLayout rowLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 0);
            rowLayout.setLayoutParams(layoutParams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            this.rows.setLayout(rowLayout);
        }

        List<TagRow> rows = this.rows.getRows();
        int rowSize = rows.size();
        // With no rows, row 0 is created here, so the lookup below finds a row at the span start.
        if (rowSize == 0) {
            tagSpan.setSpanStart(0);
            TagRow newRow = new TagRow();

            this.rows.getRows().add(newRow);
        } else {
            TagRow row = rows.get(rowSize - 1);
            List<TagItem> tags = row.getTags();
            int tagSize = tags.size();
            if (tagSize != 0) {
                LinearLayout lastRowLayout = row.getLayout();
                this.rows.getLayout();
                lastRowLayout.measure(0, 0);
            }
            tagSpan.setSpanStart(rowSize - 1);
        }

        rows = this.rows.getRows();
        rowSize = rows.size();
        if (rowSize == 0) {
            tagSpan.setSpanEnd(0);
        } else {

            if (tagSpan.getSpanStart() > rowSize - 1) {
                TagRow newRow = new TagRow();

                this.rows.getRows().add(newRow);
            }
            rows = this.rows.getRows();
            TagRow _row = rows.get(tagSpan.getSpanStart());
            List<TagItem> _tags = _row.getTags();
            rowSize = _tags.size();
            // Example: a row [A, input] has 2 items, so a "textView" gets index 1 and goes before
            // the input, while an "editText" gets index 2.
            if (type.equals("textView")) {
                rowSize = rowSize - 1;
                tagSpan.setSpanEnd(rowSize);
            } else {
                tagSpan.setSpanEnd(rowSize);
            }
        }
        return tagSpan;
    }

    /**
     * Repeats the same setup steps that onCreate performs.
     */
    private void initViews() {
        setContentView(R.layout.tags_editor);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold);

        ActivityUtils.showActionBar(this, null, "添加标签", null, "完 成", new TagsEditorCloseListener(this), null, null, false);
        TextView leftNav = (TextView) findViewById(R.id.back_nav_button);
        leftNav.setBackgroundResource(R.color.trans);
        leftNav.setTextColor(getResources().getColor(R.color.next_op_text_color));

        density = getResources().getDisplayMetrics().density;

        blogId = getIntent().getStringExtra("blogId");

        initPrevPage();

        markResumePending();

        new HotTagsLoadTask(TagsEditorActivity.this).execute();
    }

    /**
     * Both snapshot hooks are final and return false, so this activity and any subclass report
     * snapshots as disabled and unsupported.
     */
    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * the current tags.
     */
    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    /**
     * Called right after super.finish, the override swaps the exit animation for a slide down.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
    }

    /**
     * Sets up the layout, the action bar with its done button, the density and the blog id, then
     * builds the tag area in a fixed order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tags_editor);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold);

        ActivityUtils.showActionBar(this, null, "添加标签", null, "完 成", new TagsEditorCloseListener(this), null, null, false);
        TextView leftNav = (TextView) findViewById(R.id.back_nav_button);

        leftNav.setBackgroundResource(R.color.trans);
        leftNav.setTextColor(getResources().getColor(R.color.next_op_text_color));

        density = getResources().getDisplayMetrics().density;

        blogId = getIntent().getStringExtra("blogId");

        // initPrevPage creates the first input field, which installs the watcher that
        // markResumePending's addTag calls need.
        initPrevPage();

        markResumePending();

        // Hot tags load in the background after the screen and the passed-in tags are set up.
        new HotTagsLoadTask(TagsEditorActivity.this).execute();
    }

    /**
     * Looks up the scroll view and the tag container, then places the first input field in row 0
     * at index 0, the item every later tag is inserted before.
     */
    private void initPrevPage() {

        scrollView = this.findViewById(R.id.tag_scrollview);
        tagContainer = (RelativeLayout) this.findViewById(R.id.tag_catiner);

        TagSpan tagSpan = newTagPosition("editText");
        EditText etAddTag = createEditText();
        addViewToRow(etAddTag, tagSpan);

        scrollView.setOnTouchListener(new TagsEditorTouchListener(this));
    }

    public final RelativeLayout getTagContainer() {
        return tagContainer;
    }

    public final TagPanel getTagPanel() {
        return rows;
    }

    /**
     * The tag rows, as getTagPanel; the tag editor's watchers and key listener read them by this
     * name.
     */
    public final TagPanel clearPrevPage() {
        return rows;
    }

    /**
     * Splits the "tags" extra on commas and adds each token that is not blank; tokens are trimmed
     * only for the check, so " a" is passed on as " a". For "a,,b" the empty middle token is
     * skipped and two tags are added.
     */
    private void markResumePending() {
        String tagsVal = getIntent().getStringExtra("tags");
        if (tagsVal != null) {
            String[] tagArr = tagsVal.split(",");
            if (tagArr.length > 0) {
                for (String tag : tagArr) {
                    if (tag.trim().length() > 0)
                        addTag(tag);
                }
            }
        }
    }

    /**
     * Marks every unchecked "textView" item checked with the highlighted background and black
     * text; checked items and input fields are left as they are.
     */
    void highlightAllTags() {
        List<TagRow> rows = this.rows.getRows();
        if (rows.size() > 0) {
            for (TagRow row : rows) {
                List<TagItem> items = row.getTags();
                if (items.size() > 0) {
                    for (TagItem item : items) {
                        if ("textView".equals(item.getType()) && !item.isChecked()) {
                            item.setChecked(true);
                            ((TextView) item.getView()).setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.post_tag_background));
                            ((TextView) item.getView()).setTextColor(Color.BLACK);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends a new input field at the end of the last row.
     */
    private void addInputField() {
        TagSpan tagSpan = this.newTagPosition("editText");
        EditText etAddTag = this.createEditText();
        this.addViewToRow(etAddTag, tagSpan);
    }

    private void readBlogId() {
        this.blogId = this.getIntent().getStringExtra("blogId");
    }

    /**
     * The Intent only carries the "tags" extra back to the caller with RESULT_OK; it is not
     * started.
     */
    final void returnResult() {
        Intent result = new Intent(this, TagsEditorActivity.class);
        result.putExtra("tags", buildTagsString());
        setResult(Activity.RESULT_OK, result);
    }

    /**
     * Joins tag texts and any non-empty input field text with commas, in row order. The count
     * rises for every item visited, including an empty input field, so at most ten items are read;
     * once it reaches ten, each remaining row breaks at its first item. Example: [a, b, input "c"]
     * gives "a,b,c", and an empty input gives "a,b".
     */
    private String buildTagsString() {
        StringBuffer tagsBuf = new StringBuffer();
        int count = 0;
        List<TagRow> rows = this.rows.getRows();
        if (rows.size() > 0) {
            for (TagRow row : rows) {
                List<TagItem> items = row.getTags();
                if (items.size() > 0) {
                    for (TagItem item : items) {
                        if (count < 10) {
                            if ("textView".equals(item.getType())) {
                                TextView v = (TextView) item.getView();
                                // The comma is added only when something is already in the buffer,
                                // so a skipped empty input field leaves no extra separator.
                                if (tagsBuf.length() != 0) {
                                    tagsBuf.append(",");
                                }
                                tagsBuf.append(v.getText());
                            } else if ("editText".equals(item.getType())) {
                                EditText v = (EditText) item.getView();
                                if (v.getText() != null && v.getText().length() > 0) {
                                    if (tagsBuf.length() != 0) {
                                        tagsBuf.append(",");
                                    }
                                    tagsBuf.append(v.getText().toString());
                                }
                            }
                            count++;
                        } else
                            break;
                    }
                }
            }
        }
        return tagsBuf.toString();
    }

    /**
     * Finds an unchecked "textView" item and deletes it unless it sits directly before the last
     * item of the last row. The break only leaves the inner loop, so the item found is the first
     * unchecked one in the last row that has any. Returns true when none is found, when a single
     * row holds one item, or after a removal, and false when the found item is the one before the
     * last.
     */
    private boolean removeUncheckedTag() {
        TagItem lastUnchecked = null;
        TagRow targetRow = null;
        LinkedList<TagRow> rows = this.rows.getRows();
        if (rows.size() > 0) {
            for (TagRow row : rows) {
                List<TagItem> items = row.getTags();
                if (items.size() > 0) {
                    for (TagItem item : items) {
                        if ("textView".equals(item.getType()) && !item.isChecked()) {
                            targetRow = row;
                            lastUnchecked = item;
                            break;
                        }
                    }
                }
            }
        } else
            targetRow = null;
        if (lastUnchecked == null)
            return true;
        else {
            int rowSize = rows.size();
            TagRow lastRow = rows.getLast();
            List<TagItem> tags = lastRow.getTags();
            int tagSize = tags.size();

            // A single row holding only one item has nothing before its last item to compare with.
            if (rowSize == 1 && tagSize == 1)
                return true;
            else {
                TagItem theTag = null;
                // theTag is the item before the last item of the last row, taken from the end of
                // the previous row when the last row holds only one item.
                if (tagSize == 1)
                    theTag = rows.get(rowSize - 2).getTags().getLast();
                else
                    theTag = rows.getLast().getTags().get(tagSize - 2);
                // Example: a row [A checked, B, C checked, input] finds B, theTag is C, so B is
                // removed and true returned; a row [A checked, B, input] finds B, which is theTag,
                // so false is returned.
                if (lastUnchecked == theTag)
                    return false;
                else {
                    targetRow.getTags().remove(lastUnchecked);
                    targetRow.getLayout().removeView(lastUnchecked.getView());
                    return true;
                }

            }
        }
    }

    /**
     * Builds an input field with its own TagInputWatcher and TagDeleteKeyListener, both given this
     * activity, and a TagsEditorLengthFilter as its only input filter; long-press is turned off.
     */
    private EditText createEditText() {
        EditText editText = new EditText(this);
        editText.setTextSize(14.0f);
        editText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(5, 0, 5, 0);
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundResource(R.drawable.empty_background);
        editText.setSelected(true);

        // Replaces the textWatcher field, so addTag then goes to this newest field's watcher.
        textWatcher = new TagInputWatcher();
        textWatcher.setActivity(this);
        editText.addTextChangedListener(textWatcher);
        TagDeleteKeyListener keyListener = new TagDeleteKeyListener();
        keyListener.setActivity(this);
        editText.setOnKeyListener(keyListener);
        editText.setLongClickable(false);
        editText.setFilters(new InputFilter[] { new TagsEditorLengthFilter(this) });
        return editText;

    }

    /**
     * Builds the same vertical layout with 10px margins that newTagPosition creates for the panel.
     */
    private LinearLayout createTagRow() {
        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(10, 10, 10, 0);
        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        return rowLayout;
    }

    /**
     * Builds the same horizontal row layout with 5px margins that addViewToRow creates.
     */
    private LinearLayout createHorizontalRow() {

        LinearLayout rowParent = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 0);
        rowParent.setLayoutParams(layoutParams);
        rowParent.setOrientation(LinearLayout.HORIZONTAL);
        return rowParent;
    }

    private TagInputWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Appends the given field at the end of the last row.
     */
    public final void addEditText(EditText editText) {
        TagSpan tagSpan = newTagPosition("editText");
        addViewToRow(editText, tagSpan);
    }

    /**
     * Inserts the view just before the last item of the last row; nothing is added once the
     * panel's countTags exceeds 10.
     */
    public final void addTagItem(TextView tagItem) {
        if (rows.countTags() > 10)
            return;
        TagSpan tagSpan = newTagPosition("textView");
        addViewToRow(tagItem, tagSpan);
    }

    /**
     * Acts only on key-down events and reads the last item of the last row as the input field.
     * Delete first tries removeUncheckedTag; if that reports false and the field is empty, the
     * field's checked state is cleared and collapseRows removes or unchecks the tags before it.
     * Any other key with an empty field marks the field checked and shown and highlights the tag
     * before it; Back leaves with the result. Every path except a delete with text in the field
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            List<TagRow> rows = this.rows.getRows();
            int rowSize = rows.size();
            int rowIndex = rowSize - 1;
            TagRow row;

            row = rows.get(rowIndex);
            List<TagItem> tags = row.getTags();
            int tagSize = tags.size();
            int tagIndex = tagSize - 1;
            TagItem tag = tags.get(tagIndex);
            EditText et = (EditText) tag.getView();
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // With one row holding only the input field there is nothing to delete; with one
                // tag before it, the field is made visible first.
                if (rowIndex == 0) {
                    if (tagIndex == 0) {
                        return false;
                    } else if (tagIndex == 1) {
                        if (et != null) {
                            et.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A true result ends the delete here, whether or not a tag was removed.
                boolean deleted = removeUncheckedTag();
                if (deleted)
                    return false;
                if (et.length() == 0) {
                    tag = tags.get(tagIndex);
                    if (tag.isChecked()) {
                        tag.setChecked(false);
                        View v = tag.getView();
                        v.setVisibility(View.INVISIBLE);
                    }

                    collapseRows(this.rows);
                    return false;
                }
                return super.onKeyDown(keyCode, event);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
            } else {
                // With an empty field, the field item turns checked and visible and takes focus,
                // and the tag just before it, if any, gets the highlighted look; when the field is
                // first in its row nothing is highlighted.
                if (et.length() == 0) {
                    tag = tags.get(tagIndex);
                    if (!tag.isChecked()) {
                        tag.setChecked(true);
                        View v = tag.getView();
                        v.setVisibility(View.VISIBLE);
                        v.requestFocus();

                        if (tagIndex != 0) {
                            tag = tags.get(tagIndex - 1);
                            if (!tag.isChecked()) {
                                tag.setChecked(true);
                                ((TextView) tag.getView()).setBackgroundResource(R.drawable.post_tag_background);
                                ((TextView) tag.getView()).setTextColor(Color.BLACK);
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

}
