/*
 * Adapter for a list of question items, each bound to a DashboardItem holder from the base
 * adapter. getView splits rows on whether the answer is empty. An unanswered question shows the
 * asker line, the question body and two answer buttons that open the editor in public or
 * answer-only mode. An answered one shows the question as a title, the answerer line, the asker's
 * avatar and link, and the answer body. Both kinds attach the delete listener to the like slot and
 * hide the comment, location, tag and go-to-post views.
 */
package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarorix.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionAdapter extends DashboardAdapter {

    private static final String TAG = "QuestionDashboardAdapter";

    /**
     * Created in the two-argument constructor together with answerPublicListener and
     * deleteClickListener.
     */
    private View.OnClickListener answerOnlyListener;

    private View.OnClickListener answerPublicListener;

    private QuestionAdapter(Fragment f, JSONArray jsonArray) {
        super(f, jsonArray);
        deleteClickListener = new DeleteClickListener2(this);
        // Both AnswerActionClickListeners read the DashboardItem from the clicked view's tag, so
        // rows set that tag before attaching them.
        answerOnlyListener = new AnswerActionClickListener(this, "answerOnly");
        answerPublicListener = new AnswerActionClickListener(this, "answerPublic");
    }

    private QuestionAdapter(Fragment f, JSONArray jsonArray, int type) {
        super(f, jsonArray, type);
    }

    /**
     * Builds the line "nickname suffix", where the nickname is a colored link to the blog's home
     * address built from loginName. The link movement method and the clickable flag let the span
     * respond to taps.
     */
    private void bindBlogLink(DashboardItem item, String loginName, String nickName, String suffixText) {
        final String blogUrl = "http://" + loginName + ".quarorix.com";
        Spanned questionerSpan = makeColoredLinkSpan(nickName, blogUrl, nickName, 0L);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(questionerSpan);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(suffixText);
        item.blogNameView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        item.blogNameView.setMovementMethod(linkMovement);
        item.blogNameView.setClickable(true);
    }

    /**
     * Sets up the bottom buttons of a card. For an unanswered question, the reblog and recommend
     * slots become the two answer buttons with weight 40 each, and the hot slot is hidden.
     * Otherwise only the hot slot shows, with weight 80. The like slot always becomes the delete
     * button with weight 40, so either layout totals 120 weight units.
     */
    private void bindActionButtons(DashboardItem item, boolean noAnswer) {

        // Controls are reset first because recycled holders may still carry state from the other
        // row kind.
        item.actionButton.setEnabled(false);
        item.actionButton.setVisibility(View.INVISIBLE);
        item.commentLayout.setVisibility(View.GONE);
        if (noAnswer) {
            item.hotLayout.setVisibility(View.GONE);
            item.heatText.setVisibility(View.GONE);
            item.reblogButton.setVisibility(View.VISIBLE);
            item.reblogButton.setTag(item);
            item.reblogButton.setOnClickListener(answerPublicListener);
            item.reblogLayout.setVisibility(View.VISIBLE);
            // Width 0 with a weight lets LinearLayout split the row by weight; the height copies
            // the hot slot's current height.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
            item.reblogLayout.setLayoutParams(params);
            item.recommendText.setVisibility(View.GONE);
            item.actionButton.setVisibility(View.VISIBLE);
            item.recommendLayout.setTag(item);
            item.recommendLayout.setOnClickListener(answerOnlyListener);
            item.recommendLayout.setVisibility(View.VISIBLE);
            params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
            item.recommendLayout.setLayoutParams(params);
        } else {
            item.hotLayout.setVisibility(View.VISIBLE);
            item.reblogLayout.setVisibility(View.GONE);
            item.recommendLayout.setVisibility(View.GONE);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 80F);
            item.hotLayout.setLayoutParams(params);
        }
        item.likeText.setVisibility(View.GONE);
        item.likeButton.setVisibility(View.VISIBLE);
        item.likeLayout.setTag(item);
        item.likeLayout.setOnClickListener(deleteClickListener);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
        item.likeLayout.setLayoutParams(params);
    }

    @Override
    public void setItems(JSONArray jsonArray) {
        // Replaces the list and clears the span cache and id map, so nothing cached for earlier
        // items survives; unlike addItems, this does not notify.
        dataItems = new ArrayList<JSONObject>();
        spanCache.evictAll();
        postsById.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Null entries and JSON nulls are skipped; an entry that is not an object fails
                // the cast and is printed and skipped.
                if (jsonArray.get(i) != null && !jsonArray.get(i).equals(JSONObject.NULL)) {
                    dataItems.add((JSONObject) jsonArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addItems(JSONArray jsonArray) {
        // A null or empty array returns before any notify.
        if (jsonArray == null || jsonArray.length() == 0)
            return;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (jsonArray.get(i) != null && !jsonArray.get(i).equals(JSONObject.NULL)) {
                    dataItems.add((JSONObject) jsonArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every row uses type 0, matching the single type reported by getViewTypeCount.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            final JSONObject object = dataItems.get(position);
            // Type 5 is passed to the base holder factory, and the returned view's tag holds the
            // DashboardItem used below.
            convertView = createViewHolder(0x5, position, convertView);

            DashboardItem item = (DashboardItem) convertView.getTag();
            item.itemId = object.getLong("id");
            item.blogId = object.getLong("blogId");
            item.itemType = 0x5;
            // itemJson and targetBlogName are what AnswerActionClickListener sends to the editor.
            item.itemJson = object;
            String avatarUrl = null;
            // A missing key and an empty string both count as unanswered; for example, "answer":
            // "" shows the answer buttons.
            boolean isAnswerEmpty = !object.has("answer") || TextUtils.isEmpty(object.getString("answer"));
            // anonymous is treated as false when the key is absent.
            boolean isAnonymous = object.has("anonymous") && object.getBoolean("anonymous");
            if (isAnswerEmpty) {
                item.titleText.setVisibility(View.GONE);
                item.questionerLayout.setVisibility(View.GONE);
                if (isAnonymous) {
                    // Anonymous askers get a fixed label with no link.
                    item.blogNameView.setText("\u533F\u540D\u63D0\u95EE");
                } else {
                    final JSONObject questionerInfo = object.getJSONObject("questionerBlogInfo");
                    bindBlogLink(item, questionerInfo.getString("blogName"), questionerInfo.getString("blogNickName"), "\u63D0\u95EE");
                }
                final JSONObject targtBlogInfo = object.getJSONObject("targetBlogInfo");
                // Set only for unanswered rows, the only rows that show answer buttons.
                item.targetBlogName = targtBlogInfo.getString("blogName");
                item.bodyText.setText(getSpannedContent(item.itemId, object.getString("question"), true));
                item.bodyText.setVisibility(View.VISIBLE);
            } else {
                item.titleText.setText(object.getString("question"));
                item.titleText.setVisibility(View.VISIBLE);
                item.questionerLayout.setVisibility(View.VISIBLE);
                // Only the presence of permalink picks the suffix text; its value is not read.
                final boolean permalink = object.has("permalink");
                final JSONObject answerBlogInfo = object.getJSONObject("answerBlogInfo");
                bindBlogLink(item, answerBlogInfo.getString("blogName"), answerBlogInfo.getString("blogNickName"), permalink ? "\u56DE\u7B54\u5E76\u53D1\u5E03" : "\u4EC5\u56DE\u7B54");
                if (isAnonymous) {
                    item.image.setImageResource(R.drawable.blog_avator_default);
                    item.questionerName.setText("\u533F\u540D\u63D0\u95EE");
                    // Anonymous rows show the default avatar, and the asker block does not respond
                    // to clicks.
                    item.questionBlogLayout.setClickable(false);
                } else {
                    final JSONObject questionerInfo = object.getJSONObject("questionerBlogInfo");
                    if (questionerInfo.has("bigAvaImg")) {
                        avatarUrl = questionerInfo.getString("bigAvaImg");
                    }
                    final String blogName = questionerInfo.getString("blogName");
                    item.questionBlogLayout.setClickable(true);
                    final String blogNickName =  questionerInfo.getString("blogNickName");
                    // A new listener is built on each bind so it carries this row's asker; the
                    // name span below links to the same blog address.
                    item.questionBlogLayout.setOnClickListener(new BlogLinkClickListener3(this, blogName, blogNickName));
                    Spanned questionerSpan = makeColoredLinkSpan(questionerInfo.getString("blogNickName"), "http://" + blogName + ".quarorix.com", questionerInfo.getString("blogNickName"), 0L);
                    item.questionerName.setText(questionerSpan, TextView.BufferType.SPANNABLE);
                    item.questionerName.setMovementMethod(linkMovement);
                    item.questionerName.setClickable(true);
                }
                item.bodyText.setText(getSpannedContent(item.itemId, object.getString("answer"), true));
            }
            // avatarUrl stays null for unanswered rows and anonymous askers.
            item.imageUrl = avatarUrl;
            // The avatar is requested at 30 by 30 and drawn with the round placeholder.
            item.imageWidth = 0x1e;
            item.imageHeight = 0x1e;
            item.isAvatar = true;
            item.placeholder = roundAvatar;
            // Rows without an image view skip avatar loading entirely.
            if (item.image != null) {
                item.image.setTag(item);
                if (item.image.getMeasuredWidth() == 0) {
                    // 尚未测量时等到绘制前再加载头像
                    pendingImages.add(item.image);
                    item.image.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                } else {
                    loadImage(item);
                }
            }
            // Same button setup as bindActionButtons, done inline; the weights again total 120 in
            // both branches.
            item.actionButton.setEnabled(false);
            item.actionButton.setVisibility(View.INVISIBLE);
            item.commentLayout.setVisibility(View.GONE);

            if (isAnswerEmpty) {
                item.hotLayout.setVisibility(View.GONE);
                item.heatText.setVisibility(View.GONE);
                item.reblogButton.setVisibility(View.VISIBLE);
                item.reblogButton.setTag(item);
                item.reblogButton.setOnClickListener(answerPublicListener);
                item.reblogLayout.setVisibility(View.VISIBLE);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
                item.reblogLayout.setLayoutParams(params);
                item.recommendText.setVisibility(View.GONE);
                item.actionButton.setVisibility(View.VISIBLE);
                item.recommendLayout.setTag(item);
                item.recommendLayout.setOnClickListener(answerOnlyListener);
                item.recommendLayout.setVisibility(View.VISIBLE);
                params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
                item.recommendLayout.setLayoutParams(params);
            } else {
                item.hotLayout.setVisibility(View.VISIBLE);
                item.reblogLayout.setVisibility(View.GONE);
                item.recommendLayout.setVisibility(View.GONE);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 80F);
                item.hotLayout.setLayoutParams(params);
            }
            item.likeText.setVisibility(View.GONE);
            item.likeButton.setVisibility(View.VISIBLE);
            item.likeLayout.setTag(item);
            item.likeLayout.setOnClickListener(deleteClickListener);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, item.hotLayout.getLayoutParams().height, 40F);
            item.likeLayout.setLayoutParams(params);
            // Views that question rows never use are hidden, because the recycled holder may have
            // shown them.
            item.gotoPost.setVisibility(View.GONE);
            item.locationText.setVisibility(View.GONE);
            item.tagLayout.setVisibility(View.GONE);


        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return convertView;
    }

    /**
     * A single view type, matching getItemViewType.
     */
    public int getViewTypeCount() {
        return 0x1;
    }

}
