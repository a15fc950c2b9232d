/*
 * Toggles whether a share website is selected by default for the post, flipping its defaultSel
 * flag and restyling its name and icon to match.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.ShareWebsite;

final class PostShareToggleListener
        implements View.OnClickListener
{
    final PostActivity activity;
    final ShareWebsite website;
    final TextView nameView;
    final ImageView checkIcon;

    PostShareToggleListener(PostActivity activity, ShareWebsite shareWebsite, TextView nameView, ImageView unselectedIcon) {
        super();
        this.activity = activity;
        this.website = shareWebsite;
        this.nameView = nameView;
        this.checkIcon = unselectedIcon;
    }

    public final void onClick(View view) {
        // Going from selected to unselected uses the normal_text_font colour and the unselected
        // image; the reverse uses normal_textcolor and getImgId.
        if (website.isDefaultSel()) {
            website.setDefaultSel(false);
            nameView.setTextColor(activity.getResources().getColor(R.color.normal_text_font));
            // checkIcon may be null, in which case only the text colour changes.
            if (checkIcon != null) {
                checkIcon.setImageResource(website.getUnSelImgId());
            }
        }
        else {
            website.setDefaultSel(true);
            nameView.setTextColor(activity.getResources().getColor(R.color.normal_textcolor));
            if (checkIcon != null) {
                checkIcon.setImageResource(website.getImgId());
            }
        }
    }
}
