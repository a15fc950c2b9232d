/*
 * Builds a bottom action sheet from PopupItem entries collected by the add methods and their
 * aliases. showMenu rebuilds the button list from those entries on every call, picks each button's
 * background by its position, and then shows the window at the bottom with a show animation.
 * dismiss plays the hide animation only. PopupAnimationListener then posts PopupDismissRunnable,
 * which calls superDismiss to close the window. Items must be added before showMenu, and nothing
 * here removes them, so a later add also appears on the next show.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public final class ActionDialog extends PopupWindow {
   private ViewGroup menuContainer;
   private ViewGroup actionList;
   private Button closeButton;
   /**
    * Kept in insertion order, which is the order on screen; every showMenu call renders all
    * entries added so far.
    */
   private List<PopupItem> items;
   private View contentView;
   private Context context;
   /**
    * Loaded once and reused by every dismiss; its listener is what finally closes the window.
    */
   private Animation hideAnimation;

   public ActionDialog(Context context) {
      super(context);
      this.items = new ArrayList<>();
      this.context = context;
      this.contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.quarorix_popup_window, null);
      this.setContentView(this.contentView);
      // Both dimensions are MATCH_PARENT, so the content view covers the screen and can take taps
      // outside the menu for the background dismiss.
      this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      this.setFocusable(true);
      this.setBackgroundDrawable(new ColorDrawable(-1342177280));
      this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_window_hide);
      // The listener gets the content view so it can post the final dismissal on it.
      this.hideAnimation.setAnimationListener(new PopupAnimationListener(this, this.contentView));
      this.menuContainer = (ViewGroup)this.contentView.findViewById(R.id.popup_menu);
      this.actionList = (ViewGroup)this.contentView.findViewById(R.id.action_list);
      this.closeButton = (Button)this.contentView.findViewById(R.id.close_btn);
      // Fake bold is forced as well in case the typeface lacks a bold face.
      this.closeButton.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
      this.closeButton.getPaint().setFakeBoldText(true);
      this.closeButton.setOnClickListener(new PopupCloseClickListener(this));
      this.contentView.setOnClickListener(new PopupBackgroundClickListener(this));
   }

   // Adds a divider before every item except the first
   private void addSplit(boolean isEmpty) {
      if(!isEmpty) {
         View split = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.popup_window_split, null);
         // The divider is 1dp tall, converted to pixels, and spans the full width.
         this.actionList.addView(split, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1.0F)));
      }

   }

   public final void showMenu() {
      // Clearing first keeps repeated shows from stacking duplicate views, and it detaches custom
      // views so they can be added again.
      this.actionList.removeAllViews();

      for(int showanim = 0; showanim < this.items.size(); ++showanim) {
         PopupItem item = this.items.get(showanim);
         if(item.customView != null) {
            // Custom views get the same divider rule as buttons, and they keep their own height
            // through WRAP_CONTENT.
            this.addSplit(showanim == 0);
            this.actionList.addView(item.customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         } else {
            Button actionItem = new Button(this.actionList.getContext());
            // Background depends on the button's position in the list
            if(showanim == this.items.size() - 1) {
               if(showanim == 0) {
                  actionItem.setBackgroundResource(R.drawable.popup_window_selector_single);
               } else {
                  actionItem.setBackgroundResource(R.drawable.popup_window_selector_last);
               }
            } else if(showanim != 0) {
               actionItem.setBackgroundResource(R.drawable.popup_window_selector);
            } else {
               actionItem.setBackgroundResource(R.drawable.popup_window_selector_first);
            }

            actionItem.setText(item.label);
            actionItem.setTextColor(this.context.getResources().getColor(item.colorRes));
            actionItem.setTextSize(18.0F);
            this.addSplit(showanim == 0);
            this.actionList.addView(actionItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44.0F)));
            // The item's listener is attached unchanged, so tapping a button does not close the
            // sheet unless that listener calls dismiss.
            actionItem.setOnClickListener(item.clickListener);
         }
      }

      // The animation is loaded fresh on each show and set rather than started, so it runs when
      // the container is next drawn.
      Animation showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.popup_window_show);
      this.menuContainer.setAnimation(showAnimation);
      // The content view is only the anchor for the window; bottom and centre gravity with zero
      // offsets place the full-size window.
      this.showAtLocation(this.contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      this.contentView.requestFocus();
   }

   public final void addCustomItem(View customView) {
      this.items.add(new PopupItem(customView));
   }

   public final void addItem(String label, View.OnClickListener listener) {
      this.items.add(new PopupItem(label, R.color.popup_btn_font, listener));
   }

   public final void addRedItem(String label, View.OnClickListener listener) {
      this.items.add(new PopupItem(label, R.color.red, listener));
   }

   // The names other screens call these by: plain actions and the keep choice are addItem, the
   // delete, leave and discard choices addRedItem, and each show is showMenu.
   public final void addAction(String label, View.OnClickListener listener) {
      addItem(label, listener);
   }

   public final void setPositiveButton(String label, View.OnClickListener listener) {
      addItem(label, listener);
   }

   public final void setTempSaveButton(String label, View.OnClickListener listener) {
      addItem(label, listener);
   }

   public final void addDestructiveItem(String label, View.OnClickListener listener) {
      addRedItem(label, listener);
   }

   public final void addDangerItem(String label, View.OnClickListener listener) {
      addRedItem(label, listener);
   }

   public final void setNegativeButton(String label, View.OnClickListener listener) {
      addRedItem(label, listener);
   }

   public final void setDiscardButton(String label, View.OnClickListener listener) {
      addRedItem(label, listener);
   }

   public final void show() {
      showMenu();
   }

   public final void showDialog() {
      showMenu();
   }

   public final void showActions() {
      showMenu();
   }

   // Plays the hide animation; the window is really dismissed when it ends
   public final void dismiss() {
      this.menuContainer.startAnimation(this.hideAnimation);
   }

   /**
    * Closes the window without the animation. Calling dismiss again during the hide animation only
    * restarts the animation.
    */
   final void superDismiss() {
      super.dismiss();
   }
}
