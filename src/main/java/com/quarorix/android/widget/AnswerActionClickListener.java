package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class AnswerActionClickListener implements android.view.View.OnClickListener {
    final QuestionAdapter adapter;
    String actionType;

    public AnswerActionClickListener(QuestionAdapter dashboardadapter, String type) {
        adapter = dashboardadapter;
        actionType = type;
    }

    public final void onClick(View view) {
        // The tag must be the DashboardItem that getView sets on the button.
        DashboardItem dashboarditem = (DashboardItem)view.getTag();
        // Registers the item in postsById under itemId before the editor opens. actionType is
        // "answerOnly" or "answerPublic", as QuestionAdapter passes it.
        adapter.postsById.put(dashboarditem.itemId, dashboarditem.itemJson);
        ActivityUtils.openPostEditor((Activity)adapter.context, dashboarditem.itemType, actionType, dashboarditem.targetBlogName, dashboarditem.itemJson.toString());
    }
}
