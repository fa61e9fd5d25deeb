/*
 * Dropdown adapter that restyles each row's r_column1 text: centered, flatColor, lineHeight size
 * and no background. The row at the goods block's minuteLevelIndex instead gets orange text and
 * the popselectbtn background.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.List;
import java.util.Map;

final class KlineDropdownAdapter extends SimpleAdapter {
	final CBlockGoodUP goods;
	protected int gravity = Gravity.CENTER;
	protected int textColor = AppSettings.flatColor;
	private boolean skipTextColor;
	
	public KlineDropdownAdapter(final CBlockGoodUP goods1, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.tx_layout_klinedropdown_item, from, to);
		goods = goods1;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.r_column1);
		// A row without r_column1 is returned exactly as SimpleAdapter built it.
		if(textView == null) {
			return view;
		}
		textView.setGravity(gravity);
		// When skipTextColor is true the row keeps its current text color.
		if(!skipTextColor) {
			textView.setTextColor(textColor);
		}
		textView.setTextSize(AppSettings.lineHeight);
		// The background is cleared first because a recycled convertView may come from the
		// highlighted row.
		textView.setBackgroundDrawable(null);
		// The highlight is applied after the default color, so it overrides it.
		if(goods.minuteLevelIndex == position) {
			textView.setTextColor(goods.getResources().getColor(R.color.orange));
			textView.setBackgroundDrawable(goods.getResources().getDrawable(R.drawable.popselectbtn));
		}
		
		return view;
	}
}
