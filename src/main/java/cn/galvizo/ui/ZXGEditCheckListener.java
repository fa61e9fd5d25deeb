/*
 * Flips a row's membership in block.pendingRemovals and restyles it to match: pending rows get the
 * delete tag, "删除" text, delete background and switch-on image; others get the grabber look with
 * empty text and the switch off.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.emoney.R;

final class ZXGEditCheckListener implements View.OnClickListener {
	final ZXGEditAdapter adapter;
	private final int position;
	private final View handle;
	private final TextView actionText;

	ZXGEditCheckListener(ZXGEditAdapter adapter, int position,
			View handle, TextView actionText) {
		this.adapter = adapter;
		this.position = position;
		this.handle = handle;
		this.actionText = actionText;
	}

	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		// Boxing the position makes the removal by value, never by index.
		if (adapter.block.pendingRemovals.contains(position))
			adapter.block.pendingRemovals.remove(Integer.valueOf(position));
		else
			adapter.block.pendingRemovals.add(Integer.valueOf(position));

		// Membership is read again after the flip so the look matches the stored state; e.g.
		// tapping a non-pending row 3 adds 3 and shows the delete look.
		if (adapter.block.pendingRemovals.contains(position)) {
			handle.setTag(Integer.valueOf(R.drawable.zxg_edit_del));
			actionText.setText("删除");
			actionText.setBackgroundDrawable(adapter.block.getResources()
					.getDrawable(R.drawable.zxg_edit_del));
			checkBox.setButtonDrawable(R.drawable.zxg_edit_switch_on);
		} else {
			handle.setTag(Integer.valueOf(R.drawable.grabber));
			actionText.setText("");
			actionText.setBackgroundDrawable(adapter.block.getResources()
					.getDrawable(R.drawable.grabber));
			checkBox.setButtonDrawable(R.drawable.zxg_edit_switch_off);
		}
	}
}
