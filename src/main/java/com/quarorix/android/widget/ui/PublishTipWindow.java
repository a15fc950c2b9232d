/*
 * Full-screen dark popup showing a publish tip whose icon animates each time the popup is shown; a
 * tap anywhere on the tip view closes it. Dismissal notifies the home activity through the same
 * callback the select window uses, then closes at once with no fade.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.activity.TabHomeActivity;

public final class PublishTipWindow extends PopupWindow {

    private View tipView;
    private View iconView;
    private Context context;

    public PublishTipWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tipView = inflater.inflate(R.layout.publish_tip, null);
        this.iconView = tipView.findViewById(R.id.publish_tip_icon);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        // 0xdf000000 is a mostly opaque black that covers the screen behind the tip.
        setBackgroundDrawable(new ColorDrawable(0xdf000000));

        this.tipView.setOnClickListener(new PublishTipCloseListener(this));

        this.setContentView(this.tipView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A fresh animation is loaded on every show, so each showing replays it from the start.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.publish_tip);
        // Unlike startAnimation, setAnimation leaves the start until the icon is next drawn, which
        // happens after the window appears.
        this.iconView.setAnimation(anim);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Notifies the home activity before the base dismiss removes the window.
        if (context instanceof TabHomeActivity) {
            ((TabHomeActivity) context).onPublishWindowDismiss();
        }
        super.dismiss();
    }

}
