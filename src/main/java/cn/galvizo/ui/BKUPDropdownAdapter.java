/*
 * Dropdown list adapter for a CBlockBKUP that styles the r_column1 text of each row. The text is
 * centered by default, uses the flat color, is sized by AppSettings.lineHeight and has no
 * background. The row at owner.minuteIndex is drawn in orange on the popselectbtn background to
 * mark the current choice.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

import java.util.List;

final class BKUPDropdownAdapter extends SimpleAdapter {
	final CBlockBKUP owner;
	protected int gravity = Gravity.CENTER;
	protected int textColor = AppSettings.flatColor;
	private boolean keepTextColor;

	public BKUPDropdownAdapter(CBlockBKUP owner, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.tx_layout_klinedropdown_item, from, to);
		this.owner = owner;
	}

	@Override
	public final View getView(int position, final View baseview,
			ViewGroup parent) {
		View view = super.getView(position, baseview, parent);
		TextView textview = (TextView) view
				.findViewById(R.id.r_column1);
		if (textview != null) {
			textview.setGravity(gravity);
			if (!keepTextColor)
				textview.setTextColor(textColor);
			textview.setTextSize(AppSettings.lineHeight);
			// The background is cleared on every call because a recycled row may still carry the
			// highlight from another position.
			textview.setBackgroundDrawable(null);
			// This check runs after the default color is set, so the highlight always overrides it
			// for the chosen row.
			if (owner.minuteIndex == position) {
				textview.setTextColor(owner.getResources().getColor(
						R.color.orange));
				textview.setBackgroundDrawable(owner.getResources()
						.getDrawable(R.drawable.popselectbtn));
			}
		}
		return view;
	}
}
