/*
 * Runs one animation frame for FlashView and is posted through its handler. Each run adds the
 * three steps to the current values and counts down remainingSteps. While steps remain, it thins
 * the stroke, redraws and reposts flashRunnable after frameDelay. The final run sets every value
 * to its target and resets the stroke to 5.
 */
package com.quarorix.android.widget.ui;

final class FlashViewAnimator implements Runnable {
   final FlashView flashView;

   FlashViewAnimator(FlashView flashView) {
      this.flashView = flashView;
   }

   public final void run() {
      this.flashView.firstValue = this.flashView.firstValue + this.flashView.firstStep;
      this.flashView.secondValue = this.flashView.secondValue + this.flashView.secondStep;
      this.flashView.thirdValue = this.flashView.thirdValue + this.flashView.thirdStep;
      this.flashView.remainingSteps--;
      // The steps are added before this check, so on the last frame the exact targets replace the
      // stepped values and absorb any drift. For example, remainingSteps 3 gives two reposts and a
      // finishing third run.
      if(this.flashView.remainingSteps > 0) {
         // Thin the stroke by 2 each frame, never below 3
         if(this.flashView.strokeWidth > 3) {
            this.flashView.strokeWidth -= 2;
         } else {
            this.flashView.strokeWidth = 3;
         }
         this.flashView.paint.setStrokeWidth(this.flashView.strokeWidth);
         this.flashView.invalidate();
         this.flashView.handler.postDelayed(this.flashView.flashRunnable, this.flashView.frameDelay);
      } else {
         // Last frame: snap to the target values and restore the stroke
         this.flashView.firstValue = this.flashView.firstTarget;
         this.flashView.secondValue = this.flashView.secondTarget;
         this.flashView.thirdValue = this.flashView.thirdTarget;
         this.flashView.strokeWidth = 5;
         this.flashView.invalidate();
      }
   }
}
