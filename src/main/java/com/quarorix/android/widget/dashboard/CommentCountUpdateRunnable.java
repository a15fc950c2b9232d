/*
 * Writes a comment count into the fragment's count view on the UI thread. A count of zero clears
 * the text instead of showing 0.
 */
package com.quarorix.android.widget.dashboard;

final class CommentCountUpdateRunnable implements Runnable {
    final CommentReceiver receiver;
    final int count;

    CommentCountUpdateRunnable(CommentReceiver receiverIn, int countIn) {
        receiver = receiverIn;
        count = countIn;
    }

    public final void run() {
        if (count == 0) {
            receiver.fragment.commentCountView.setText("");
        } else {
            receiver.fragment.commentCountView.setText("" + count);
        }
    }
}
