/*
 * ScrollView that, inside a CBlockGoods parent, sends touches to the flipper's current goods block
 * instead of scrolling while that block's default type is positive. It keeps a list of observers.
 * After each size change it posts a ScrollRefreshTask, which walks that list and redraws the view.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.galvizo.ui.CBlockEFlipper;
import cn.galvizo.ui.CBlockGoods;

import com.tencent.emoney.R;

import java.util.ArrayList;

public class YMStrongScrollView extends ScrollView
{
	/**
	 * Observers added through addListener and walked by ScrollRefreshTask.
	 */
	ArrayList listeners = new ArrayList();
	CBlockGoods goodsBlock = null;
	
	public YMStrongScrollView(Context paramContext)
	{
		super(paramContext);
	}

	public YMStrongScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public YMStrongScrollView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}
	
	public final void addListener(ScrollObserver l) {
		this.listeners.add(l);
	}

	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		// The parent is looked up once and cached; until it is a CBlockGoods, every touch takes
		// the normal path.
		if(this.goodsBlock == null)
			if((getParent() instanceof CBlockGoods))
				this.goodsBlock = ((CBlockGoods)getParent());
		ViewGroup localView;
		// The gg_up view must be a CBlockEFlipper, since it is cast without a check.
		if((this.goodsBlock != null) && ((localView = (ViewGroup)this.goodsBlock.findViewById(R.id.gg_up)) != null)){
			localView = ((CBlockEFlipper)localView).getCurrentBlock();
			// forward the touch to the current goods block while it is active
			if ((localView instanceof CBlockGoods)&&(((CBlockGoods)localView).getDefaultType()>0)) {
				localView.onTouchEvent(ev);
				// Consuming the event here means the scroll view neither scrolls nor dispatches to
				// its children.
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		for(Object localObject : this.listeners){
			
		}
		
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting defers the task until after the current layout pass.
		post(new ScrollRefreshTask(this));
	}
}
