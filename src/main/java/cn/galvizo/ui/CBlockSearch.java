/*
 * Searches for stocks by keyword and lists the matches. writeState sends a type byte, a length
 * byte and the keyword bytes, and getPageType returns the same byte count. readResponse fills
 * items from the reply and posts SearchResultPoster through the handler. onLoadData then builds a
 * title row once and refills a ListView from items. The list has two columns for an exact search
 * and one for a fuzzy one. toggleSelection flips an item's selected flag from a list click and
 * redraws its radio icon.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CBlockSearch extends CBlock
{
    //请求数据用的参数
    protected byte[] keyword = null;                  //查询关键字
    /**
     * Sent as the first byte of the request; -1 until it is set or inherited.
     */
    protected byte typeCode = -1;                      //查询股票的类型
    protected boolean fuzzy = false;                   //是否模糊匹配
    protected CBlockAddZXG addZxgBlock = null;
    protected AlertDialog dialog = null;
    protected ImageView imageView = null;

    //查询结果相关参数
    protected int selectedIndex = 0;                   //选择第几个记录
    /**
     * Null until a reply is parsed; an empty array means nothing matched and makes onLoadData show
     * the not-found text.
     */
    protected StockItem items[] = null;                //查询结果记录
    /**
     * Carried over only through inheritFrom.
     */
    int pageIndex = 0;
    private String matchTitle = "匹配股票";
    // 从添加自选股页面打开时, 点击只勾选不打开股票
    protected boolean addMode = false;
    // 未找到的提示只弹出一次
    boolean notFoundShown = false;

	// 定义查询结果的适配器
	protected SearchResultAdapter adapter = null;
	// 保存查询结果内容的数组
	protected ArrayList rows = null;
	// 用于显示查询结果
	protected ListView listView = null;
	// 用于显示列表的标题行
	protected LinearLayout titleLayout = null;
	// 列表的列数
	protected int columnCount = 2;

    public CBlockSearch(Context context)
    {
        super(context);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs XML传过来的属性
     */
    public CBlockSearch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

	/**
     * 生成指定列数的linearLayout
     */
    private LinearLayout createColumns(int columnCount)
    {

        // Builds a horizontal row of equal-weight TextViews: column 0 aligned left, column 1
        // aligned right, and any further columns left at default gravity.
        LinearLayout linearLayout;
        linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(5, 0, 5, 0);

        for (int i = 0; i < columnCount; i++)
        {
            TextView textView;

            textView = new TextView(getContext());

            // 第一列靠左，第二列居右。
            if (i == 0) // 第一列靠左
            	textView.setGravity(Gravity.LEFT);
            else
            if (i == 1) // 第二列居右
            	textView.setGravity(Gravity.RIGHT);

            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            layoutParams.topMargin = 3;
            layoutParams.leftMargin = 2;
            layoutParams.rightMargin = 2;
            layoutParams.bottomMargin = 3;
            textView.setLayoutParams(layoutParams);
            textView.setClickable(true);
            textView.setTextSize(AppSettings.lineHeight - 2);
            linearLayout.addView(textView);
        }
        return linearLayout;
    }

    // 切换列表项的选中状态，并刷新选中图标
    static void toggleSelection(CBlockSearch search, View view, int position)
    {
        // The flag flips only for an item that exists and is not already in the watchlist, but the
        // icon is redrawn either way, so watchlisted items keep their current state.
        ImageView selectedImage = (ImageView) view.findViewById(R.id.csearch_selectedimg);
        if (selectedImage != null)
        {
            if (search.items[position] != null && !search.checkInWatchlist(search.items[position].id))
            {
                search.items[position].selected = !search.items[position].selected;
            }
            selectedImage.setBackgroundDrawable(search.getResources().getDrawable(
                    search.items[position].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off));
        }
    }

	@Override
	public final void onLoadData()
    {

			// The title row is built only once; fuzzy at that moment fixes its column count, two
			// for exact and one for fuzzy.
			if (titleLayout == null && !fuzzy)
	        {
	        	// 生成列表标题
				titleLayout = createColumns(2);
				titleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));
				addView(titleLayout);
	
	        }
	        else
	        if (titleLayout == null)
	        {
	        	// 生成列表标题
	        	titleLayout = createColumns(1);
				titleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));
				addView(titleLayout);
	
	        }
			
        if (titleLayout != null)
        {
            // The fuzzy branch touches only child 0, matching the single column built for fuzzy
            // results.
            if (items != null && items.length == 0)
            {
            	((TextView) titleLayout.getChildAt(0)).setText(new String(keyword) + "匹配不成功，请重新输入。");
            }
            else
            if (!fuzzy)
            {
                // 标题行
    			((TextView) titleLayout.getChildAt(0)).setText(matchTitle);
    			((TextView) titleLayout.getChildAt(0)).setTextColor(AppSettings.flatColor);
    			((TextView) titleLayout.getChildAt(1)).setText("股票代码");
    			((TextView) titleLayout.getChildAt(1)).setTextColor(AppSettings.flatColor);
            }
            else
            {
                // 标题行
    			((TextView) titleLayout.getChildAt(0)).setText(new String(keyword) + "匹配模糊，请选择。");
    			((TextView) titleLayout.getChildAt(0)).setTextColor(AppSettings.flatColor);
            }
        }
		
        // The list view is created once; rows is cleared and refilled on every load.
        if (items != null)
        {
        	if (listView == null)
            {
                // list row
                listView = createListView();
                listView.setLongClickable(true);
                addView(listView);
            }

            if (rows == null)
            {
                rows = new ArrayList();
            }
            rows.clear();

            // 将查询结果保存到rows数组中
            CellPainter cellPainter = new CellPainter(null);
            // Null slots are skipped, so a row's position can differ from its index in items when
            // a parse stopped partway.
            for (int i=0; i<items.length; i++)
            {
            	if (items[i] == null)
                    continue;
            	HashMap map = new HashMap();
            	map.put("csearch_column0", items[i].name);
            	// The painter's type is set to -2 before each value, and getText turns the item id
            	// into the second column's text.
            	cellPainter.type = -2;
            	cellPainter.value = items[i].id;
            	map.put("csearch_column1", cellPainter.getText());
                // Only the row whose items index equals selectedIndex is flagged as selected.
                map.put("csearch_isSelected", (selectedIndex == i) ? 1 : 0);
                rows.add(map);
            }

            // The adapter is created once and keeps a reference to the same rows list, so
            // refilling that list and notifying is enough; the layout is chosen by fuzzy at
            // creation.
            if (adapter == null)
            {
                adapter = new SearchResultAdapter
                (
                    this,
                    getContext(),
                    rows,
                    (fuzzy) ? R.layout.csearch_list1 : R.layout.csearch_list,
                    new String[]{"csearch_column0", "csearch_column1"},
                    new int[]{R.id.csearch_column0, R.id.csearch_column1}
                );
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

            listView.requestLayout();
            listView.invalidate();

            // The click listener is set again on every load.
            listView.setOnItemClickListener(new SearchItemClickListener(this));
        }
    }

	@Override
	public final int getPageType()
	{
		// Counts the request bytes: one type byte, one length byte and the keyword, so a 6-byte
		// keyword gives 8.
		return 2 + keyword.length;
	}

	// 获取登录类型
	@Override
	public final short getLoginType()
	{
		// Returns 0 once a reply has been read; otherwise it returns the request code 25003.
		return isDataSent ? 0 : (short) 25003;
	}

	@Override
	protected final void onDrawContent(Canvas canvas)
	{
	}

	@Override
	 public final void writeState(DataOutputStream out)
	{
	        try
	        {
	            // Request layout: type byte, keyword length as one byte, then the keyword bytes;
	            // an exception is caught and ignored.
	            out.writeByte(typeCode);
	            int copyLen = keyword.length;
	            out.writeByte((byte) copyLen);
	            out.write(keyword, 0, copyLen);
	        }
	        catch (Exception e)
	        {
	        }
	}

	@Override
	public final boolean inheritFrom(CBlock block)
	{

		boolean loaded = false;

		if ((block instanceof CBlockSearch) && super.inheritFrom(block))
		{
			CBlockSearch search = (CBlockSearch) block;
			// The keyword, items and dialog are shared by reference with the source page, not
			// copied; list views are rebuilt by onLoadData.
			keyword = search.keyword;
			typeCode = search.typeCode;
			fuzzy = search.fuzzy;
			addZxgBlock = search.addZxgBlock;
			dialog = search.dialog;
			selectedIndex = search.selectedIndex;
			items = search.items;
			pageIndex = search.pageIndex;
			matchTitle = search.matchTitle;
			loaded = true;
		}

		return loaded;
	}

    @Override
    public final boolean readResponse(DataInputStream in, RequestThread thread)
    {
        try
        {
            // Cleared first; if parsing fails partway, items keeps its length with null slots,
            // which onLoadData skips.
            items = null;
            // Reply layout: a short count, then for each item an int id and a string name; each
            // name is also passed to AppSettings.updateName.
            int itemCount = in.readShort();
            items = new StockItem[itemCount];
            for (int i = 0; i < itemCount; i++)
            {
                items[i] = new StockItem(in.readInt(), AppSettings.readString(in));

                AppSettings.updateName(items[i].id, items[i].name);
            }
            isDataSent = true;
            thread.stopped = true;
        }
        catch (Exception e)
        {
        }
        // Posted even when parsing failed, so the page refreshes with whatever items holds.
        handler.post(new SearchResultPoster(this));

        return true;
    }
}
