/*
 * Listens to ActionDialog's hide animation. When it ends, it posts a PopupDismissRunnable on the
 * content view, so the window closes on a later pass instead of inside the callback.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {
   final ActionDialog popup;
   final View view;

   PopupAnimationListener(ActionDialog popup, View view) {
      this.popup = popup;
      this.view = view;
   }

   public final void onAnimationEnd(Animation animation) {
      this.view.post(new PopupDismissRunnable(this));
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationStart(Animation animation) {
   }
}
