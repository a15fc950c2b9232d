package com.quarorix.android.video.ui;

import android.view.Gravity;
import android.view.View;

final class ShowTipClickListener implements View.OnClickListener {


    final CamcorderFragment this$0;
    final View val$recordButton;


    ShowTipClickListener(CamcorderFragment camerafragment, View view) {

        this$0 = camerafragment;

        val$recordButton = view;

    }


    @Override
    public final void onClick(View v) {

        // The session is paused before the hint popup opens; the popup is given the session and
        // hintListener.
        this$0.recordingSession.pause();


        RecordHintPopup recordHintPopup = new RecordHintPopup(this$0.getActivity(), this$0.recordingSession, this$0.hintListener);
        // Placed at the window's top-left corner; the record button only supplies the window
        // token.
        recordHintPopup.showAtLocation(val$recordButton, Gravity.LEFT | Gravity.TOP, 0, 0);
    }


}
