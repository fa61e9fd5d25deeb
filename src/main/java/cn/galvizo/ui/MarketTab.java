package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * The row of market tabs on the third home screen: one tab per index (name, price, change), each
 * filled by the binder. Tapping a tab selects it and the binder moves the trend chart to it.
 */
public class MarketTab extends LinearLayout implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.text_tab_goodsum, R.id.text_tab_goodname, R.id.text_tab_updown };

	private LayoutCallback binder;
	private Vector tabItems;
	private boolean active = true;
	private int selected = 0;

	public MarketTab(Context context) {
		super(context);
	}

	public MarketTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setBinder(LayoutCallback binder) {
		this.binder = binder;
	}

	public final void setEnabledState(boolean enabled) {
		this.active = enabled;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final void setTabItems(Vector items) {
		this.tabItems = items;
		load();
	}

	/**
	 * Builds one tab per item and selects the current tab again.
	 */
	public final void load() {
		removeAllViews();
		int count = tabItems == null ? 0 : tabItems.size();
		for (int i = 0; i < count; i++) {
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_markettab_item, this, false);
			if (binder != null) {
				binder.applyLayout(tab, TAB_IDS, (HashMap) tabItems.get(i));
			}
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			addView(tab);
		}
		if (count > 0) {
			select(selected < count ? selected : 0);
		}
	}

	@Override
	public final void onClick(View view) {
		select(((Integer) view.getTag()).intValue());
	}

	private void select(int index) {
		selected = index;
		// The binder compares the tab with a neighbour, so it needs two tabs at least.
		if (binder != null && getChildCount() > 1) {
			binder.positionChild(this, index, index);
		}
	}
}
