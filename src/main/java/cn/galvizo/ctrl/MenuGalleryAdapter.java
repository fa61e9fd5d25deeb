/*
 * Supplies menu items with the icon above the title to a Gallery. It cycles through eight fixed
 * icon and title pairs across a very large range of positions, so scrolling appears to wrap
 * around. Each view is built fresh from the position: it is inflated from a layout when the
 * context is an Activity and created directly otherwise.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

public final class MenuGalleryAdapter extends BaseAdapter
{
  private Context context;
  private int styleId;
  /**
   * Kept in the same order as menuTitles; getView indexes both arrays with the same modulo, so
   * their lengths and order must match.
   */
  public static Integer[] menuIcons = { new Integer(R.drawable.znxg), new Integer(R.drawable.zg), new Integer(R.drawable.dpfx), new Integer(R.drawable.bkjc) ,new Integer(R.drawable.zdpm),new Integer(R.drawable.zlzj),new Integer(R.drawable.gszb),new Integer(R.drawable.nbskt)};
  public static String[] menuTitles = { "智能选股", "诊股" , "市场全景", "板块监测", "涨跌排名", "主力资金", "股市要闻", "培训"};
  public static String[] tabTitles = { "选股", "诊股", "特色", "推荐" };

  /**
   * Reads the first attribute of the gallery style set as a resource id, defaulting to 0, and
   * recycles the TypedArray right after.
   */
  public MenuGalleryAdapter(Context paramContext)
  {
    this.context = paramContext;
    TypedArray paramTypedArray = paramContext.obtainStyledAttributes(StyleableAttrs.galleryAttrs);
    styleId = paramTypedArray.getResourceId(0, 0);
    paramTypedArray.recycle();
  }

  // effectively endless so the gallery can scroll in a loop
  public final int getCount()
  {
    return 1073741823;
  }

  public final Object getItem(int paramInt)
  {
    // The item is the position itself, not a menu entry.
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * paramView is never reused; every call returns a new TextView.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Position 10 gives index 10 % 8 = 2, the third icon and the title "市场全景".
    int i = menuIcons[(paramInt % menuIcons.length)].intValue();
    String str = menuTitles[(paramInt % menuTitles.length)];
    Activity localActivity = null;
    Context localObject = this.context;
    if ((localObject instanceof Activity))
      localActivity = (Activity)localObject;


    TextView localTextView;
    if (localActivity != null) {
      // Inflating with a null root drops any layout params from the XML, which is why params are
      // set below.
      localTextView = (TextView)localActivity.getLayoutInflater().inflate(R.layout.menutext, null);

    }
    else
    {
      localTextView = new TextView(localObject);


    }
    // Wrap-content in both directions, with the text centred and the icon drawn above it.
    localTextView.setLayoutParams(new Gallery.LayoutParams(-2, -2));
    localTextView.setGravity(17);
    localTextView.setCompoundDrawablesWithIntrinsicBounds(0, i, 0, 0);
    localTextView.setTextSize(13.0F);
    localTextView.setText(str);
    return localTextView;
  }
}
