/*
 * Stands in for a list on a LinearLayout. setAdapter stores a BaseAdapter, and populateViews
 * rebuilds all children from it: one adapter view per position, each followed by a 1 px divider,
 * or a single centred notice when the adapter is empty. Each item gets a click handler bound to
 * this layout and its position, and its position as its view id. Changes in the adapter data show
 * only after populateViews runs again.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.emoney.R;

public class LinearLayoutForListView extends LinearLayout {

	public boolean showDividers;

	// adapter that supplies the item views
	private BaseAdapter adapter;

	ItemClickCallback itemClickCallback = null;


	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public LinearLayoutForListView(Context context) {
        super(context);
    } 

    public final void populateViews() {
		// Without an adapter the current children are left as they are.
		if (this.adapter == null)
			return;

		this.removeAllViews();
		this.removeAllViewsInLayout();
		int count = this.adapter.getCount();
        if (count == 0)
        {
        	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);

    		TextView tv = new TextView(getContext());
    		// A fixed notice in white 16 sp text fills the width when there are no items.
    		tv.setText("没有相关资讯信息");
    		tv.setTextSize(16);
			tv.setTextColor(0xFFFFFFFF);
    		tv.setLayoutParams(lp);
    		tv.setPadding(0, 10, 0, 10);
    		tv.setGravity(Gravity.CENTER);
    		addView(tv);
        }
        else
        {
			for (int i = 0; i < count; i++) {
				// No recycled view or parent is passed, so the adapter builds each item from
				// scratch on every rebuild.
				View view = adapter.getView(i, null, null);
	
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				
				view.setLayoutParams(params);
				view.setOnClickListener(new ItemClickHandler(this, i));
				
				// The view id equals the adapter position.
				view.setId(i);
	
				addView(view);
				
				if (i < count) {
					View divider = new View(getContext());
		            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		            divider.setLayoutParams(dividerParams);
		            divider.setBackgroundColor(getResources().getColor(R.color.tabview_divider_color));
		            addView(divider);
				}
			}
        }
    }

	/**
	 * setting the adapter that deliver the data
	 */
	public final void setAdapter(BaseAdapter adapter) {
		// Rebuilds at once; passing null keeps the existing children.
		this.adapter = adapter;
		this.populateViews();
	}

	public final void setItemClickCallback(ItemClickCallback icc) {
		this.itemClickCallback = icc;
	}
}
