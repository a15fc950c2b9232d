/*
 * Dialog with an optional title, an optional message and up to five buttons, each shown only when
 * a click listener is set for it. Content goes into fields through applyContent or setContent,
 * which behave the same: they set buttons 1, 2 and 5 and clear buttons 3 and 4. onCreate inflates
 * the layout and then hides or fills each view from those fields. populateViews applies the same
 * view logic to an already inflated layout. The only constructor is private, so instances can be
 * made only inside this class.
 */
package com.quarorix.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;

public final class CustomDialog extends Dialog {
    
    private String title;
    private String message;
    /**
     * Button texts and listeners are paired by number. A null listener hides its button whatever
     * its text is.
     */
    private String text1;
    private android.view.View.OnClickListener listener1;
    private String text2;
    private android.view.View.OnClickListener listener2;
    private String text3;
    private android.view.View.OnClickListener listener3;
    private String text4;
    private android.view.View.OnClickListener listener4;
    private String text5;
    private android.view.View.OnClickListener listener5;
    
    private CustomDialog(
            final Context context) {
        super(context, R.style.quarorix_custom_dialog);
    }
    
    /**
     * Stores content for a dialog with buttons 1, 2 and 5. onCreate reads these fields when the
     * dialog is created, so values set later reach the screen only through populateViews.
     */
    private void applyContent(String title2, String message2,
            String content1,
            android.view.View.OnClickListener listener1,
            String content2,
            android.view.View.OnClickListener listener2,
            String content5,
            android.view.View.OnClickListener listener5) {
        title = title2;
        message = message2;
        text1 = content1;
        this.listener1 = listener1;
        text2 = content2;
        this.listener2 = listener2;
        // Buttons 3 and 4 are cleared on every call, so content from an earlier call cannot keep
        // them visible.
        text3 = null;
        listener3 = null;
        text4 = null;
        listener4 = null;
        text5 = content5;
        this.listener5 = listener5;
        
    }
    
