/*
 * Shows the hot posts list with a header card of up to five blog avatars. HotPostsTask loads the
 * pages, HotPostHeadAdapter builds the header, and the scroll and refresh listeners start
 * load-more and reload requests. The fragment holds the shared paging flags loading and
 * noMoreData, the blogs shown in the header, and an avatar size computed from the screen width.
 * Avatar images come from the shared ImageLoader: from memory when cached, otherwise by an
 * asynchronous request with a callback.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotPostFragment extends BaseDashboardFragment {
    String firstPostId;
    ImageLoader imageLoader;
    float density;
    /**
     * Avatar side in pixels: a fifth of the screen width after 60dp of margins. On a 1080-pixel
     * screen at density 3, (1080 - 180) / 5 = 180.
     */
    int avatarSize;
    private int screenWidth;
    View loadingView;

    private static final int pageSize = 18;
    private final String logTag = "HotPostFragment";
    boolean loading = false;
    boolean noMoreData = false;
    private final int avatarCount = 5;
    /**
     * Blogs for the header card; the card appears only when this holds at least five, and its
     * first five fill the avatar slots.
     */
    List<BlogInfo> blogs = new ArrayList();
    /**
     * One listener is shared by every avatar and the header; it reads each view's tag to pick the
     * blog.
     */
    View.OnClickListener avatarClickListener = new HotPostAvatarClickListener(this);

    /**
     * The hot posts screen blocks touches while this list's menu shows.
     */
    public final boolean isLoadingMore() {
        return isMenuShowing();
    }

    /**
     * A cached bitmap is shown at once; otherwise the view stays blank while an asynchronous
     * request runs, and its callback receives the view and the URL. An empty URL leaves the view
     * blank.
     */
    private void loadImage(ImageView imageView, String url, int width, int height) {
        imageView.setImageBitmap(null);
        if (!TextUtils.isEmpty(url)) {
            Bitmap bm = imageLoader.getMemoryBitmap(url, width, height);
            if (bm != null) {
                imageView.setImageBitmap(bm);
                return;
            } else {
                imageLoader.requestImageFull(url,
                        new AvatarLoadCallback(this,imageView,url), width, height, true,
                        false);
                return;
            }
        }
        imageView.setImageBitmap(null);
    }

    /**
     * Fills the five avatar slots in order from blogs; slots beyond the list size are made
     * invisible, not gone, so the row keeps its spacing. Each slot must contain
     * blog_avator_wrapper and blog_avator, or the lookups fail.
     */
    void bindAvatars(View dashboardCard) {
        List<BlogInfo> myBlogs = blogs;
        int size = myBlogs.size();

        View avatar;
        for (int i = 0; i < avatarCount; i++) {
            switch (i) {
                case 0:
                    avatar = dashboardCard.findViewById(R.id.blog_avator1);
                    break;
                case 1:
                    avatar = dashboardCard.findViewById(R.id.blog_avator2);
                    break;
                case 2:
                    avatar = dashboardCard.findViewById(R.id.blog_avator3);
                    break;
                case 3:
                    avatar = dashboardCard.findViewById(R.id.blog_avator4);
                    break;
                case 4:
                    avatar = dashboardCard.findViewById(R.id.blog_avator5);
                    break;
                default:
                    avatar = null;
            }

            View avatarWrapper = avatar.findViewById(R.id.blog_avator_wrapper);
            ImageView avatarView = (ImageView) avatarWrapper
                    .findViewById(R.id.blog_avator);
            // 设置尺寸
            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            layoutParams.height = avatarSize;
            layoutParams.width = avatarSize;
            // The same LayoutParams object is given to the image and its wrapper, so both become
            // avatarSize squares.
            avatarView.setLayoutParams(layoutParams);
            avatarWrapper.setLayoutParams(layoutParams);

            if (i < size) {
                BlogInfo blogItem = myBlogs.get(i);
                String url = null;
                avatar.setVisibility(View.VISIBLE);
                // The wrapper carries the BlogInfo so the click listener can find the blog.
                avatarWrapper.setTag(blogItem);
                avatarWrapper.setOnClickListener(avatarClickListener);
                url = blogItem.getBigAvaImg();
                // The view is tagged with its current URL, so a load for an earlier URL is dropped.
                avatarView.setTag(url);
                if (TextUtils.isEmpty(url)) {
                    // With no URL the default drawable is used and no request is made.
                    avatarView.setImageResource(R.drawable.blog_avator_default);
                } else {
                    // 加载图片
                    int width = (int) (avatarSize / density);
                    int height = (int) (avatarSize / density);
                    loadImage(avatarView, url, width, height);
                }
            } else {
                avatar.setVisibility(View.INVISIBLE);
            }

        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstPostId = getActivity().getIntent().getStringExtra("firstpost");
        ActivityUtils.showTitleBar(getActivity(), "热门文章", null, null, null);
        // The image loader and adapter are set before the first task runs, so its result can be
        // shown.
        imageLoader = ImageLoader.getInstance(getActivity());
        adapter = new HotPostHeadAdapter(this, this);
        listView.setAdapter(adapter);
        new HotPostsTask(this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonposts, null);
        loadingView = view.findViewById(R.id.loadingView);
        // Density and avatarSize are computed here, before onActivityCreated and before any header
        // is bound.
        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        avatarSize = (screenWidth - (int) (60 * density + 0.5f)) / 5;
        listView = (PullToRefreshListView) view.findViewById(R.id.card_listview);
        listView.setOnScrollListener(new HotPostScrollListener(this));
        listView.setOnRefreshListener(new HotPostRefreshListener(this));
        return view;
    }

}
