/*
 * Shows a dropdown menu under an anchor view. addItem collects entries as DropdownItem records
 * with white text. showAt places a 50dp button or a custom view for each entry, with a divider
 * between neighbours, then shows the window under the anchor. A click anywhere on the content view
 * dismisses the menu; item buttons run only their own listeners.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu anchored below a view. Items are only collected until showAt builds the views.
 */
public final class MorePopupMenu extends PopupWindow {
   private ViewGroup dropdownMenu;
   private ViewGroup actionList;
   private List<DropdownItem> items;
   private View contentView;
   private Context context;

   public MorePopupMenu(Context context) {
      super(context);
      this.items = new ArrayList<>();
      this.context = context;
      this.contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.quarorix_dropdown_window, null);
      this.setContentView(this.contentView);
      // WRAP_CONTENT, so the popup is sized by its items.
      this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setFocusable(true);
      // A background drawable is set, as with ActionDialog, alongside focusability.
      this.setBackgroundDrawable(new ColorDrawable(0));
      this.dropdownMenu = (ViewGroup)this.contentView.findViewById(R.id.dropdown_menu);
      this.actionList = (ViewGroup)this.contentView.findViewById(R.id.action_list);
      this.contentView.setOnClickListener(new DropdownWindowDismissListener(this));
   }

   private void addCustomItem(View customView) {
      this.items.add(new DropdownItem(customView));
   }

   private void addItem(String label, View.OnClickListener listener, int colorRes) {
      this.items.add(new DropdownItem(label, colorRes, listener));
   }

   // Adds a divider before every item except the first
   private void addSplit(boolean isEmpty) {
      if(!isEmpty) {
         View split = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.quarorix_dropdown_menu_split, null);
         // This divider is 1 raw pixel high, not converted from dp, so it gets thinner on denser
         // screens.
         this.actionList.addView(split, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
      }

   }

   public final void showAt(View anchor, int xoff) {
      // Clearing first makes repeated showAt calls rebuild the list rather than add duplicates.
      this.actionList.removeAllViews();

      for(int i = 0; i < this.items.size(); ++i) {
         DropdownItem item = this.items.get(i);
         if(item.customView != null) {
            this.addSplit(i == 0);
            this.actionList.addView(item.customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         } else {
            Button actionItem = new Button(this.actionList.getContext());
            // Every button gets the same background, whatever its position.
            actionItem.setBackgroundResource(R.drawable.dropdown_window_selector);
            actionItem.setText(item.label);
            actionItem.setTextColor(this.context.getResources().getColor(item.colorRes));
            actionItem.setTextSize(18.0F);
            this.addSplit(i == 0);
            this.actionList.addView(actionItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50.0F)));
            actionItem.setOnClickListener(item.clickListener);
         }
      }

      // The vertical offset is 6dp converted to pixels and negated, which raises the popup to
      // overlap the anchor's bottom edge.
      this.showAsDropDown(anchor, xoff, 0 - DensityUtils.dpToPx(6.0F));
   }

   public final void addItem(String label, View.OnClickListener listener) {
      // Entries from this public method always use white text.
      this.items.add(new DropdownItem(label, R.color.white, listener));
   }
}
