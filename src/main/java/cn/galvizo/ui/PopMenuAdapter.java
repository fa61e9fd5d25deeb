/*
 * Popup menu adapter over a list of HashMaps. Each map gives an icon resource id under item_id, a
 * label under item_name and an optional click listener under item_listener. getView builds a new
 * cell on every call, draws the icon above the label and hides divider lines using
 * AppSettings.priceDecimals as the number of items per row. getItem returns the icon resource id,
 * not the map.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class PopMenuAdapter extends BaseAdapter {

	final CBlock owner;
	LayoutInflater	inflater		= null;
	Context			context			= null;

	protected ArrayList items = null;

	public final Object getItem(int arg0) {
		// Unboxes item_id directly, so a map that lacks this key throws instead of returning null.
		return ((Integer)(((HashMap)items.get(arg0)).get("item_id"))).intValue();
	}

	public final long getItemId(int arg0) {

		return arg0;
	}

	public PopMenuAdapter(CBlock owner, Context context, ArrayList aitems) {
		this.owner = owner;
		this.context = context;
		this.items = aitems;

		// The inflater is taken from CStock.current, not from the context argument; the context is
		// used only to load the drawables.
		inflater = LayoutInflater.from(CStock.current);
	}

	public final int getCount() {
		return items.size();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end returns null instead of throwing.
		if(position >= items.size())
			return null;
		
		HashMap map = (HashMap) items.get(position);
		
		// convertView is never reused; each call inflates a new item_popmenu view.
		View tabspec = inflater.inflate(R.layout.item_popmenu, null);
		
		TextView label = (TextView) tabspec.findViewById(R.id.item_text);
		Drawable d = context.getResources().getDrawable(((Integer) map.get("item_id")).intValue());
		if (label != null)
			label.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		
        label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(12);
		label.setText((String) map.get("item_name"));
		label.setPadding(0, 10, 0, 10);
		Object listener = map.get("item_listener");
		if(listener != null)
			label.setOnClickListener((View.OnClickListener)listener);
		
		// When all items fit in one row, every bottom divider is hidden.
		if(items.size() <= AppSettings.priceDecimals)
		{
			View bottomV = tabspec.findViewById(R.id.item_line_bottom);
			bottomV.setVisibility(View.INVISIBLE);
		}
		
		// Items after the first row hide their bottom divider; for example, with 4 per row,
		// positions 4 and up.
		if(position + 1> AppSettings.priceDecimals) {
			View bottomV = tabspec.findViewById(R.id.item_line_bottom);
			bottomV.setVisibility(View.INVISIBLE);
		}

		// The last item in each row hides its right divider, so with 4 per row that is positions
		// 3, 7 and 11. priceDecimals must be nonzero here because it is the modulo divisor.
		if((position + 1)%AppSettings.priceDecimals == 0 ) {
			View bottomV = tabspec.findViewById(R.id.item_line_right);
			bottomV.setVisibility(View.INVISIBLE);
		}

		return tabspec;
	}

}
