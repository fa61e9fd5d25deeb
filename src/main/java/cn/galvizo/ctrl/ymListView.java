/*
 * Lets the user reorder list rows by dragging a handle view inside a row. A press whose x falls on
 * the row's handle makes onInterceptTouchEvent copy the row into a bitmap and show it in a
 * separate non-touchable window. It then records the start row and the auto-scroll bounds, and
 * claims the gesture. After that, onTouchEvent moves the window with the finger, finds the row
 * under it, reports target changes to swapListener, resizes rows and scrolls near the edges.
 * Release or cancel removes the window and resets row heights through refreshItems.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

/**
 * 竖排的拖拽功能
 */
public class ymListView extends ListView{
	/**
	 * 开始拖拽的位置
	 */
	int startPosition;
	/**
	 * 拖拽的图片
	 */
	ImageView dragView;
	/**
	 * windows管理器
	 */
	private WindowManager windowManager;
	/**
	 * window参数
	 */
	private WindowManager.LayoutParams windowParams;
	/**
	 * 移动目标位置
	 */
	private int currentPosition;
	/**
	 * 移动时，手点下时的偏移
	 */
	private int touchOffsetY;
	/**
	 * 移动时，手指到view左上角的偏移
	 */
	private int rawOffsetY;
	/**
	 * 拖拽Item改变位置的监听器
	 */
	private ItemMoveListener swapListener;
	/**
	 * 拖拽结束的监听器
	 */
	private PlaceholderMarker releaseListener;
	/**
	 * 拖到边缘的监听器
	 */
	ScrollMarker edgeListener;
	/**
	 * 上边界
	 */
	private int upperBound;
	/**
	 * 下边界
	 */
	private int lowerBound;
	/**
	 * 当前view的高度
	 */
	private int viewHeight;
	/**
	 * 手势监听
	 */
	private GestureDetector gestureDetector;
	/**
	 * 移动的bitmap
	 */
	private Bitmap dragBitmap;
	
	/**
	 * 模式
	 * 0为长按
	 * 1为左拖
	 * 2为右拖
	 */
	private int dragMode = -1;
	/**
	 * 用于测试点击在控件那个控件上的
	 */
	Rect hitRect = new Rect();

	/**
	 * 折叠状态高度
	 */
	private int collapsedHeight = -1;
	/**
	 * 展开后的状态高度
	 */
	private int expandedHeight = -1;
	/**
	 * 拖拽图片的背景色
	 */
	private int dragBackgroundColor = 0;
	/**
	 * 拖动控件的id
	 */
	private int handleId = -1;

	/**
	 * 触发移动的距离
	 */
	private final int touchSlop;

	public ymListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ymListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.getTouchSlop();
		if (attrs != null)
		{
			// Attributes are read by index from StyleableAttrs.dragListView: collapsed height,
			// expanded height (defaulting to collapsed), handle id, drag background colour and
			// drag mode. Without attrs both heights stay -1, which ViewGroup.LayoutParams reads as
			// MATCH_PARENT.
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.dragListView, 0, 0);
			collapsedHeight = a.getDimensionPixelSize(0, 0);
			expandedHeight = a.getDimensionPixelSize(1, collapsedHeight);
			handleId = a.getResourceId(2, -1);
			dragBackgroundColor = a.getColor(3, 0);
			dragMode = a.getInt(4, -1);

