/*
 * Builds a two-part scrolling table from an inflated layout: a fixed-width left column and a right
 * part, each with an optional header row list and a body list, all inside a pull-to-refresh view
 * and a YMDoubleScrollView. setTableData installs the four adapters carried by a TableBaseAdapter.
 * setData must come after it, because it sizes both body lists to hold every row, hands the rows
 * to TableBaseAdapter.setData and reads tableData.headerAdapter. One TableTouchListener is shared
 * by all four lists, and the scroll view's more button, load checker and bottom flag are reached
 * through this class. Key and trackball events stop here and never reach the children.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

import java.util.List;

public class TableView extends RelativeLayout {
	
	YMDoubleScrollView scrollView ;
	private PullToRefreshScrollView pullRefreshView;
	
	private LinearLayout leftHeader;
	// header of right part table.Sort by some condition
	private LinearLayout rightHeader;
	private ListView topRowLeft;
	private ListView topRowRight;
	
	private ListView leftPartList;
	private ListView rightPartList;
	
	private HorizontalGesturedView horizontalGesturedView;	
	private HorizontalGestureView horizontalGestureView;
	protected ScrollBoundary callback;
	/**
	 * Left column width in pixels. The attribute constructor replaces it, and setLeftWidth copies
	 * it to the left list, left header, top-left row and left divider.
	 */
	private int leftWidth = 100;
	/**
	 * -1 is the value of LayoutParams.MATCH_PARENT, so until setRightWidth is called, setData
	 * makes the right header fill its parent.
	 */
	private int rightWidth = -1;
	TableBaseAdapter tableData;
	
	ProgressBar topProgressBar;
	private ProgressBar bottomProgressBar;
	
	int sortIndex=0;
	int selectedRow=-1;
	/**
	 * Row height in pixels; the attribute constructor's default is 30, not this 50.
	 */
	int rowHeight=50;
	
	boolean dataLoaded=false;

	public TableView(Context context){
		super(context);

		initView(context);
	}

	public TableView(Context context, AttributeSet attrs){
		super(context, attrs);

		if (attrs != null) {
			 // Attribute 0 is read as the row height and attribute 1 as the left width, both as
			 // pixel sizes, with defaults 30 and 100.
			 TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.tableViewAttrs, 0, 0);  
			 rowHeight = array.getDimensionPixelSize(0, 30);
			 leftWidth=array.getDimensionPixelSize(1, 100);
			 array.recycle();  
			
		}  
		// Runs after the attributes are read, so the progress bars and the left width use the
		// styled values.
		initView(context);
	}

	private void initView(Context context){
		setMeasuredDimension(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setFocusable(false);
		setFocusableInTouchMode(false);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById calls below can find them.
		mInflater.inflate(R.layout.tableview, this, true);

		leftHeader= (LinearLayout) findViewById(R.id.headerleft);
		rightHeader= (LinearLayout) findViewById(R.id.headerright);
		
		pullRefreshView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		
		// A single listener instance is attached to all four lists.
		TableTouchListener tl=new TableTouchListener(this);
		topRowLeft=(ListView) findViewById(R.id.toprowleft);		
		topRowLeft.setOnTouchListener(tl);
		topRowRight=(ListView) findViewById(R.id.toprowright);
		topRowRight.setOnTouchListener(tl);
		
		leftPartList=(ListView) findViewById(R.id.leftpartlist);
		leftPartList.setOnTouchListener(tl);
		leftPartList.setFocusable(false);
		leftPartList.setFocusableInTouchMode(false);
		// Must follow the lookups of leftPartList, leftHeader and topRowLeft, because setLeftWidth
		// resizes all three.
		setLeftWidth(leftWidth);
		
		rightPartList=(ListView) findViewById(R.id.rightpartlist);
		rightPartList.setOnTouchListener(tl);
		rightPartList.setFocusable(false);
		rightPartList.setFocusableInTouchMode(false);
		
		topRowLeft.setFocusable(false);
		topRowLeft.setFocusableInTouchMode(false);
		topRowRight.setFocusable(false);
		topRowRight.setFocusableInTouchMode(false);
		
		scrollView=(YMDoubleScrollView) findViewById(R.id.scrollview);
	
		horizontalGesturedView=(HorizontalGesturedView) findViewById(R.id.h1);
		horizontalGestureView=(HorizontalGestureView) findViewById(R.id.h2);
		horizontalGesturedView.setGestureView( horizontalGestureView);
		
		topProgressBar=(ProgressBar)findViewById(R.id.top_progress_bar);
		ViewGroup.LayoutParams p=topProgressBar.getLayoutParams();
		// Each progress bar is made a square with side rowHeight, fixed at construction time.
		p.height=p.width=rowHeight;
		topProgressBar.setLayoutParams(p);
		
		bottomProgressBar=(ProgressBar)findViewById(R.id.bottom_progress_bar);
		p=bottomProgressBar.getLayoutParams();
		p.height=p.width=rowHeight;
		bottomProgressBar.setLayoutParams(p);
	}

	private void showDividers(){
		findViewById(R.id.leftdivider).setVisibility(View.VISIBLE);
		findViewById(R.id.rightdivider).setVisibility(View.VISIBLE);
	}
	
	public final void stopRefresh(){
		if (pullRefreshView!=null)
		{
			pullRefreshView.onRefreshComplete();
		}
	}
	public final void setRowHeight(int h){
		// Only later setData calls use the new height; the progress bars keep the size set in
		// initView.
		rowHeight=h;
	}

	public final void setMoreClickListener(OnClickListener listener){
		if (scrollView != null)
			scrollView.setMoreClickListener(listener);
	}

	/**
	 * 设置滚动回调
	 * @param s
	 */
	public final void setCallback(ScrollBoundary s){
		// The refresh listener is installed only here, so pull-to-refresh reports nothing until a
		// callback is set.
		callback=s;
		if (pullRefreshView != null){
			pullRefreshView.setOnRefreshListener(new PageScrollListener(this));
		}
			
	}
	public final void setItemClickListener(RowSelectListener sl){
		// Each of the four lists wraps the same RowSelectListener in its own click listener type.
		topRowLeft.setOnItemClickListener(new TableRowClickListener(this, sl));
		topRowRight.setOnItemClickListener(new TableHeaderClickListener(this, sl));
		leftPartList.setOnItemClickListener(new TableColumnClickListener(this, sl));
		rightPartList.setOnItemClickListener(new TableCellClickListener(this, sl));
	}

	/**
	 * 设置表格的行数据
	 * @param tableBaseAdapter
	 */
	public final void setTableData(TableBaseAdapter tableBaseAdapter) {
		// A null adapter is ignored and the previous table data is kept.
		if(tableBaseAdapter!=null){
			this.tableData=tableBaseAdapter;
			// The header row lists and dividers become visible only when a header adapter exists;
			// note that topRowRight takes bodyAdapter.
			if (tableBaseAdapter.headerAdapter!=null){

				topRowLeft.setAdapter(tableBaseAdapter.headerAdapter);
				topRowRight.setAdapter(tableBaseAdapter.bodyAdapter);

				topRowLeft.setVisibility(View.VISIBLE);
				topRowRight.setVisibility(View.VISIBLE);
				
				showDividers();
			}
			leftPartList.setAdapter(tableBaseAdapter.leftAdapter);
			rightPartList.setAdapter(tableBaseAdapter.rightAdapter);
	
		}
	}

	public final void setRefreshLabels(String label1, String label2){
		if(pullRefreshView !=null)
			pullRefreshView.setRefreshLabels( label1,label2);
	}

	/**
	 * Precondition: setTableData has set tableData and dataList is non-null, since both are
	 * dereferenced below.
	 */
	public final void setData(List dataList ) {		
		setLeftWidth(leftWidth);		
		setRightWidth(rightWidth);
		
		ViewGroup.LayoutParams params=this.leftPartList.getLayoutParams();
		// Each row takes rowHeight plus one pixel, so the list is tall enough for all rows at
		// once. For example, rowHeight 50 and 20 rows give (50 + 1) * 20 = 1020 pixels.
		params.height=(this.rowHeight + 1) * dataList.size();
		leftPartList.setLayoutParams(params);
		
		params=rightPartList.getLayoutParams();
		// The right list copies the left height so rows on both sides stay aligned.
		params.height=leftPartList.getLayoutParams().height;
		rightPartList.setLayoutParams(params);
		
		dataLoaded=true;

		
		// rightWidth is handed to TableBaseAdapter.setData as well; it is -1 unless setRightWidth
		// was called.
		TableBaseAdapter.setData(tableData, rightWidth, dataList);
		// A new TableScrollTask replaces any earlier checker, and the scroll view calls its
		// doScroll on each layout.
		this.scrollView.setLoadChecker(new TableScrollTask(this));
				
		if (tableData.headerAdapter!=null && tableData.headerAdapter.getCount()>0)
			showDividers();
	}

	/**
	 * 设置表格右侧的排序表头
	 */
	public final void setRightHeader() {
		// Inflated without attaching, then swapped in after removeAllViews, so repeated calls
		// leave a single header view.
		View view=LayoutInflater.from(getContext()).inflate(R.layout.rightsortheader, rightHeader,false);
		rightHeader.removeAllViews();
		rightHeader.addView(view);
	}

	public final void setSortIndex(int col){
		sortIndex=col;
	}

	public final void setLeftHeader(String mainTitle, String subTitle) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.leftsortheader, leftHeader, false);
		leftHeader.removeAllViews();
		leftHeader.addView(view);

		if (view != null) {
			TextView name = (TextView) view.findViewById(R.id.leftheader_text);
			if (name != null) {
				name.setText(mainTitle);
			}

			TextView value = (TextView) view.findViewById(R.id.leftheader_price);
			if (value != null) {
				value.setText(subTitle);
			}

			// 设置添加按钮的文字
			TextView addBtn = (TextView) view.findViewById(R.id.leftheader_add);
			if (addBtn != null) {
				// The add-button text is fixed here regardless of the titles passed in.
				addBtn.setText("添加");
			}
		}
	}

	public final LinearLayout getRightHeader() {
		return rightHeader;
	}

	public final void setLeftWidth(int width) {
		this.leftWidth=width;
		ViewGroup.LayoutParams p=leftPartList.getLayoutParams();
		p.width=width;
		leftPartList.setLayoutParams(p);
		p=leftHeader.getLayoutParams();
		p.width=width;
		leftHeader.setLayoutParams(p);
		p=topRowLeft.getLayoutParams();
		p.width=width;
		topRowLeft.setLayoutParams(p);
		
		// A divider that is GONE keeps its old width; otherwise it follows the left width.
		View div=findViewById(R.id.leftdivider);
		if(div.getVisibility()!=View.GONE){
			p=div.getLayoutParams();
			p.width=width;
			div.setLayoutParams(p);
		}
	}

	/**
	 * Applies both column widths again, as setData does first.
	 */
	final void applyWidths() {
		setLeftWidth(leftWidth);
		setRightWidth(rightWidth);
	}

	public final LinearLayout getLeftHeader() {
		return leftHeader;
	}
	public final void setRightWidth(int w){
		// Only the right header is resized; the right lists and top row are left as laid out.
		this.rightWidth =w;
		ViewGroup.LayoutParams p=rightHeader.getLayoutParams();
		p.width=w;
		rightHeader.setLayoutParams(p);
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// Returning false without calling super keeps every key event from reaching the child
		// views.
		return false;
	}

	@Override
	public boolean dispatchTrackballEvent(android.view.MotionEvent ev) {
			// Trackball events are dropped the same way.
			return false;
		};
		
		@Override
		public boolean onKeyDown(int keyCode,android.view.KeyEvent event) {		
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
			return false;
		}

		@Override
		public boolean onTrackballEvent(android.view.MotionEvent event) {
			return false;
		}

		public final void enableMoreLoad(){
			// Sets the scroll view's bottom flag, which its isAtTop requires before it can return
			// true.
			if (scrollView!=null)
				scrollView.setBottomReached();
		}

		public final void setMoreVisibility(int visible){
			if (scrollView!=null)
				scrollView.setMoreVisibility(visible);
		}
		
		public final TextView getMoreView()
		{
			// Returns null when the scroll view was not found.
			return scrollView!=null?scrollView.getMoreView():null;
		}

}
