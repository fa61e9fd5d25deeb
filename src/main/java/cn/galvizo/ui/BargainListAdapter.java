/*
 * List adapter for the bargain rows of a CBlockBargain. In detail mode it appends TextViews to the
 * row's itmes layout until there are owner.detailKeys.length columns, and outside detail mode it
 * removes the two extra columns. The row's map in owner.rows then sets the color of text1 and
 * text2 and adds an icon from its ZD1 and ZD2 values.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

import java.util.HashMap;
import java.util.List;

final class BargainListAdapter extends SimpleAdapter {
	final CBlockBargain owner;
	private List data;
	private int[] keys;

	public BargainListAdapter(CBlockBargain owner, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.cstock_bargain_listitem, from, to);
		this.owner = owner;
		this.data = data;
		keys = to;
	}

	@Override
	public int getCount() {
		// getView reads owner.rows at the same position, so that list needs at least as many
		// entries as the list given here.
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = super.getView(position, convertView, parent);// 表格行
		if (root != null) {
			LinearLayout items = (LinearLayout) root.findViewById(R.id.itmes);
			// A recycled row keeps any columns added earlier, so having exactly one child per
			// bound key means the row is still in its plain form.
			if (keys.length == items.getChildCount()) {
				if (owner.showDetail) {
					int j = 0;
					// Added columns get ids counting up from bargain_item_5: with 4 keys and 6
					// detail keys, the ids bargain_item_5 and bargain_item_5 + 1 are added.
					while (items.getChildCount() < owner.detailKeys.length) {
						TextView tv = new TextView(owner.getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;
						tv.setLayoutParams(params);
						tv.setId(R.id.bargain_item_5 + j);
						j++;
						items.addView(tv);
					}
				}
			} else {
				// Position 5 is removed before position 4 so that the second index still points at
				// the intended view.
				if (!owner.showDetail
						&& items.getChildCount() > keys.length) {
					items.removeViewAt(5);
					items.removeViewAt(4);
				}
			}
			HashMap map = (HashMap) owner.rows.get(position);
			if (map != null) {
				Drawable dicon = owner.getResources().getDrawable(
						R.drawable.bargain_d);
				Drawable zicon = owner.getResources().getDrawable(
						R.drawable.bargain_z);
				TextView textView = null;
				// A ZD1 value of "-1" colors text1 with lineColor and adds the bargain_d icon, and
				// "1" uses boardBgColor with bargain_z; other values leave text1 untouched.
				if (map.get("ZD1") != null) {
					if (((String) map.get("ZD1")).equals("-1")) {
						textView = (TextView) items
								.findViewById(R.id.text1);
						textView.setTextColor(AppSettings.lineColor);
						// The icon is only appended to text that is not empty.
						if (textView.getText() != null
								&& textView.getText().length() > 0)
							textView.setText(CBlockBargain.appendDrawable(owner,
									textView, dicon));
					} else if (((String) map.get("ZD1")).equals("1")) {
						textView = (TextView) items
								.findViewById(R.id.text1);
						textView.setTextColor(AppSettings.boardBgColor);
						if (textView.getText() != null
								&& textView.getText().length() > 0)
							textView.setText(CBlockBargain.appendDrawable(owner,
									textView, zicon));
					}
				}
				if (map.get("ZD2") != null) {
					if (((String) map.get("ZD2")).equals("-1")) {
						textView = (TextView) items
								.findViewById(R.id.text2);
						textView.setTextColor(AppSettings.lineColor);
						if (textView.getText() != null
								&& textView.getText().length() > 0)
							textView.setText(CBlockBargain.appendDrawable(owner,
									textView, dicon));
						// When the row has extra columns, the one at position 5 takes the same
						// color as text2.
						if (items.getChildCount() > 4) {
							textView = (TextView) items.getChildAt(5);
							textView.setTextColor(AppSettings.lineColor);
						}
					} else if (((String) map.get("ZD2")).equals("1")) {
						textView = (TextView) items
								.findViewById(R.id.text2);
						textView.setTextColor(AppSettings.boardBgColor);
						if (textView.getText() != null
								&& textView.getText().length() > 0)
							textView.setText(CBlockBargain.appendDrawable(owner,
									textView, zicon));
						if (items.getChildCount() > 4) {
							textView = (TextView) items.getChildAt(5);
							textView.setTextColor(AppSettings.boardBgColor);
						}
					}
				}

			}
		}
		return root;
	}
}
