/*
 * Feeds a list with comment rows built from JSON objects. getView recycles rows through
 * CommentViewHolder and calls bindView, which reads the publisher's blog info and shows a
 * memory-cached or default avatar. It asks ImageLoader for an uncached avatar only while the list
 * is not scrolling, and builds the styled nickname, reply and content text once per comment id
 * through spanCache. Loaded avatars come back through CommentImageCallback, and avatar taps go to
 * BlogNameClickListener. setComments, prependComment, appendComments and removeItem change the
 * item list; only prepend and append refresh the list themselves.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.CharSequenceCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentAdapter extends BaseAdapter {

    /**
     * 标签
     */
    private final String tag = "CommentItemAdapter";
    /**
     * 列表项的布局资源ID
     */
    private int layoutId = 0;

    /**
     * 列表项的数据
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();

    /**
     * Decoded once in the constructor. It is shown while an avatar loads and when a comment has no
     * avatar URL, and CommentImageCallback restores it when a load fails.
     */
    Bitmap defaultAvatar = null;

    /**
     * 是否正在滚动列表
     */
    boolean scrolling = false;

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_OTHER = 1;

    /**
     * Keyed by comment id, so a comment's spanned text is built on its first bind and reused on
     * every later bind of the same id.
     */
    private CharSequenceCache spanCache = new CharSequenceCache();

    private LayoutInflater inflater;
    Context context;
    private ImageLoader imageLoader;

    /**
     * 构造一个CommentAdapter对象
     *
     * @param a
     *            用于加载视图的Activity对象
     */
    public CommentAdapter(Activity a) {
        // The inflater, default avatar, row layout and shared ImageLoader all come from the
        // Activity. The Activity is also kept as the context for colors, animations and opening
        // URLs.
        inflater = (LayoutInflater) a
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.defaultAvatar = BitmapFactory.decodeResource(a.getResources(),
                R.drawable.blog_avator_default);
        this.layoutId = R.layout.hot_item;
        this.context = a;
        imageLoader = ImageLoader.getInstance(a);
    }

    /**
     * 给内容加上颜色
     *
     * @param plainText
     * @return
     */
    private CharSequence colorize(String plainText) {
        // The span covers all of plainText, so callers color only the pieces they pass in, as
        // bindView does for the reply marker and the ": content" part.
        SpannableStringBuilder span = new SpannableStringBuilder(plainText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.post_common_textcolor));
        span.setSpan(colorSpan, 0, plainText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 将给定位置的数据绑定到给定的视图保持器
     *
     * @param position
     *            给定的位置，item的索引
     * @param holder
     *            给定的视图保持器
     */
    private void bindView(int position, CommentViewHolder holder) {
        // nickname and replyNickname default to empty strings and the other fields to null or
        // false, and these defaults remain for any key the JSON lacks.
        JSONObject data = null;
        JSONObject user = null;
        Log.v(tag, "getView:" + position);

        // 设置数据
        String nickname = "";
        String replyNickname = "";
        String bigImg = null;
        String content = null;
        String blogName = null;
        boolean replied = false;

        // A JSONException is printed, and binding goes on with whatever was read before it.
        // publisherMainBlogInfo and id are required, and so is blogNickName inside replyBlogInfo;
        // the other keys are checked with has.
        try {
            data = items.get(position);
            user = data.getJSONObject("publisherMainBlogInfo");
            holder.commentId = data.getInt("id");

            if (user.has("blogName")) {
                blogName = user.getString("blogName");
            }
            if (user.has("blogNickName")) {
                nickname = user.getString("blogNickName");
            }
            if (data.has("replyBlogInfo")) {
                replied = true;
                JSONObject replyBlogInfo = data
                        .getJSONObject("replyBlogInfo");
                replyNickname = replyBlogInfo.getString("blogNickName");
            }
            if (user.has("bigAvaImg")) {
                bigImg = user.getString("bigAvaImg");
            }
            if (data.has("content")) {
                content = data.getString("content");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录图片URL
        holder.avatarUrl = bigImg;
        Log.v(tag, "bigImg:" + bigImg);

        // 尝试设置图片
        holder.avatar.setImageBitmap(defaultAvatar);
        if (bigImg != null) {
            // A 50 by 50 bitmap already in memory is used directly. Otherwise a request is made
            // only while the scrolling flag is false, and during a scroll the default avatar stays
            // until the row is bound again.
            Bitmap bm = imageLoader.getMemoryBitmap(bigImg,
                    50, 50);
            if (bm != null) {
                holder.avatar.setImageBitmap(bm);
            } else if (!scrolling) {
                ImageCallback callback = new CommentImageCallback(this, holder);

                imageLoader.requestImage(bigImg, callback, 50, 50);
            }
        } else {
            holder.avatar.setImageBitmap(defaultAvatar);
        }

        // Example: nickname Ann replying to Bo with content hi builds Ann, then the colored " 回复了
        // ", then Bo, then the colored ": hi", with the names left in the view's own color.
        // Without a reply and without content, only the nickname remains.
        CharSequence content2 = spanCache.get(holder.commentId);
        if (content2 == null) {
            SpannableStringBuilder span = new SpannableStringBuilder(nickname);
            content2 = span;
            if (replied) {
                CharSequence plainContent = colorize(" 回复了 ");
                span.append(plainContent).append(replyNickname);
            }

            if (content != null) {
                span.append(colorize(": " + content));
            }
            spanCache.put(holder.commentId, content2);
        }
        holder.content.setText(content2);
        holder.icon.setVisibility(View.GONE);

        // The avatar is tappable only when there is a non-empty auth token and a non-empty blog
        // name. The else branch clears the listener and clickability, so a recycled row does not
        // keep the previous comment's link.
        if (!TextUtils.isEmpty(VisitorInfo.getXauthToken())
                && !TextUtils.isEmpty(blogName)) {
            holder.avatar.setOnClickListener(new BlogNameClickListener(this,
                    blogName, nickname));
        } else {
            holder.avatar.setOnClickListener(null);
            holder.avatar.setClickable(false);
        }

    }

    /**
     * 设置列表的滚动状态
     *
     * @param scrolling
     *            设置列表是否正在滚动
     */
    private void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * 设置列表数据
     *
     * @param data
     */
    public void setComments(JSONArray data) {
        // A fresh list replaces the old one, and elements that throw JSONException are skipped.
        // Unlike prependComment and appendComments, this does not call notifyDataSetChanged.
        this.items = new ArrayList<JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            try {
                this.items.add((JSONObject) data.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在开头插入评论项
     *
     * @param data
     *            插入的数据
     */
    public void prependComment(JSONObject data) {
        this.items.add(0, data);
        // 更新列表视图
        notifyDataSetChanged();
    }

    /**
     * 追加评论项
     *
     * @param data
     *            追加的数据
     */
    public void appendComments(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                this.items.add((JSONObject) data.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 更新列表视图
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal item and returns whether one was found. notifyDataSetChanged is not
     * called here.
     */
    public boolean removeItem(JSONObject data) {
        return this.items.remove(data);
    }

    /**
     * 返回列表项的数量
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * 返回指定索引位置的数据项
     */
    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    /**
     * 返回指定索引位置数据项的标识ID
     */
    @Override
    public long getItemId(int index) {
        // The position itself is the id, so ids shift when a comment is prepended or removed.
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    /**
     * 获取指定位置的视图对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        CommentViewHolder holder = null;

        // 如果可重利用的视图对象为空，则新建一个
        if (convertView == null) {
            // A new row inflates the layout once and caches its three views in a holder stored as
            // the view's tag. A recycled row reads that holder back; the cast holds because every
            // row shares the single view type.
            holder = new CommentViewHolder(this);
            vi = this.inflater.inflate(this.layoutId, null);
            holder.avatar = (ImageView) vi.findViewById(R.id.hot_item_img);
            holder.content = (TextView) vi.findViewById(R.id.hot_content);
            holder.icon = (ImageView) vi.findViewById(R.id.hot_item_icon);
            vi.setTag(holder);
        } else {
            Log.v(tag, "getView:" + convertView);
            holder = (CommentViewHolder) vi.getTag();
        }

        // 绑定数据
        bindView(position, holder);

        return vi;
    }

    /**
     * 返回视图类型数量
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
