/*
 * Click handler for the answer buttons on question cards. It reads the DashboardItem from the
 * clicked view's tag and stores that card's JSON in the adapter's id map. It then opens the post
 * editor with this listener's fixed action type, the card's type, the target blog name and the
 * JSON text.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class AnswerActionClickListener implements android.view.View.OnClickListener {
    final QuestionAdapter adapter;
    /**
     * Set once in the constructor; QuestionAdapter passes either "answerOnly" or "answerPublic".
     */
    String actionType;

    public AnswerActionClickListener(QuestionAdapter dashboardAdapter, String type) {
        adapter = dashboardAdapter;
        actionType = type;
    }

    public final void onClick(View view) {
        DashboardItem dashboardItem = (DashboardItem)view.getTag();
        adapter.postsById.put(dashboardItem.itemId, dashboardItem.itemJson);
        ActivityUtils.openPostEditor((Activity)adapter.context, dashboardItem.itemType, actionType, dashboardItem.targetBlogName, dashboardItem.itemJson.toString());
    }
}
