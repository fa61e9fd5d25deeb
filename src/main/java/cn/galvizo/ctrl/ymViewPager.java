/*
 * Decides for each touch whether this pager or an enclosing pager takes the swipe. When this pager
 * is ind_pager, a touch inside its visible rect tells gg_pager (or else bk_pager), found in the
 * root view, not to intercept, and this pager claims the touch. A touch inside the bk_grid of
 * bk_pager's current page likewise stops bk_pager from intercepting. Beyond that, the guard, the
 * setBounds band and disableIntercept limit when the default interception runs.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvizo.Stubs;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.ui.CBlockGridBK;

import com.tencent.emoney.R;

/**
 * 页面切换Viewpager
 */
public class ymViewPager extends ViewPager {
	private float topBound = -1;
	private float bottomBound = -1;
	
	/**
	 * 验证
	 */
	ValidityCheck guard = null;
	private boolean interceptEnabled = true;
	
	public ymViewPager(Context context) {
		super(context);
	}

	public ymViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置界限
	 * @param top
	 * @param bottom
	 */
	public final void setBounds(float top, float bottom) {
		topBound = top;
		bottomBound = bottom;
	}
	
	public final void setGuard(ValidityCheck guard) {
		this.guard = guard;
	}

	/**
	 * 不可扫描
	 */
	public final void disableIntercept(){
		interceptEnabled = false;
	}
	
	private float totalDy = 0;
	private float totalDx = 0;
	private float lastX = 0;
	private float lastY = 0;
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (getId() == R.id.ind_pager){
			Rect r = new Rect();
			this.getLocalVisibleRect(r);
			ymViewPager parpager  = (ymViewPager)this.getRootView().findViewById(R.id.gg_pager);
			if(parpager == null)
				parpager = (ymViewPager)this.getRootView().findViewById(R.id.bk_pager);
			if(parpager != null){
				if(r.top<ev.getY() && ev.getY()<r.bottom){
					parpager.requestDisallowInterceptTouchEvent(true);
					return true;
				}else 
					parpager.requestDisallowInterceptTouchEvent(false);
			}
		}
		
		ymViewPager parpager2 = (ymViewPager)this.getRootView().findViewById(R.id.bk_pager);
		if (parpager2 != null){
			// Touches within the grid's visible rect on the child chosen by getCurrentItem()%3 stop bk_pager
			// from intercepting.
			CBlockGoods item = (CBlockGoods)parpager2.getChildAt(parpager2.getCurrentItem()%3);
			if(item != null){
				CBlockGridBK grid = (CBlockGridBK)item.findViewById(R.id.bk_grid);
				item.getChildAt(0);
				Rect r = new Rect();
				if(grid != null)
					grid.getLocalVisibleRect(r);
				if(parpager2 != null){
					if(r.top<ev.getY() && ev.getY()<r.bottom){
						parpager2.requestDisallowInterceptTouchEvent(true);
					}else 
						parpager2.requestDisallowInterceptTouchEvent(false);
				}
			}
		}
		// A guard reporting valid keeps this pager from intercepting and leaves the touch to its
		// children.
		if (guard != null && guard.isValid()) return false;
		Stubs.onStop();
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The travel totals restart at every press.
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// Only a mostly horizontal gesture is checked. A window y strictly inside the
			// setBounds band, or interception being disabled, keeps the pager from taking it; a
			// bound of 0 or less skips the band test.
			if (totalDx > totalDy){
				int[] ws = new int[2];
				getLocationInWindow(ws);
				// Adds the pager's window top to the local y so it can be compared with the
				// setBounds values: local 40 with the pager at window y 200 gives 240.
				float yy = lastY + ws[1];
				if (topBound > 0 && bottomBound > 0 && yy > topBound && yy < bottomBound)
					return false;
				if (!interceptEnabled)
					return false;
			}			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 处理touchEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
