/*
 * Click handler that opens the gallery activity from the camcorder fragment's activity, marking
 * the launch as video and passing along that activity's own launch extras.
 */
package com.quarorix.android.video.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.QuarorixGalleryActivity;

final class GalleryLaunchClickListener implements View.OnClickListener {

    final CamcorderFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), QuarorixGalleryActivity.class);
        intent.putExtra("isVideo", true);
        // Runs after isVideo is set, so an isVideo extra already in the host intent overrides
        // true.
        intent.putExtras(fragment.getActivity().getIntent());
        fragment.startActivity(intent);
    }

    GalleryLaunchClickListener(CamcorderFragment camcorderFragment) {
        fragment = camcorderFragment;
    }
}
