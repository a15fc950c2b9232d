/*
 * Applies the outcome of a LikeRequestThread on the UI thread. It stops the button animation and
 * shows the error toast when the status is not 200. It then re-enables the like layout and redraws
 * the icon and hot count from the fragment's liked state, which the thread has already flipped on
 * success.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class LikeUiUpdateRunnable implements Runnable {

    final LikeRequestThread request;

    LikeUiUpdateRunnable(LikeRequestThread requestIn) {
        request = requestIn;
    }

    public final void run() {
        request.fragment.likeButton.clearAnimation();
        if (request.status != 200) {
            ActivityUtils.sendToastBroadcast(request.fragment.getActivity(), request.errorMessage, false);
        }

        request.fragment.likeLayout.setEnabled(true);
        if (request.fragment.liked) {
            request.fragment.likeButton.setImageResource(R.drawable.dashboard_like_on_default);
        } else {
            request.fragment.likeButton.setImageResource(R.drawable.dashboard_like_off_default);
        }

        request.fragment.updateHotText();
    }
}
