/*
 * Maps a tapped menu view to a drawable id and hands it to the menu's handleMenuClick; when
 * nothing matches, -1 is passed on.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.MenuGalleryAdapter;

import com.tencent.emoney.R;

final class MenuItemClickListener implements View.OnClickListener {

   final CBlockMenu menu;

   MenuItemClickListener(CBlockMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      if(view != null) {
         int itemId = -1;
         // When klineType equals zoomLevel, the view must be a TextView whose text matches one of
         // the first four tab titles. The third title maps to the fixed id 100000 rather than to a
         // drawable.
         if(AppSettings.klineType == AppSettings.zoomLevel) {
            // match the tapped tab by its title
            TextView textView = (TextView)view;
            if(MenuGalleryAdapter.tabTitles[0].equals(textView.getText().toString())) {
               itemId = R.drawable.znxg;
            } else if(MenuGalleryAdapter.tabTitles[1].equals(textView.getText().toString())) {
               itemId = R.drawable.zg;
            } else if(MenuGalleryAdapter.tabTitles[2].equals(textView.getText().toString())) {
               itemId = 100000;
            } else if(MenuGalleryAdapter.tabTitles[3].equals(textView.getText().toString())) {
               itemId = R.drawable.tj;
            }
         } else {
            // match the tapped view by its position among its siblings
            for(int index = 0; index < MenuGalleryAdapter.menuIcons.length; ++index) {
               // Every child index below menuIcons.length is checked without stopping early, so
               // the parent needs at least that many children. A tap on the child at index 2, for
               // example, yields menuIcons[2].
               if(((ViewGroup)view.getParent()).getChildAt(index).equals(view)) {
                  itemId = MenuGalleryAdapter.menuIcons[index];
               }
            }
         }

         this.menu.handleMenuClick(itemId);
      }

   }
}
