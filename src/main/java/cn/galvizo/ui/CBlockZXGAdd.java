/*
 * Lets the user search stocks by code or by name and add a result to the watchlist kept in
 * AppSettings.stockNameCache. search stores the keyword, runs queryStocks and rebuilds resultRows,
 * which ZXGAddAdapter shows in the list set up by initViews. A row click goes through
 * addResultItem. It rejects several instrument kinds with a dialog and skips stocks already
 * cached. Otherwise it sends an add through CZXGOperator when hasAccountId() holds, or appends the
 * stock to the local cache. inheritFrom copies keyword, items and title from an earlier block of
 * this type so its results can be shown again.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockZXGAdd extends CBlock
{
	// 控件
	EditText searchEdit;
	private ListView resultList;

	/**
	 * Last non-empty search result as StockItem objects; addResultItem reads it by row position,
	 * and rows are built from it in the same order.
	 */
	Vector items;

	private ZXGAddAdapter resultAdapter;

	private String keyword = "";
	/**
	 * Row maps for the adapter, keyed by itemKeys; the adapter receives this same instance, so it
	 * is cleared and refilled in place rather than replaced.
	 */
	private ArrayList resultRows=new ArrayList();
	private int itemLayoutId = R.layout.cstock_zxg_add_result_lv_item;
	private String[] itemKeys = new String[]{"name", "id"};
	/**
	 * The third entry is the add-button image that addResultItem changes after a click.
	 */
	int[] itemViewIds = new int[]{
			R.id.zxg_add_search_result_name,
			R.id.zxg_add_search_result_id,
			R.id.zxg_add_search_result_addbtn};

	Vector extraItems = new Vector();

	public CBlockZXGAdd(Context context)
	{
		super(context);
	}

	public CBlockZXGAdd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockZXGAdd(Context context, CBlock child)
	{
		super(context, child);
	}

	// 点击结果行：加入自选股，港股、股指期货、基金、板块、债券不能加入
	static void addResultItem(CBlockZXGAdd block, View view, int position)
	{
		// Does nothing before any search has produced items; position is expected to be a valid
		// index into items.
		if (block.items != null)
		{
			StockItem stock = (StockItem) block.items.get(position);
			int id = stock.id;
			// Only stocks outside the rejected kinds and with an id other than 300 go on to be
			// added; any other id falls to the dialog below.
			if (!StockInfo.isHongKong((long) id) && !StockInfo.isIndexFuture((long) id) && !StockInfo.isFund(id)
					&& !StockInfo.isBlock(id) && !StockInfo.isIndexFuture((long) id) && !StockInfo.isBond(id)
					&& id != 300)
			{
				// indexOfId gives a negative value when the id is not cached, so a stock already
				// in the watchlist is not added twice.
				if (AppSettings.indexOfId(AppSettings.stockNameCache, stock.id) < 0)
				{
					// The shared static flag is set before either branch below runs.
					CZXGOperator.zxgLoading = true;
					if (view != null)
					{
						((ImageView) view.findViewById(block.itemViewIds[2]))
								.setImageResource(R.drawable.zxg_add_search_result_addbtn_bg_g);
					}
					// With an account the add goes through CZXGOperator with operation code 0;
					// without one the stock is only appended to the local cache.
					if (hasAccountId())
					{
						CZXGOperator zxg = new CZXGOperator(block.getContext(), block);
						zxg.operate(0, new StockItem[]{stock});
					}
					else
					{
						AppSettings.stockNameCache.add(stock);
						block.showToast("\"" + stock.name + "\" 自选添加成功");
					}
				}
				else
					block.showToast("\"" + stock.name + "\" 已是您的自选股");
			}
			else
			{
				// The label follows the order of the checks above; an id rejected only by the 300
				// test gets an empty label, so the message reads just 不能加入自选.
				String type = StockInfo.isHongKong((long) id) ? "港股"
						: StockInfo.isIndexFuture((long) id) ? "股指期货"
						: StockInfo.isFund(id) ? "基金"
						: StockInfo.isBlock(id) ? "板块" : StockInfo.isBond(id) ? "债券" : "";
				String message = type + "不能加入自选";
				AlertDialog.Builder builder = new AlertDialog.Builder(block.getContext());
				builder.setTitle("温馨提示").setMessage(message).setCancelable(false)
						.setPositiveButton("关闭", new ZXGAddDialogListener(block));
				builder.create().show();
			}
		}
	}

	@Override
	public final boolean inheritFrom(CBlock source)
	{
		// Only another CBlockZXGAdd supplies keyword, items and title; items is the same Vector
		// reference, not a copy.
		if (source != null && source instanceof CBlockZXGAdd)
		{
			CBlockZXGAdd o = (CBlockZXGAdd) source;
			keyword = o.keyword;
			items = o.items;
			titleName = o.titleName;
		}
		return super.inheritFrom(source);
	}

	@Override
	public final void initViews()
	{
		super.initViews();
				
		BlockViewUtil.hideMenuBar(this);

		// Rows are built before the adapter is created, so a block that inherited items shows its
		// earlier results at once.
		buildResultRows();

		// 结果列表
		if (resultList == null)
		{
			resultList = (ListView) findViewById(R.id.zxg_add_result_list);
			resultList.setOnItemClickListener(new ZXGAddItemClickListener(this));
			resultList.setOnTouchListener(new ZXGAddTouchListener(this));
		}
		if (resultList != null)
		{
			resultAdapter = new ZXGAddAdapter(this,getContext(), resultRows, itemLayoutId, itemKeys, itemViewIds);
			resultList.setAdapter(resultAdapter);
		}

		// 搜索框
		searchEdit = (EditText) findViewById(R.id.zxg_add_edittext);
		if (searchEdit != null)
		{
			disableSoftInput(searchEdit);
			// The keyword is restored before the text watcher is attached, so restoring it does
			// not start a new search.
			if (keyword != null && keyword.length() > 0)
				searchEdit.setText(keyword);
			searchEdit.setOnTouchListener(new ZXGAddSearchTouchListener(this));
			searchEdit.addTextChangedListener(new ZXGAddTextWatcher(this));
		}

		// 清除按钮
		View clearButton = findViewById(R.id.zxg_add_clear);
		if (clearButton != null)
		{
			clearButton.setOnClickListener(new ZXGAddClearListener(this));
		}

		// 隐藏标题栏内容
		View menuButton = findViewSafe(R.id.title_cxgpcontent);
		if (menuButton != null)
			menuButton.setVisibility(View.INVISIBLE);

		// 返回按钮
		TextView returnButton = (TextView) findViewSafe(R.id.title_logo);
		if (returnButton != null)
		{
			returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
			returnButton.setText("返回");
			returnButton.setVisibility(View.VISIBLE);
			returnButton.setOnClickListener(new ZXGAddClickListener(this));
		}

		onShow();
	}

	// 根据输入的搜索关键词进行搜索，然后生成结果行项目数据
	protected final void search(String s)
	{
		keyword = s;

		Vector foundItems = null;
		// Numeric input is always searched; other text is searched only when the activity has a
		// pushManager, otherwise foundItems stays null.
		if (AppSettings.isNumeric(keyword))
			foundItems = queryStocks(keyword);
		else
		{
			// stock全称、首字母搜索
			if (getStockActivity().pushManager != null)
				foundItems = queryStocks(keyword);
		}

		// A null or empty result keeps the previous items, so the list goes on showing the last
		// hits instead of going blank.
		if (foundItems != null && foundItems.size() > 0)
			items = foundItems;

		buildResultRows();
		// resultAdapter is created in initViews, so search must not run before it.
		resultAdapter.notifyDataSetChanged();
	}

	// 根据搜索结果生成行项目数据
	private void buildResultRows()
	{
		// With no items the old rows are left as they are.
		if (items != null && items.size() > 0)
		{
			// One CellPainter is reused for every row; only its value changes, and its text
			// becomes the second column.
			CellPainter pc = new CellPainter(null);
			pc.type = -2;
			resultRows.clear();
			Iterator it = items.iterator();
			while (it.hasNext())
			{
				StockItem next = (StockItem) it.next();
				HashMap map = new HashMap();
				map.put(itemKeys[0], next.name);
				pc.value = next.id;
				map.put(itemKeys[1], pc.getText());
				resultRows.add(map);
			}
		}
	}

	@Override
	public final void onShow()
	{
		setTitleText(titleName);
	}

	public final void beginOperation()
	{

	}

	@Override
	public final void showLoading()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean flag = false;
		// An open keyboard is closed first and the key consumed; only with no keyboard shown does
		// the base class handle the key.
		if (keyboardFrame != null && keyboardFrame.getChildCount() > 0)
		{
			removeKeyboard();
			flag = true;
		}
		else
			flag = super.onKeyDown(keyCode, msg);
		return flag;
	}

	/**
	 * Each stock is checked against the cache as it grows, so a duplicate among the arguments is
	 * added once; e.g. passing A, B, A with an empty cache adds A then B.
	 */
	public static void addStocks(StockItem... stocks)
	{
		for (StockItem stock : stocks)
			if (AppSettings.indexOfId(AppSettings.stockNameCache, stock.id) < 0)
				AppSettings.stockNameCache.add(stock);
	}
}
