/*
 * Vertical ScrollView, with smooth scrolling and overscroll turned off, that serves as the table's
 * outer scroller. After each layout it asks loadChecker.doScroll whether to hold the scroll
 * position. A true answer sets needsScrollReset, which makes computeScroll re-apply the current
 * offsets until a touch or scrollBy clears it. It also exposes the content's bottom_more_goods
 * text view and a bottom flag that isAtTop requires.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.lang.reflect.Method;

public class YMDoubleScrollView extends ScrollView  {

	protected ItemMarker topListener;
	protected LayoutMarker bottomListener;
	private boolean flinging;
	private boolean atEdge;
	private int edgeOffset=0;
	private float lastX;
	private float lastY;
	private int touchSlop;
	/**
	 * Once set by onLayout, it stays set until ACTION_DOWN, ACTION_MOVE or scrollBy clears it.
	 */
	private boolean needsScrollReset;
	protected ScrollAction loadChecker;
	private int scrollCount=0;
	private int scrollChangeCount=0;
	private int edgeThreshold=0;
	private boolean bottomReached=false;

	public YMDoubleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(false);
		setSmoothScrollingEnabled(false);
		// setOverScrollMode is only available from API level 9, so call it via reflection
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
				Method method = YMDoubleScrollView.class.getMethod(
						"setOverScrollMode", new Class[] { int.class });
				method.invoke(this, new Integer(View.OVER_SCROLL_NEVER));

				touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public final TextView getMoreView(){

		// Returns null when the content has no view with that id.
		return (TextView)findViewById ( R.id.bottom_more_goods);
	}
	public final void setMoreClickListener(OnClickListener listener){
		TextView more = (TextView)findViewById ( R.id.bottom_more_goods);
		if (more !=null)
			more.setOnClickListener(listener);
	}
	public final void setLoadChecker(ScrollAction checker){
		loadChecker=checker;
	}

	public final void setMoreVisibility(int visible){

		TextView more = (TextView)findViewById ( R.id.bottom_more_goods);
		if (more !=null) {
			more.setVisibility(visible);
		}
	}
	public final boolean isAtBottom(){
		// Largest scroll offset: content 1500 pixels tall in an 800-pixel view gives 700. Needs at
		// least one child.
		int maxScrollY = this.getChildAt(this.getChildCount()-1).getHeight()
				- this.getHeight();
		return this.getScrollY()== maxScrollY ;
	}
	
	public final boolean isAtTop(){
		// Stays false until setBottomReached has been called, even at offset 0.
		return this.getScrollY()==0 && this.bottomReached;
	}
	@Override
	public void computeScroll(){
		if(needsScrollReset){
			scrollTo(getScrollX(),getScrollY());
		}
		try{
			super.computeScroll();
		}
		catch(Exception e){}
		// Counts compute passes once a scroll change has been seen; onDraw zeroes both counters
		// when passes outnumber changes.
		if (scrollChangeCount>0) scrollCount++;;
	}

	public final void setBottomReached(){
		bottomReached=true;
	}
	
	@Override
	public void fling(int velocityY) {
		// Cleared again at the start of the next onTouchEvent.
		flinging = true;

		super.fling(velocityY);
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		if (scrollCount>scrollChangeCount && scrollChangeCount>0 )
			{scrollCount=0;scrollChangeCount=0;}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret=false;
		int action = ev.getAction();
		float currentX = ev.getX(), currentY = ev.getY();
		// While atEdge is set, one event is shown to super but not intercepted, and the last
		// position is not updated.
		if (atEdge && Integer.parseInt(Build.VERSION.SDK) > 7) {
			atEdge = false;
			super.onInterceptTouchEvent(ev);

		} 
		else {
			switch (action) {
			// UP and MOVE fall through to DOWN, so all three take super's decision; other actions
			// return false.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				int newDeltaX = (int) Math.abs(currentX - lastX);
				int newDeltaY = (int) Math.abs(currentY - lastY);
				if (newDeltaX > newDeltaY) {
					int slop = touchSlop;
				}
			case MotionEvent.ACTION_DOWN:
				ret=super.onInterceptTouchEvent(ev);
				break;
			}
			lastX = currentX;
			lastY = currentY;
		}
		return ret;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
		super.onLayout(changed, l, t, r, b);
		
		if(loadChecker!=null){
			// The OR keeps an earlier true until a touch or scrollBy clears it.
			needsScrollReset |=loadChecker.doScroll();
		}		
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {	
		scrollChangeCount++;
		super.onScrollChanged(l, t, oldl, oldt);
		// The edge handling runs only when the vertical offset did not change.
		if (t==oldt){
			// Uses the first child, whereas isAtBottom uses the last.
			int maxScrollY = this.getChildAt(0).getHeight()- this.getHeight();
			if (t>0 && t <=edgeThreshold && oldt> edgeThreshold) {
				smoothScrollTo(0, 0);
			} 
			
			if (t == 0) {
				atEdge = true;
				if (this.topListener != null) {
					ItemMarker listener = topListener;
				}
				if (this.bottomListener != null) {
					LayoutMarker listener = bottomListener;
					this.getScrollY();
				}
				if ((t >= maxScrollY - edgeOffset) && (t < maxScrollY) && (oldt < maxScrollY - edgeOffset)) {
					smoothScrollTo(0, maxScrollY);
				}
			}
			else if (t == maxScrollY) {
				atEdge = true;
				if (this.topListener != null) {
					ItemMarker listener = topListener;
				}
				if (this.bottomListener != null) {
					LayoutMarker listener = bottomListener;
					this.getScrollY();
				}
			}
			atEdge = false;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float currentX = event.getX(), currentY = event.getY();
		flinging = false;
		// super runs before the reset flag is cleared and the position is stored for
		// onInterceptTouchEvent.
		boolean ret=super.onTouchEvent(event);
		
		switch (action){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			needsScrollReset = false;
			lastX = currentX;
			lastY = currentY;
			break;
		}
		return ret;
	}

	@Override
	public void scrollBy(int x, int y) {
		// A programmatic scroll cancels any pending position hold.
		needsScrollReset = false;
		super.scrollBy(x, y);
	}

	
}
