/*
 * SimpleAdapter for CBlockGrid rows that binds the clist_view layout and restyles the r_column1
 * text after each bind. The text is centred and takes the shared color and line height from
 * AppSettings. The row whose position equals the grid's previousIndex gets orange text and the
 * popselectbtn background.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.List;

public final class BlockGridAdapter extends SimpleAdapter {
	public BlockGridAdapter(CBlockGrid grid, Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.clist_view, from, to);
		this.grid = grid;
		this.textColor = AppSettings.flatColor;
		// 17 is Gravity.CENTER, which centres the text both horizontally and vertically.
		this.gravity = 17;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView)view.findViewById(R.id.r_column1);
		if (textView != null) {
			textView.setGravity(this.gravity);
			if (!this.useDefaultColor) {
				textView.setTextColor(this.textColor);
			}

			textView.setTextSize((float)AppSettings.lineHeight);
			// Rows are recycled, so the background is cleared first. Otherwise a row that was
			// highlighted would keep popselectbtn after it stops being the previousIndex row.
			textView.setBackgroundDrawable(null);
			if (this.grid.previousIndex == position) {
				textView.setTextColor(this.grid.getResources().getColor(R.color.orange));
				textView.setBackgroundDrawable(this.grid.getResources().getDrawable(R.drawable.popselectbtn));
			}
		}

		return view;
	}

	protected int gravity;
	protected int textColor;
	/**
	 * Nothing in this class assigns it, so it stays false and textColor is applied on every bind.
	 */
	private boolean useDefaultColor;
	final CBlockGrid grid;
}