    /**
     * Relies on the layout that onCreate sets; before setContentView the lookups find none of
     * these views. Use it to refresh the views after content changes.
     */
    private void populateViews() {
        LinearLayout txtLayout = (LinearLayout) findViewById(R.id.layout_custom_dialog_txt);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_custom_dialog_title);
        TextView titleTextView = (TextView) findViewById(R.id.txt_custom_dialog_title);
        TextView messageTextView = (TextView) findViewById(R.id.txt_custom_dialog_des);
        Button button1 = (Button) findViewById(R.id.btn_custom_dialog_1);
        Button button2 = (Button) findViewById(R.id.btn_custom_dialog_2);
        Button button3 = (Button) findViewById(R.id.btn_custom_dialog_3);
        Button button4 = (Button) findViewById(R.id.btn_custom_dialog_4);
        Button button5 = (Button) findViewById(R.id.btn_custom_dialog_5);
        View view1 = findViewById(R.id.view_btn_space1);
        View view2 = findViewById(R.id.view_btn_space2);
        View view3 = findViewById(R.id.view_btn_space3);
        View view4 = findViewById(R.id.view_btn_space4);
        // When both title and message are empty, the whole text block is hidden; otherwise title
        // and message are shown or hidden separately. TextUtils.isEmpty treats null and "" alike.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            txtLayout.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            }
            if(TextUtils.isEmpty(message)) {
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
            }
        }
        // A button appears only when it has a listener; missing text gives an empty label rather
        // than hiding the button.
        if(listener1 == null) {
            button1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.VISIBLE);
            button1.setText(TextUtils.isEmpty(text1) ? "" : text1);
            button1.setOnClickListener(listener1);
        }
        if(listener2 == null) {
            button2.setVisibility(View.GONE);
            // This hides the same spacer view1 as button 1, so that spacer is hidden when either
            // button 1 or button 2 lacks a listener.
            view1.setVisibility(View.GONE);
        } else {
            button2.setVisibility(View.VISIBLE);
            button2.setText(TextUtils.isEmpty(text2) ? "" : text2);
            button2.setOnClickListener(listener2);
        }
        // Button 4 pairs with spacer view3 and button 3 with view2. Each block touches only its
        // own views, so their order has no effect.
        if(listener4 == null) {
            button4.setVisibility(View.GONE);
            // Spacers are only ever hidden here and never made visible, so a spacer that is not
            // hidden keeps the visibility from the layout.
            view3.setVisibility(View.GONE);
        } else {
            button4.setVisibility(View.VISIBLE);
            button4.setText(TextUtils.isEmpty(text4) ? "" : text4);
            button4.setOnClickListener(listener4);
        }
        if(listener3 == null) {
            button3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            button3.setVisibility(View.VISIBLE);
            button3.setText(TextUtils.isEmpty(text3) ? "" : text3);
            button3.setOnClickListener(listener3);
        }
        if(listener5 == null) {
            button5.setVisibility(View.GONE);
            // Button 5 pairs with spacer view4.
            view4.setVisibility(View.GONE);
        } else {
            button5.setVisibility(View.VISIBLE);
            button5.setText(TextUtils.isEmpty(text5) ? "" : text5);
            button5.setOnClickListener(listener5);
        }
    }
    
    /**
     * Has the same effect as applyContent, including clearing buttons 3 and 4.
     */
    private void setContent(String title2, String message2,
            String text1,
            android.view.View.OnClickListener listener1,
            String text2,
            android.view.View.OnClickListener listener2,
            String text5,
            android.view.View.OnClickListener listener5) {
        title = title2; 
        message = message2;
        this.text1 = text1;
        this.listener1 = listener1;
        this.text2 = text2;
        this.listener2 = listener2;
        this.text3 = null; 
        this.listener3 = null;
        this.text4 = null; 
        this.listener4 = null;
        this.text5 = text5;
        this.listener5 = listener5;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they find nothing.
        this.setContentView(R.layout.quarorix_custom_dialog);
        LinearLayout txtLayout = (LinearLayout) findViewById(R.id.layout_custom_dialog_txt);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_custom_dialog_title);
        TextView titleTextView = (TextView) findViewById(R.id.txt_custom_dialog_title);
        TextView messageTextView = (TextView) findViewById(R.id.txt_custom_dialog_des);
        Button button1 = (Button) findViewById(R.id.btn_custom_dialog_1);
        Button button2 = (Button) findViewById(R.id.btn_custom_dialog_2);
        Button button3 = (Button) findViewById(R.id.btn_custom_dialog_3);
        Button button4 = (Button) findViewById(R.id.btn_custom_dialog_4);
        Button button5 = (Button) findViewById(R.id.btn_custom_dialog_5);
        View view1 = findViewById(R.id.view_btn_space1);
        View view2 = findViewById(R.id.view_btn_space2);
        View view3 = findViewById(R.id.view_btn_space3);
        View view4 = findViewById(R.id.view_btn_space4);
        // This uses the same title and message rules as populateViews.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            txtLayout.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            }
            if(TextUtils.isEmpty(message)) {
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
            }
        }
        // With content from applyContent or setContent, buttons 3 and 4 always have null
        // listeners, so only buttons 1, 2 and 5 can appear.
        if(listener1 == null) {
            button1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.VISIBLE);
            button1.setText(TextUtils.isEmpty(text1) ? "" : text1);
            button1.setOnClickListener(listener1);
        }
        if(listener2 == null) {
            button2.setVisibility(View.GONE);
            // As in populateViews, view1 is hidden when either button 1 or button 2 lacks a
            // listener.
            view1.setVisibility(View.GONE);
        } else {
            button2.setVisibility(View.VISIBLE);
            button2.setText(TextUtils.isEmpty(text2) ? "" : text2);
            button2.setOnClickListener(listener2);
        }
        if(listener4 == null) {
            button4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else {
            button4.setVisibility(View.VISIBLE);
            button4.setText(TextUtils.isEmpty(text4) ? "" : text4);
            button4.setOnClickListener(listener4);
        }
        if(listener3 == null) {
            button3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            button3.setVisibility(View.VISIBLE);
            button3.setText(TextUtils.isEmpty(text3) ? "" : text3);
            button3.setOnClickListener(listener3);
        }
        if(listener5 == null) {
            button5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else {
            button5.setVisibility(View.VISIBLE);
            button5.setText(TextUtils.isEmpty(text5) ? "" : text5);
            button5.setOnClickListener(listener5);
        }
    }

}
