/*
 * Groups the views of one activity-tag block (title, subtitle, time, count and dividers) with its
 * PostItemHolder rows and the ActivityTag shown; it holds no logic.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.TextView;

import com.quarorix.android.entity.ActivityTag;

import java.util.List;

final class ActivityTagHolder
{

    View root;
    TextView title;
    TextView subtitle;
    TextView timeView;
    View topDivider;
    TextView countView;
    View bottomDivider;
    List<PostItemHolder> items;
    ActivityTag activityTag;

    ActivityTagHolder()
    {
    }

    /**
     * Delegates to the no-argument constructor; the byte is ignored.
     */
    ActivityTagHolder(byte unused)
    {
        this();
    }
}
