/*
 * Shows the cached watchlist from AppSettings.stockNameCache for reordering and removal.
 * buildItems copies the cache into stockCopy and turns each copy into a row map for
 * ZXGEditAdapter. removeAt sends a delete through CZXGOperator when an account id exists.
 * Otherwise it calls removeStocks, which changes the cache directly and rebuilds the rows. While
 * editing is true, tryZXGAction clears the flag and submits the whole cache with operation code 2,
 * and Back triggers it for account holders instead of leaving.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.ymListView;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CBlockZXGEdit extends CBlock
{
	// 控件
	private ymListView listView;

	ZXGEditAdapter listAdapter;
	List itemData;
	private String[] itemKeys = new String[]{"name","code","id"};
	private int[] itemViewIds = new int[]{R.id.ZXG_Edit_List_Item_Switch,R.id.ZXG_Edit_List_Item_name,
	  R.id.ZXG_Edit_List_Item_ID,R.id.ZXG_Edit_List_Item_drag_parent,R.id.ZXG_Edit_List_Item_drag};

	// 删除列表
	Vector pendingRemovals = new Vector();
	// 自选股列表副本
	private Vector stockCopy;
	// 处于编辑状态
	protected boolean editing = false;

	public CBlockZXGEdit(Context context)
	{
		super(context);
		titleName = "自选股编辑";
	}

	public CBlockZXGEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		titleName = "自选股编辑";
	}

	public CBlockZXGEdit(Context context, CBlock child)
	{
		super(context, child);
		titleName = "自选股编辑";
	}

	@Override
	public final void initViews()
	{
		super.initViews();

		listView = (ymListView) findViewById(R.id.ZXG_Edit_List);

		// Rows must exist before the adapter is created because itemData is passed to it.
		buildItems();

		listAdapter = new ZXGEditAdapter(this, getContext(), itemData, itemKeys, itemViewIds);
		listView.setAdapter(listAdapter);
		listView.setSwapListener(new ZXGEditMoveListener(this));
		listView.setOnItemClickListener(new ZXGEditItemClickListener(this));
		// 隐藏菜单按钮
		ImageButton menuImgButton = (ImageButton) findViewSafe(R.id.title_cxgp);
		if (menuImgButton != null)
			menuImgButton.setVisibility(View.GONE);
		// 加号按钮
		ImageButton editButton = (ImageButton) findViewSafe(R.id.title_fresh);
		if (editButton != null)
		{
			editButton.setImageResource(R.drawable.zxg_add_add);
			editButton.setOnClickListener(new ZXGEditCancelListener(this));
		}
		// 左上标题栏按钮
		TextView titleButton = (TextView) findViewSafe(R.id.title_logo);
		if (titleButton != null)
		{
			titleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.zxg_edit_entrance));
			titleButton.setText("完成");
			titleButton.setVisibility(View.VISIBLE);
			titleButton.setOnClickListener(new ZXGEditOkListener(this));
		}

		onShow();
	}

	private void buildItems()
	{
		stockCopy = new Vector();
		// 没数据就更新一下索引
		if (AppSettings.stockNameCache.size() <= 0)
			AppSettings.resetIndexList(AppSettings.stockNameCache);
		Iterator it = AppSettings.stockNameCache.iterator();
		while (it.hasNext())
		{
			StockItem next = (StockItem) it.next();
			stockCopy.add(new StockItem(next.id, next.name));
		}
		// 刷新列表数据
		if (itemData == null)
			itemData = new ArrayList();
		itemData.clear();
		CellPainter pc = new CellPainter(null);
		pc.type = -2;
		it = stockCopy.iterator();
		while (it.hasNext())
		{
			StockItem next = (StockItem) it.next();
			HashMap map = new HashMap();
			map.put(itemKeys[0], next.name);
			pc.value = next.id;
			map.put(itemKeys[1], pc.getText());
			// Each row carries the name, the code formatted by CellPainter and the raw id as a
			// string.
			map.put(itemKeys[2], String.valueOf(next.id));
			itemData.add(map);
		}
	}

	@Override
	public final void onShow()
	{
		setTitleText(titleName);
	}

	public final void beginOperation()
	{
		// Returns at once without an account or when zxgDataChanged is already set; setting it
		// before the request keeps a second call from sending another operation 3.
		if (hasAccountId() == false || CZXGOperator.zxgDataChanged == true)
			return;

		CZXGOperator.zxgDataChanged = true;
		CZXGOperator zxg = new CZXGOperator(getContext(), this);
		zxg.operateWithoutItems(3);
	}

	@Override
	public final void showLoading()
	{
		beginOperation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean flag = false;
		// Back while editing with an account submits the edit and consumes the key; any other key,
		// or Back otherwise, goes to the base class.
		if (msg.getKeyCode() == KeyEvent.KEYCODE_BACK && hasAccountId() && editing)
		{
			tryZXGAction();
			flag = true;
		}
		else
			flag = super.onKeyDown(keyCode, msg);
		return flag;
	}

	// 从本地数据中移除股票
	protected final void removeAt(int index)
	{
		// Out-of-range indexes do nothing; e.g. index 4 with four cached stocks is skipped.
		if (index >= 0 && index < AppSettings.stockNameCache.size())
		{
			StockItem stock = (StockItem) AppSettings.stockNameCache.get(index);

			// 标记正在操作
			CZXGOperator.zxgLoading = true;
			if (hasAccountId())
			{
				CZXGOperator zxg = new CZXGOperator(getContext(), this);
				zxg.operate(1, new StockItem[]{stock});
			}
			else
				removeStocks(stock);

			// Without an account, removeStocks has already rebuilt itemData, so this refresh shows
			// the shorter list.
			listAdapter.notifyDataSetChanged();
			// Indexes are stored as Integer objects, so removal uses remove(Object) via
			// Integer.valueOf instead of remove(int), which would drop by position.
			pendingRemovals.remove(Integer.valueOf(index));
		}
	}

	// 编辑状态下提交修改并返回 false，否则返回 true
	@Override
	protected final boolean tryZXGAction()
	{
		boolean retval = false;
		if (editing)
		{
			editing = false;
			// 提交编辑结果
			CZXGOperator zxg = new CZXGOperator(getContext(), this);
			// The whole cache, in its current order, is sent with operation code 2.
			zxg.operate(2, (StockItem[]) AppSettings.stockNameCache.toArray(new StockItem[0]));
		}
		else
			retval = true;
		return retval;
	}

	// 从内存中移除股票
	public final void removeStocks(StockItem... stocks)
	{
		// Only stocks whose id is found in the cache are removed; Vector.remove(Object) then
		// removes the first element equal to the given stock.
		for (StockItem stock : stocks)
			if (AppSettings.indexOfId(AppSettings.stockNameCache, stock.id) >= 0)
				AppSettings.stockNameCache.remove(stock);

		// An emptied cache is reset through resetIndexList, the same step buildItems takes.
		if (AppSettings.stockNameCache.size() == 0)
			AppSettings.resetIndexList(AppSettings.stockNameCache);

		buildItems();
	}
}
