package com.quarorix.android.widget.ui;

import android.view.View;

/**
 * Click listener for LableCheckBox that flips the checked state of its inner checkBox on each
 * click.
 */
final class LableCheckBoxClickListener implements View.OnClickListener {
   final LableCheckBox checkBox;

   LableCheckBoxClickListener(LableCheckBox checkBox) {
      this.checkBox = checkBox;
   }

   public final void onClick(View v) {
      this.checkBox.checkBox.setChecked(!this.checkBox.checkBox.isChecked());
   }
}
