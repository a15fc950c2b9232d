/*
 * Loading dialog in a normal or fullscreen style that can show an optional tip. onCreate inflates
 * the loading layout and reveals the tip view only when the message is non-empty and the view
 * exists.
 */
package com.quarorix.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;

public final class ProgressDialog2 extends Dialog {
    private String message;

    public ProgressDialog2(final Context context) {
        super(context, R.style.quarorix_progress_dialog);
    }

    // the byte argument only selects the fullscreen style
    public ProgressDialog2(final Context context, final byte fullscreenFlag) {
        super(context, R.style.quarorix_progress_dialog_fullscreen);
    }

    /**
     * Takes any theme together with a message.
     */
    private ProgressDialog2(final Context context, final int theme,
            final String msg) {
        super(context, theme);
        this.message = msg;
    }

    /**
     * Uses the normal style. The fullscreen constructor sets no message, so it never shows a tip.
     */
    public ProgressDialog2(final Context context, final String msg) {
        super(context, R.style.quarorix_progress_dialog);
        this.message = msg;
    }

    
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_layout);
        // With no message, the tip view keeps the visibility it has in the layout.
        if(!TextUtils.isEmpty(this.message)) {
            TextView tips = (TextView) this.findViewById(R.id.custom_progress_tips);
            if(tips != null) {
                tips.setVisibility(View.VISIBLE);
                tips.setText(this.message);
            }
        }
    }

}
