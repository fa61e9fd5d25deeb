/*
 * Builds the two halves of a stock table from RowData maps: a left view with name, code and price,
 * and a right view rebuilt with one equal-width cell per column. Each bound view is stored in a
 * map by position. Touch listeners on both halves set selectedIndex, so applyHighlight and
 * resetHighlight can restyle both halves of the selected row together. The highlighted flag makes
 * the two methods alternate: apply acts only when not highlighted, and reset acts only when
 * highlighted.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StockTableAdapter extends TableBaseAdapter
{
  private final LayoutInflater inflater;
  private boolean enabled = true;
  private static final TextView emptyView = null;
  /**
   * Background that resetHighlight restores on the selected row.
   */
  protected int selectedColor = AppSettings.upColor;
  /**
   * Maps a row position to the view last bound for it; entries are overwritten on rebind and are
   * not removed here.
   */
  protected Map leftRowViews = new HashMap();
  protected Map rightRowViews = new HashMap();
  /**
   * -1 means no row is selected; the row touch listeners set it.
   */
  int selectedIndex = -1;
  protected boolean highlighted = false;

  public StockTableAdapter(Context paramContext, List paramList)
  {
    super(paramList);
    this.inflater = LayoutInflater.from(paramContext);
  }

  private synchronized int getSelectedIndex()
  {
    return this.selectedIndex;
  }

  public final View createLeftView(List rows, int index, View paramView, ViewGroup paramViewGroup)
  {
    // Inflates without attaching, so the parent's layout params are applied while the list keeps
    // control of adding the view.
    if (paramView == null)
      paramView = this.inflater.inflate(R.layout.leftpartrow, paramViewGroup, false);
    RowData localRowData = (RowData)rows.get(index);
    TextView localTextView1 = (TextView)paramView.findViewById(R.id.name);
    TextView localTextView2 = (TextView)paramView.findViewById(R.id.code);
    TextView localTextView3 = (TextView)paramView.findViewById(R.id.price);
    String s1;
    String s2;
    String s3;
    boolean hasAlert;
    // Missing color keys fall back to -1, which as a color int is opaque white.
    int stockname = localRowData.getInt("column0_onecolor");
    int stockcode = localRowData.getInt("column0_twocolor");
    int curprice = localRowData.getInt("column0_threecolor");
    s1 = localRowData.getString("column0_one");
    s2 = localRowData.getString("column0_two");
    s3 = localRowData.getString("column0_three");
    
    if (localRowData.values != null) hasAlert = ((Boolean)localRowData.values.get("column0_hasalert")).booleanValue();else hasAlert =false;
    // The else branch clears the background so a recycled view does not keep an earlier row's
    // alert mark.
    if (hasAlert)
    {
      localTextView1.setBackgroundResource(R.drawable.tx_bg_alertpoint);
    }
    else localTextView1.setBackgroundDrawable(null);
    
    Long infoId = localRowData.getLong("column0_infoid");
    // The name is trimmed only for rows that carry a positive info id.
    if (infoId != null && infoId > 0 && s1 != null) {
    	s1 = s1.trim();
    }
    localTextView1.setText(s1);
    localTextView1.setTextColor(stockname);
    localTextView1.getPaint().setFakeBoldText(true);
    localTextView2.setTextColor(stockcode);
    localTextView2.getPaint().setFakeBoldText(true);
    localTextView2.setText(s2);
    // The price view is optional, so layouts without that id still bind.
    if (localTextView3 != null)
    {
      localTextView3.setTextColor(curprice);
      localTextView3.setText(s3);
      localTextView3.getPaint().setFakeBoldText(true);
    }
    paramView.setOnTouchListener(new LeftRowTouchListener(this, index));
    // Stored by position so the highlight methods can find this half of the row.
    this.leftRowViews.put(index, paramView);
    
    
    
    return paramView;
  }

  public final void applyHighlight(View paramView)
  {
    if (this.highlighted)
      return;
    // Both halves must be found; if either is missing nothing is painted, yet the flag is still
    // set.
    View localView1 = (View)this.leftRowViews.get(getSelectedIndex());
    View localView2 = (View)this.rightRowViews.get(getSelectedIndex());
    Drawable localDrawable = paramView.getResources().getDrawable(R.drawable.bluebg5);
    if ((localView1 != null) && (localView2 != null))
    {
      localView1.setBackgroundDrawable(localDrawable);
      localView2.setBackgroundDrawable(localDrawable);
    }
    this.highlighted = true;
  }

  public final View createRightView(List rows, int index, View paramView, ViewGroup parent)
  {
	ViewGroup localViewGroup = null;
    if (paramView == null)
      paramView = this.inflater.inflate(R.layout.rightpartrow, parent, false);
    // Old cells are removed so each bind rebuilds the row from the current column count.
    if ((paramView != null) && ((paramView instanceof ViewGroup)))
    {
      ((ViewGroup)paramView).removeAllViews();
      localViewGroup = (ViewGroup)paramView;
    }
    if (localViewGroup == null)
      return paramView;
    RowData localRowData = (RowData)rows.get(index);
    int paramViewBg = localRowData.getColumnCount();
    // Compared later by absolute value, so a sort id of -3 matches a column id of 3 as well as -3.
    int k = localRowData.getShort("m_sSortID");
    Context localContext = paramView.getContext();
    for (int m = 0; m < paramViewBg; m++)
    {
      // Match-parent with weight 1 splits the row width evenly among the columns.
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
      localLayoutParams.weight = 1.0F;
      TextView localTextView = new TextView(localContext);
      localTextView.setPadding(0, 0, 0, 0);
      localTextView.setLayoutParams(localLayoutParams);
      localTextView.setGravity(17);
      localTextView.getPaint().setFakeBoldText(true);
      // the sort column is drawn larger
      if (Math.abs(localRowData.getShort("cgrid_column_ID" + m)) == Math.abs(k))
        localTextView.setTextSize(19.0F);
      else
        localTextView.setTextSize(17.0F);
      // Running cell number: in a 12-column table, column 5 of row 2 gets the tag "29".
      localTextView.setTag(""+(index * paramViewBg + m));
      int i1 = localRowData.getInt("cgrid_column" + m + "color");
      localTextView.setText(localRowData.getString("cgrid_column" + m));
      localTextView.setTextColor(i1);
      if (localViewGroup != null)
        localViewGroup.addView(localTextView);
    }
    paramView.setOnTouchListener(new RightRowTouchListener(this, index));
    
    this.rightRowViews.put(index, paramView);
    return paramView;
  }

  public final void resetHighlight()
  {
    // Reset does nothing when no row is selected or no highlight is active.
    if ((getSelectedIndex() == -1) || (!this.highlighted))
      return;
    // Row 0 keeps its highlight and the flag stays set, so applyHighlight keeps returning early
    // until a later reset succeeds.
    if (getSelectedIndex() == 0) {
      return;
    }
    View localView1 = (View)this.leftRowViews.get(getSelectedIndex());
    View localView2 = (View)this.rightRowViews.get(getSelectedIndex());
    int i = selectedColor;
    if ((localView1 != null) && (localView2 != null))
    {
      localView1.setBackgroundColor(i);
      localView2.setBackgroundColor(i);
    }
    this.highlighted = false;
  }
}
