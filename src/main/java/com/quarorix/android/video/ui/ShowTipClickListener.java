/*
 * Click handler that pauses the recording session and opens a RecordHintPopup, built with that
 * session and the fragment's hint listener, in the record button's window.
 */
package com.quarorix.android.video.ui;

import android.view.Gravity;
import android.view.View;

final class ShowTipClickListener implements View.OnClickListener {


    final CamcorderFragment fragment;
    final View recordButton;


    ShowTipClickListener(CamcorderFragment camcorderFragment, View view) {

        fragment = camcorderFragment;

        recordButton = view;

    }


    @Override
    public final void onClick(View v) {

        fragment.recordingSession.pause();


        RecordHintPopup recordHintPopup = new RecordHintPopup(fragment.getActivity(), fragment.recordingSession, fragment.hintListener);
        // showAtLocation uses the record button only to find its window. With left-top gravity and
        // zero offsets, the popup sits at that window's top-left corner.
        recordHintPopup.showAtLocation(recordButton, Gravity.LEFT | Gravity.TOP, 0, 0);
    }


}
