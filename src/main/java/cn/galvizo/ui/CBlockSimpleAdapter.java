/*
 * SimpleAdapter that restyles each row's r_column1 text view after the base class binds it. It
 * applies the adapter's gravity, applies its text color unless colorLocked is set, and uses
 * AppSettings.lineHeight as the text size. Rows without that view are returned unchanged.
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

public final class CBlockSimpleAdapter extends SimpleAdapter {
	final CBlock block;
	protected int gravity = Gravity.CENTER;
	/**
	 * Read once when the adapter is built, so later changes to AppSettings.flatColor do not reach
	 * adapters that already exist.
	 */
	protected int textColor = AppSettings.flatColor;
	private boolean colorLocked;

	public CBlockSimpleAdapter(CBlock block, Context context, List list, int i,
							 String s[], int ai[]) {
		super(context, list, i, s, ai);
		this.block = block;
	}


	public final void setGravity(int i) {
		gravity = i;
	}


	public final View getView(int i, View view, ViewGroup viewgroup) {
		// The base adapter inflates or reuses the row and fills it from the list data first, so
		// the styling here overrides whatever the layout set.
		view = super.getView(i, view, viewgroup);
		TextView textview = (TextView) view.findViewById(R.id.r_column1);
		if (textview != null) {
			textview.setGravity(gravity);
			if(!colorLocked)
				textview.setTextColor(textColor);
			textview.setTextSize(AppSettings.lineHeight);			
		}
		return view;
	}
}
