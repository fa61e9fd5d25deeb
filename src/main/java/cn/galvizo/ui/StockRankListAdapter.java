/*
 * Adapter for the CBlockGridBK ranking list that builds each row from a RowData entry in the
 * grid's rowList. Each row shows a bold name and code from the column0 keys, then one weighted,
 * centred cell per data column read from the cgrid_column keys and their color keys. The grid
 * becomes the scroll listener of each row's horizontal scroll view. Both the whole row and its
 * cell area open the item at that position on click and reset their backgrounds on finger-up.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.RowData;
import cn.galvizo.ctrl.VHorizontalScrollView;

import com.tencent.emoney.R;

final class StockRankListAdapter extends BaseAdapter {
	private int layoutId;
	final CBlockGridBK blockGrid;

	public StockRankListAdapter(CBlockGridBK blockGrid) {
		this.layoutId = R.layout.cstock_pm_list_item;
		this.blockGrid = blockGrid;
	}

	public final int getCount() {
		int count = this.blockGrid.rowList.size();
		// at most six rows are shown
		if (this.blockGrid.rowList.size() > 6) {
			count = 6;
		}

		return count;
	}

	public final Object getItem(int position) {
		// Not capped like getCount; the list view asks only for positions below getCount.
		return this.blockGrid.rowList.get(position);
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call; convertView is kept only when inflation returns
		// null.
		View inflated = (ViewGroup)CBlockGridBK.inflate(this.blockGrid.getContext(), this.layoutId, (ViewGroup)null);
		if (inflated != null) {
			convertView = inflated;
		}

		RowData row = (RowData)this.blockGrid.rowList.get(position);
		TextView nameView = (TextView)convertView.findViewById(R.id.pm_item_stockname);
		TextView codeView = (TextView)convertView.findViewById(R.id.pm_item_stockcode);
		String name = row.getString("column0_one");
		String code = row.getString("column0_two");
		int nameColor = row.getInt("column0_onecolor");
		int codeColor = row.getInt("column0_twocolor");
		Long infoId = row.getLong("column0_infoid");
		if (nameView != null) {
			boolean noInfoId = infoId == null;
			// The name is trimmed only when an info id above zero is present and the name is
			// non-null; otherwise it is shown as stored.
			if (noInfoId || infoId <= 0 || (name == null)){
				nameView.setText(name);
			}else {
				nameView.setText(name.trim());
			}

			nameView.getPaint().setFakeBoldText(true);
			nameView.setTextColor(nameColor);
		}
	
		if (codeView != null) {
			codeView.getPaint().setFakeBoldText(true);
			codeView.setTextColor(codeColor);
			codeView.setText(code);
		}

		Context context = convertView.getContext();
		int columnCount = row.getColumnCount();
		VHorizontalScrollView scrollView = (VHorizontalScrollView)convertView.findViewById(R.id.pm_item_scrollview);
		if (scrollView != null) {
			scrollView.setScrollListener(this.blockGrid);
		}

		LinearLayout content = (LinearLayout)convertView.findViewById(R.id.pm_item_content);
		if (content != null) {
			// Clears any cells already in the layout, because new cells are appended below.
			content.removeAllViews();
			content.setOnClickListener(new StockRankItemClickListener(this, position));
			content.setOnTouchListener(new StockRankItemTouchListener(this, convertView));
		}

		for(int column = 0; column < columnCount; ++column) {
			TextView cell;
			LinearLayout.LayoutParams params;
			(params = new LinearLayout.LayoutParams(-2, -1)).weight = 1.0F;
			cell = new TextView(context);
			cell.setPadding(0, 0, 0, 0);
			cell.setLayoutParams(params);
			cell.setGravity(17);
			cell.getPaint().setFakeBoldText(true);
			cell.setTextSize(17.0F);
			StringBuilder tag = new StringBuilder();
			// The tag is the cell's index across the whole grid, position * columnCount + column.
			// For example, row 2, column 3 with 5 columns gives "13".
			tag.append(position * columnCount + column);
			cell.setTag(tag.toString());
			cell.setText(row.getString("cgrid_column" + column));
			cell.setTextColor(row.getInt("cgrid_column" + column + "color"));
			cell.setMinimumWidth((int)this.blockGrid.getResources().getDimension(R.dimen.pm_field_minwidth));
			if (content != null) {
				content.addView(cell);
			}
		}

		// Row-level listeners match the cell-area ones, so a tap on the name or code opens the
		// same item.
		convertView.setOnTouchListener(new StockRankRowTouchListener(this, convertView));
		convertView.setOnClickListener(new StockRankRowClickListener(this, position));
		return convertView;
	}
}
