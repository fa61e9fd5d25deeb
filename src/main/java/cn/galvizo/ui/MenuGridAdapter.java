/*
 * Adapter that turns the menu's list of item maps into icon-over-text views. Each map holds an
 * Integer under item_id, which serves both as the top drawable resource and as the view id, and a
 * String under item_name, which becomes the label.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.HashMap;

public final class MenuGridAdapter extends BaseAdapter {

   final CBlockMenu2 menu;
   Context context = null;


   public MenuGridAdapter(CBlockMenu2 menu, Context context) {
      this.menu = menu;
      this.context = context;
   }

   @Override
   public final int getCount() {
      return this.menu.menuItems.size();
   }

   @Override
   public final Object getItem(int position) {
      // Returns the item_id drawable id rather than the map, so callers of getItem receive an
      // Integer.
      return ((Integer)((HashMap)this.menu.menuItems.get(position)).get("item_id")).intValue();
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      TextView textView;
      // A position past the end of the list yields null instead of throwing.
      if(position >= this.menu.menuItems.size()) {
         textView = null;
      } else {
         HashMap item = (HashMap)this.menu.menuItems.get(position);
         int itemId = ((Integer)item.get("item_id")).intValue();
         String itemName = (String)item.get("item_name");
         Context context = this.context;
         Activity activity;
         // The menutext layout can only be inflated through an Activity's inflater; a plain
         // Context falls back to a bare TextView.
         if(context instanceof Activity) {
            activity = (Activity)context;
         } else {
            activity = null;
         }

         if(activity != null) {
            textView = (TextView)activity.getLayoutInflater().inflate(R.layout.menutext, null);
         } else {
            textView = new TextView(context);
         }

         // Both dimensions are wrap-content, so each cell sizes itself to its icon and label.
         textView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
         textView.setCompoundDrawablesWithIntrinsicBounds(0, itemId, 0, 0);
         // Setting the view id to the drawable id lets MenuItemSelectListener recover the item
         // from view.getId().
         textView.setId(itemId);
         textView.setTextSize(15.0F);
         textView.setText(itemName);
      }

      return textView;
   }
}
