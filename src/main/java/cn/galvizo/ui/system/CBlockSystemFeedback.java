/*
 * Shows the feedback menu with two entries: one opens the suggestion form, the other opens the
 * recommendation screen. initViews inflates the layout only while the block has no children, marks
 * it loaded, then calls onLoadData to bind the two click targets. onClick dispatches by comparing
 * the clicked view with those fields.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

public class CBlockSystemFeedback extends CBlock implements View.OnClickListener
{
	private TextView feedbackView;
	private TextView recommendView;

	public CBlockSystemFeedback(Context context)
	{
		super(context);
	}

	public CBlockSystemFeedback(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void onLoadData()
	{
		feedbackView = (TextView) findViewSafe(R.id.system_feedback_feedback);
		feedbackView.setOnClickListener(this);
		
		recommendView = (TextView) findViewSafe(R.id.system_feedback_recommand);
		recommendView.setOnClickListener(this);
	}
	
	@Override
	public final void initViews()
	{
		super.initViews();
		// Inflating only when empty stops repeated initViews calls from adding the layout twice.
		if (getChildCount() == 0)
		{
			LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
			LinearLayout listView = (LinearLayout)inflater.inflate(R.layout.cstock_system_feedback, null);
			LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			listView.setLayoutParams(lyParam);
			this.addView(listView);
			isLoaded = true;
			onLoadData();
		}
	}

	@Override
	protected final void setupTitleBar()
	{
		// title
		if (titleBar != null)
		{
			 titleBar.inflateLayout(R.layout.cstock_title);
		}
		 
	}

	@Override
	public void onClick(View v)
	{
		if(v.equals(feedbackView)){
			CBlockSuggest blk = (CBlockSuggest)inflateBlock(R.layout.cstock_suggest);
			// The suggestion block records the current block as its parent before replacing the
			// content.
			blk.setParentBlock(BlockNavigator.instance.currentBlock);
			BlockNavigator.instance.setContent(blk);
		}else if(v.equals(recommendView)){
			openRecommend();
		}
	}

}
