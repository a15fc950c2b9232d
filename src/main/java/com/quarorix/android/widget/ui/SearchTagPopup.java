/*
 * Drop-down panel under a search box that shows up to three matching tags and up to three matching
 * blogs for a keyword. The constructor inflates a resizable layout, and bindViews caches the fixed
 * rows and attaches their click listeners once. showSearchResults then fills rows, hides unused
 * ones and attaches touch listeners numbered in sequence. The scroll area's touches and the rows'
 * clicks report through the SearchPanelListener passed in, using keyword, tagList and blogList
 * from the last call. showAsDropDown schedules a refresh 200 ms after showing, and dismiss
 * detaches the layout's size listener.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.widget.ImageLoader;

import java.util.List;

public final class SearchTagPopup extends PopupWindow {

    private ImageLoader imageLoader;
    private View scrollWrapper;
    ResizeRelativeLayout contentView;
    private View searchResultBlank;
    private View searchResult;
    private View tagTitle;
    private TextView tagTitleText;
    private View blogTitle;
    private TextView blogTitleText;
    /**
     * Each row array has three slots for the three result rows in the layout; bindViews must fill
     * them before showSearchResults indexes them.
     */
    private View[] tagItems = new View[3];
    private TextView[] tagTexts = new TextView[3];
    private View[] blogItems = new View[3];
    ImageView[] blogAvatars = new ImageView[3];
    private TextView[] blogTexts = new TextView[3];
    /**
     * The seven separator views cached by bindViews.
     */
    View[] splitLines = new View[7];
    /**
     * Last keyword given to showSearchResults; the touch listener uses it to choose between begin
     * and focus, and the tag click uses it to build the detail request.
     */
    String keyword;
    Context context;
    SearchPanelListener listener;
    List<String> tagList;
    List<BlogInfo> blogList;

    public SearchTagPopup(Context context, SearchPanelListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The context must be an Activity, because the ImageLoader is obtained through a cast.
        this.imageLoader = ImageLoader.getInstance((Activity) context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout root must be a ResizeRelativeLayout, because dismiss clears its size
        // listener.
        this.contentView = (ResizeRelativeLayout) inflater.inflate(R.layout.search_popup_window,
                null);
        setContentView(this.contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Marks the popup as needing to work alongside the soft keyboard over the search field.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setBackgroundDrawable(null);
        this.scrollWrapper = contentView.findViewById(R.id.scroll_wrapper);
        this.scrollWrapper.setOnTouchListener(new SearchPopupTouchListener(this));
        setAnimationStyle(R.style.search_popup_animation_style);
        // bindViews runs last, after contentView has been set.
        this.bindViews();
    }

    /**
     * Stores the results and rebuilds the rows. An empty keyword keeps the scroll area visible but
     * hides both result sections. Otherwise, tag and blog rows are filled from at most the first
     * three items of each list. A null or empty list hides every row of its section but keeps that
     * section's title.
     */
    public void showSearchResults(String keyword, List<String> tags, List<BlogInfo> blogs) {
        this.keyword = keyword;
        this.tagList = tags;
        this.blogList = blogs;

        if (TextUtils.isEmpty(keyword)) {
            this.scrollWrapper.setVisibility(View.VISIBLE);
            this.searchResult.setVisibility(View.GONE);
            this.searchResultBlank.setVisibility(View.GONE);
        } else {
            this.scrollWrapper.setVisibility(View.VISIBLE);
            this.searchResultBlank.setVisibility(View.GONE);
            this.tagTitle.setVisibility(View.VISIBLE);
            this.tagTitleText.setText(keyword + " 的标签");

            // Counts the touch-enabled rows: visible tags take 0 upward and the blog title takes
            // the next number, so with two tags the tags are 0 and 1 and the blog title is 2.
            int v = 0;
            View tagLine = null;

            if (tags != null && tags.size() > 0) {
                // Rows past the list size are hidden and items beyond the third are ignored; for
                // example, two tags fill rows 0 and 1 and hide row 2.
                for (int i = 0; i < 3; i++) {
                    if (!(i < tags.size())) {
                        this.tagItems[i].setVisibility(View.GONE);
                    } else {
                        this.tagTexts[i].setText(tags.get(i));
                        this.tagItems[i].setVisibility(View.VISIBLE);
                        tagLine = this.tagItems[i];
                        this.setItemTouchListener(tagLine, v);
                        v++;
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    this.tagItems[i].setVisibility(View.GONE);
                }
            }

            this.setItemTouchListener(this.blogTitle, v);
            this.blogTitle.setVisibility(View.VISIBLE);

            this.blogTitleText.setText(keyword + " 的相关博客");

            if (blogs != null && blogs.size() > 0) {
                // Blog rows always number from 4, however many tags were shown, so three blogs get
                // 4, 5 and 6.
                int itemIndex = 4;
                for (int i = 0; i < 3; i++) {
                    if (i >= blogs.size()) {
                        this.blogItems[i].setVisibility(View.GONE);
                    } else {
                        this.setItemTouchListener(this.blogItems[i], itemIndex);
                        itemIndex++;

                        BlogInfo blog = blogs.get(i);
                        this.blogTexts[i].setText(blog.getBlogNickName());

                        // A blog without an avatar URL gets the default image. Otherwise the 15x15
                        // bitmap comes from the loader's memory cache, and only a cache miss
                        // triggers an asynchronous request.
                        if (TextUtils.isEmpty(blog.getBigAvaImg())) {
                            this.blogAvatars[i].setImageResource(R.drawable.blog_avator_default);
                        } else {
                            Bitmap imageBitmap = this.imageLoader.getMemoryBitmap(
                                    blog.getBigAvaImg(), 15, 15);
                            if (imageBitmap != null) {
                                this.blogAvatars[i].setImageBitmap(imageBitmap);
                            } else {
                                // The callback receives row index i so that it knows which avatar
                                // view to fill.
                                this.imageLoader.requestImage(blog.getBigAvaImg(),
                                        new BlogAvatarImageCallback(this, i), 15, 15);
                            }
                        }

                        this.blogItems[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    this.blogItems[i].setVisibility(View.GONE);
                }
            }

            // The result section is shown only after all its rows have been set.
            this.searchResult.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new RefreshTask(this), 200);
    }

    @Override
    public void dismiss() {
        // Clears the layout's size listener before the window is removed, so no size callbacks
        // reach a dismissed popup.
        this.contentView.setSizeChangedListener(null);
        super.dismiss();
    }

    private void bindViews() {
        this.searchResultBlank = this.contentView.findViewById(R.id.search_result_blank);
        this.searchResult = this.contentView.findViewById(R.id.search_result);
        this.splitLines[0] = this.contentView.findViewById(R.id.split_1);
        this.splitLines[1] = this.contentView.findViewById(R.id.split_2);
        this.splitLines[2] = this.contentView.findViewById(R.id.split_3);
        this.splitLines[3] = this.contentView.findViewById(R.id.split_4);
        this.splitLines[4] = this.contentView.findViewById(R.id.split_5);
        this.splitLines[5] = this.contentView.findViewById(R.id.split_6);
        this.splitLines[6] = this.contentView.findViewById(R.id.split_7);

        this.tagTitle = this.contentView.findViewById(R.id.search_tag_title);
        // Click listeners are attached once here with fixed row indices; showSearchResults later
        // changes only text, visibility and touch listeners.
        this.tagTitle.setOnClickListener(new SearchTagClickListener(this));
        this.tagTitleText = (TextView) this.contentView.findViewById(R.id.search_tag_title_text);

        this.tagItems[0] = this.contentView.findViewById(R.id.search_tag_1);

        this.tagItems[1] = this.contentView.findViewById(R.id.search_tag_2);

        this.tagItems[2] = this.contentView.findViewById(R.id.search_tag_3);

        for (int i = 0; i < 3; i++) {
            this.tagItems[i].setOnClickListener(new TagResultClickListener(this, i));
        }

        this.tagTexts[0] = (TextView) this.contentView.findViewById(R.id.search_tag_text_1);
        this.tagTexts[1] = (TextView) this.contentView.findViewById(R.id.search_tag_text_2);
        this.tagTexts[2] = (TextView) this.contentView.findViewById(R.id.search_tag_text_3);

        this.blogTitle = this.contentView.findViewById(R.id.search_blog_title);
        this.blogTitle.setOnClickListener(new BlogSearchClickListener(this));
        this.blogTitleText = (TextView) this.contentView.findViewById(R.id.search_blog_title_text);

        this.blogItems[0] = this.contentView.findViewById(R.id.search_blog_1);
        this.blogItems[1] = this.contentView.findViewById(R.id.search_blog_2);
        this.blogItems[2] = this.contentView.findViewById(R.id.search_blog_3);

        for (int i = 0; i < 3; i++) {
            this.blogItems[i].setOnClickListener(new BlogResultClickListener(this, i));
        }

        this.blogTexts[0] = (TextView) this.contentView.findViewById(R.id.search_blog_text_1);
        this.blogTexts[1] = (TextView) this.contentView.findViewById(R.id.search_blog_text_2);
        this.blogTexts[2] = (TextView) this.contentView.findViewById(R.id.search_blog_text_3);

        this.blogAvatars[0] = (ImageView) this.contentView.findViewById(R.id.search_blog_ava_1);
        this.blogAvatars[1] = (ImageView) this.contentView.findViewById(R.id.search_blog_ava_2);
        this.blogAvatars[2] = (ImageView) this.contentView.findViewById(R.id.search_blog_ava_3);
    }

    /**
     * setOnTouchListener replaces any earlier listener, so each showSearchResults call renumbers
     * the rows instead of stacking listeners.
     */
    private void setItemTouchListener(View view, int index) {
        view.setOnTouchListener(new ItemTouchListener(this, view, index));
    }

}
