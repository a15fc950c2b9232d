/*
 * Posted when the hide animation ends; calls superDismiss so the window closes without replaying
 * the animation.
 */
package com.quarorix.android.widget.ui;

final class PopupDismissRunnable implements Runnable {
   final PopupAnimationListener listener;

   PopupDismissRunnable(PopupAnimationListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.popup.superDismiss();
   }
}
