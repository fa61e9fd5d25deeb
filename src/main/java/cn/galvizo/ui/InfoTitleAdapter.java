/*
 * SimpleAdapter over the cinfotitle_list layout that restyles each row's three TextViews after the
 * base class binds their data. The same row maps are kept in rows so getView can check which
 * fields are empty. Gravity starts centered (17) unless alignLeft is called.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

import java.util.List;
import java.util.Map;

public final class InfoTitleAdapter extends SimpleAdapter
{
  final CBlockListInfo info;
  protected int gravity = 17;
  protected List rows = null;

  public InfoTitleAdapter(CBlockListInfo paramCBlockListInfo, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super(paramContext, paramList, R.layout.cinfotitle_list, paramArrayOfString, paramArrayOfInt);
    this.info = paramCBlockListInfo;
    this.rows = paramList;
  }

  public final void alignLeft()
  {
    // Gravity 3 is Gravity.LEFT; it affects rows bound after this call.
    this.gravity = 3;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = this.rows.size();
    Map localMap;
    // An out-of-range position leaves localMap null, and every size rule below then takes its
    // non-empty branch.
    if ((paramInt >= 0) && (paramInt < i))
      localMap = (Map)this.rows.get(paramInt);
    else
      localMap = null;
    ViewGroup localViewGroup = (ViewGroup)super.getView(paramInt, paramView, paramViewGroup);
    TextView localTextView1 = (TextView)localViewGroup.findViewById(R.id.r_row1);
    // A row with no "r_row2" text indents its first line by 10 pixels.
    if ((localMap != null) && ((localMap.get("r_row2") == null) || (localMap.get("r_row2").toString().length() == 0)))
      localTextView1.setPadding(10, 0, 0, 0);
    localTextView1.setGravity(this.gravity);
    localTextView1.setTextColor(AppSettings.ma5Color);
    localTextView1.setTextSize(AppSettings.lineHeight);
    TextView localTextView2 = (TextView)localViewGroup.findViewById(R.id.r_row2);
    localTextView2.setGravity(this.gravity);
    localTextView2.setTextColor(AppSettings.flatColor);
    // An empty second line is shrunk to size 2, which all but hides it; otherwise it is 4 smaller
    // than lineHeight, so a lineHeight of 17 gives 13.
    if ((localMap != null) && ((localMap.get("r_row2") == null) || (localMap.get("r_row2").toString().length() == 0)))
      localTextView2.setTextSize(2.0F);
    else
      localTextView2.setTextSize(-4 + AppSettings.lineHeight);
    TextView localTextView3 = (TextView)localViewGroup.findViewById(R.id.r_row3);
    // The third line is always right-aligned (gravity 5), whatever alignLeft set.
    localTextView3.setGravity(5);
    localTextView3.setTextColor(AppSettings.backgroundColor);
    // The third line follows the same rule: size 2 when "r_row3" is empty, else lineHeight − 6, so
    // 17 gives 11.
    if ((localMap != null) && ((localMap.get("r_row3") == null) || (localMap.get("r_row3").toString().length() == 0)))
      localTextView3.setTextSize(2.0F);
    else
      localTextView3.setTextSize(-6 + AppSettings.lineHeight);
    return localViewGroup;
  }
}
