/*
 * Flips a given checkbox each time the view this listener is attached to is clicked, so a separate
 * view can act as the checkbox's tap target.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * 切换勾选框状态的点击事件监听
 */
final class CheckBoxToggleListener implements View.OnClickListener {
    final YoudaoActivity activity;
    final CheckBox checkBox;

    CheckBoxToggleListener(YoudaoActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    /**
     * 点击后切换勾选状态
     */
    @Override
    public final void onClick(View view) {
        // Inverts the current state instead of setting a fixed value, so repeated clicks
        // alternate.
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