			a.recycle();
		}
	}

	/**
	 * 删除移动的view
	 */
	final void clearDragView()
	{
		// Removes the floating drag image from its window and recycles the snapshot bitmap; both
		// fields are nulled, so a second call does nothing.
		if (dragView != null)
		{
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null)
		{
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * 刷新item
	 * @param selectposition
	 */
	final void refreshItems(boolean selectposition)
	{
		// Walks children by index. At the first missing child it may rebuild from the adapter,
		// then relays out and retries that index, stopping only when the child is still missing.
		// Each child it reaches gets collapsedHeight and VISIBLE.
		int vpos = 0;
		while (true)
		{
			View v = getChildAt(vpos);
			if (v == null)
			{
				if (selectposition)
				{
					// setAdapter rebuilds every row, so the first visible position and its top
					// pixel are saved and restored to keep the list from jumping to the top.
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(position, y);
				}
				layoutChildren(); // 重新布局item
				v = getChildAt(vpos);
				if (v == null)
				{
					break;
				}
			}
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// 高度值变为collapsedHeight
			lp.height = collapsedHeight;
			v.setLayoutParams(lp);
			// 将隐藏了的item显示出来
			v.setVisibility(View.VISIBLE);
			vpos++;
		}
	}

	/**
	 * 设置拖拽监听器
	 * @param listener
	 */
	public final void setSwapListener(ItemMoveListener listener)
	{
		this.swapListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The fling detector is created once, only for mode 0 with an edge listener set, and then
		// receives every event in onTouchEvent.
		if(edgeListener!=null&&gestureDetector==null&&dragMode==0){
			gestureDetector = new GestureDetector(new ListViewFlingListener(this));
		}
		if (swapListener != null || releaseListener != null)
		{
			final int action = ev.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				{
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					// 找到按住的item的position
					int itemnumber = pointToPosition(x, y);

					if (itemnumber != AdapterView.INVALID_POSITION)
					{
						ViewGroup itemView = (ViewGroup) getChildAt(itemnumber - getFirstVisiblePosition());
						// Worked example: row top 120, y 150 and rawY 450 give touchOffsetY 30 and
						// rawOffsetY 300. The window y is then 150 - 30 + 300 = 420, which is the
						// row top on screen.
						touchOffsetY = y - itemView.getTop();
						rawOffsetY = (int) ev.getRawY() - y;
						View dragHandle = itemView.findViewById(handleId);
						// 判断触点是否在拖拽控件上
						Rect r = hitRect;
						// A handle tagged with the zxg_edit_del drawable id starts no drag, and
						// the press falls through to the default interception.
						if(dragHandle!=null&&dragHandle.getTag()!=null&&((Integer)dragHandle.getTag()).intValue()==R.drawable.zxg_edit_del){
							
						}else{
							// Only the handle's horizontal extent is compared with x; the handle's
							// left and right are relative to its own parent.
							r.left = dragHandle.getLeft();
							r.right = dragHandle.getRight();
							r.top = dragHandle.getTop();
							r.bottom = dragHandle.getBottom();
							if (r.left<x && x<r.right)
							{
								itemView.setDrawingCacheEnabled(true);
								Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());//拖动显示的bitmap
								clearDragView();
								windowParams = new WindowManager.LayoutParams();
								windowParams.gravity = Gravity.TOP;
								windowParams.x = 0;
								windowParams.y = y - touchOffsetY + rawOffsetY;
								windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
								windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
								// The floating window takes neither touches nor focus, so every
								// touch still reaches this list.
								windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
								windowParams.format = PixelFormat.TRANSLUCENT;
								windowParams.windowAnimations = 0;
	
								windowParams.gravity = Gravity.TOP | Gravity.LEFT;
	
								ImageView v = new ImageView(getContext());
								v.setBackgroundColor(dragBackgroundColor);
								v.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape3));
								v.setImageBitmap(bm);
								dragBitmap = bm;
	
								windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
								windowManager.addView(v, windowParams);
								dragView = v;
	
								currentPosition = itemnumber;
								startPosition = currentPosition;
								
								viewHeight = getHeight();
								int touchSlop2 = touchSlop;
								// Worked example: height 1000, y 100 and slop 8 give upperBound
								// min(92, 200) = 92 and lowerBound max(108, 400) = 400, so moves
								// close to the press never scroll.
								upperBound = Math.min(y - touchSlop2, viewHeight / 5);
								lowerBound = Math.max(y + touchSlop2, viewHeight * 2 / 5);
								
								return true;
							}
							// A press outside the handle leaves dragView null, so onTouchEvent
							// handles the gesture as a normal list.
							dragView = null;
						}
					}
				}
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (gestureDetector != null)
		{
			gestureDetector.onTouchEvent(ev);
		}
		boolean result = true;
		//判断是否开始拖拽
		if ((swapListener != null || releaseListener != null) && dragView != null)
		{

			int action = ev.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					result = true;
					Rect r = hitRect;
					// The drag image's width is read before clearDragView discards it. Mode 1
					// rebuilds from the adapter when release x is past three quarters of that
					// width, and mode 2 when x is before one quarter; width 400 needs x > 300 or x
					// < 100. Any other release only resets row heights.
					dragView.getDrawingRect(r);
					clearDragView();
					if (dragMode == 1)
					{
						float x = ev.getX();
						if (x>r.left+3*r.width()/4)
						{
							refreshItems(true);
							break;
						}
					}
					else if (dragMode == 2)
					{
						float x = ev.getX();
						if (x<r.left+r.width()/4)
						{
							refreshItems(true);
							break;
						}
					}

					refreshItems(false);
				}
				break;
				// ACTION_DOWN also arrives here and always forces the row layout below, even when
				// the target has not changed.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					float x = ev.getX();
					int y = (int) ev.getY();
					
					if (dragMode == 1)
					{
						windowParams.alpha = 1.0f;
					}
					else if (dragMode == 2)
					{
						windowParams.alpha = 1.0f;
					}
					windowParams.y = y - touchOffsetY + rawOffsetY;
					windowManager.updateViewLayout(dragView, windowParams);

					int height = dragView != null ? dragView.getHeight() : 0;
					int pos = y + height / 2; // 监测dragView位置的移动
					
					// 确定移动的目标position
					int halfChildHeight = 0;
					int paddingLeft = 0;
					paddingLeft = getPaddingLeft() +5;
					if (getChildAt(0) != null)
					{
						halfChildHeight = getChildAt(0).getHeight() / 2;
						paddingLeft = getPaddingLeft()
								+ getChildAt(0).getWidth() / 2;// item的水平中线
					}
					// The probe is the drag image's centre less half a row height: y 300,
					// touchOffsetY 30, and an image and a row each 100 high give 300 + 50 - 30 -
					// 50 = 270, which is the image's top.
					pos = pos - touchOffsetY - halfChildHeight;
					Rect r = hitRect;
					int newPosition = -1;
					for (int i = getChildCount() - 1; i >= 0; i--)
					{
						View child = getChildAt(i);
						child.getHitRect(r);
						
						if (r.contains(paddingLeft, pos))//rect中是否包含该点
						{
							newPosition = getFirstVisiblePosition() + i;
							break;
						}
					}
					
					if (newPosition >= 0)
					{
						// A hit at or above the start row is moved one down, so start 5 and hit 3
						// give 4.
						if (newPosition <= startPosition)
						{
							newPosition++;
						}
					}
					else if (pos < 0)
					{
						// A probe above the list top with no hit targets position 0. A probe below
						// every row leaves -1, which skips both the rearrangement and the
						// auto-scroll.
						newPosition = 0;
					}

					//移动排列
					if (newPosition >= 0)
					{
						if (action == MotionEvent.ACTION_DOWN || newPosition != currentPosition)
						{
							if (swapListener != null)
							{
								swapListener.onPositionChanged(currentPosition, newPosition);
							}
							currentPosition = newPosition;
							// v1 is the child index of the row given expandedHeight, counted one
							// further when the target is below the start; first visible 0, start 2
							// and target 5 give 6.
							int v1 = currentPosition - getFirstVisiblePosition();
							if (currentPosition > startPosition)
							{
								v1++;
							}

							View v2 = getChildAt(startPosition - getFirstVisiblePosition());
							for (int i = 0;; i++)
							{
								View v = getChildAt(i);
								if (v == null)
								{
									break;
								}
								// The start row is made invisible while the target equals it, and
								// set to 1 pixel high otherwise. Row v1 gets expandedHeight unless
								// the target is the last position, and all other rows get
								// collapsedHeight.
								int h = collapsedHeight;
								int visi = View.VISIBLE;
								if (v.equals(v2))
								{
									if (currentPosition == startPosition)
									{
										visi = View.INVISIBLE;
									}
									else
									{
										h = 1;
									}
								}
								else if (i == v1 && currentPosition < getCount() - 1)
								{
									h = expandedHeight;
								}
								ViewGroup.LayoutParams params = v.getLayoutParams();
								params.height = h;
								v.setLayoutParams(params);
								v.setVisibility(visi);
							}
							refreshItems(false);
						}
						
						// Once the finger enters the middle band the bounds widen to thirds: with
						// height 900, y >= 300 sets upperBound 300 and y <= 600 sets lowerBound
						// 600.
						if (y >= viewHeight / 3)
						{
							upperBound = viewHeight / 3;
						}
						if (y <= viewHeight * 2 / 3)
						{
							lowerBound = viewHeight * 2 / 3;
						}
						int delta = 0;
						// The step is 16 pixels when the finger is past the midpoint between a
						// bound and the nearer edge, and 4 otherwise. With height 900 and
						// lowerBound 600, y 700 gives 4 and y 800 gives 16.
						if (y > lowerBound)
						{
							delta = y > (viewHeight + lowerBound) / 2 ? 16 : 4;
						}
						else if (y < upperBound)
						{
							delta = y < upperBound / 2 ? -16 : -4;
						}
						if (delta != 0)
						{
							// The row at the list's vertical middle is the anchor; if that point
							// hits no row, a point one divider plus 64 pixels lower is tried.
							int mPos = pointToPosition(0, viewHeight / 2);
							if (mPos == AdapterView.INVALID_POSITION)
							{
								mPos = pointToPosition(0, viewHeight / 2 + getDividerHeight() + 64);
							}
							View v = getChildAt(mPos - getFirstVisiblePosition());
							if (v != null)
							{
								int pos2 = v.getTop();
								// Moving the anchor up by a positive delta scrolls toward later
								// rows, and a negative delta scrolls toward earlier ones.
								setSelectionFromTop(mPos, pos2 - delta);
							}
						}
					}
				}
				break;
			}
		}
		else
		{
			result = super.onTouchEvent(ev);
		}
		return result;
	}
}
