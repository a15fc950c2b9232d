package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.Daily;
import com.quarorix.android.util.ActivityUtils;

/**
 * Click listener for the "copy content" menu option in the daily fragment's copy menu.
 * Copies the daily content (and optional source) to the clipboard.
 */
final class CopyContentListener implements View.OnClickListener {
    final DailyFragment fragment;
    final Daily daily;

    CopyContentListener(DailyFragment fragment, Daily daily) {
        this.fragment = fragment;
        this.daily = daily;
    }

    @Override
    public final void onClick(View v) {
        fragment.copyMenu.dismiss();
        StringBuffer buffer = new StringBuffer(daily.getContent());
        if (!TextUtils.isEmpty(daily.getContentAuthorNick())) {
            buffer.append("\n　——　").append(daily.getContentAuthorNick());
        }
        ActivityUtils.copyWithToast(fragment.getActivity(), buffer.toString());
    }
}
