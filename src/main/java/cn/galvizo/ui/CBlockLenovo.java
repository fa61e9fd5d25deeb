/*
 * Shows a panel listing related sector groups for the current stock, filled from a binary server
 * reply. readResponse parses the reply into items6 as TreeItem groups with child entries, reorders
 * them, and posts a reset through the handler. onLoadData then rebuilds the scrollable list from
 * items6 and puts a click listener on every group and child row. createViews, run from both
 * constructors, builds a header with title and subtitle, the scroll area and a bottom close bar;
 * the close button does nothing until setPopupWindow is called. previousGoods and nextGoods step
 * past stock entries whose code is empty.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;

public class CBlockLenovo extends CBlockGoods {
	/**
	 * Left padding in pixels, applied both to the scroll view and to each child row, so children
	 * sit one indent deeper than group rows.
	 */
	protected static int itemIndent = 15;
	
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout headerLayout;
	
	private RelativeLayout rootLayout;
	private Button closeButton;
	private LinearLayout closeBar;
	
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout3 = null;
	/**
	 * TreeItem groups from the last reply, in display order; readResponse rewrites it and
	 * onLoadData reads it.
	 */
	protected Vector items6 = new Vector();
	// 前后翻找非空股票的次数上限
	protected int goodsCount = 0;
	
	/**
	 * Cleared and refilled by onLoadData with every child TreeItem shown, in screen order.
	 */
	Vector childItems = new Vector();
	
	PopupWindow popupWindow3;

	public CBlockLenovo(Context context) {
		super(context);
		
		createViews();
	}
	
	public CBlockLenovo(Context context, AttributeSet attrs) {
		super(context, attrs);
		createViews();
	}

	private void createViews() {
		// Field initializers have already run when a constructor calls this, so each null check
		// finds null and the view is created here.
		if(headerLayout==null){
			headerLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(lp);
			headerLayout.setBackgroundColor(0xFF646464);
			headerLayout.setOrientation(VERTICAL);
			headerLayout.setGravity(Gravity.CENTER);
		}
		
		if(titleView==null){
			titleView = new TextView(getContext());
			titleView.setTextColor(0xFfFFFF00);
			titleView.setGravity(Gravity.CENTER);
		}
		
		if(subtitleView==null){
			subtitleView = new TextView(getContext());
			subtitleView.setTextColor(0xFfFFFF00);
			subtitleView.setGravity(Gravity.CENTER);
		}

		if(headerLayout!=null){
			headerLayout.addView(titleView);
			headerLayout.addView(subtitleView);
		}

		RelativeLayout.LayoutParams lp = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		closeButton = new Button(getContext());
		LinearLayout.LayoutParams lp1 = 
			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin = 3;
		lp1.bottomMargin = 3;
		closeButton.setLayoutParams(lp1);
		closeButton.setPadding(50, 10, 50, 10);
		closeButton.setText("关闭");
		
		closeBar = new LinearLayout(getContext());
		// closeBar gets its id before the scroll view's layout params are built, because the ABOVE
		// rule reads closeBar.getId(); without an id the rule would have no anchor and the list
		// could run under the close bar.
		closeBar.setId(com.tencent.emoney.R.id.popwin_close);
		closeBar.setLayoutParams(lp);
		closeBar.setBackgroundColor(0xffdddddd);
		closeBar.setGravity(Gravity.CENTER);
		closeBar.addView(closeButton);
	   
		if(scrollView==null){
			scrollView = new ScrollView(getContext());
			RelativeLayout.LayoutParams lp0 = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp0.addRule(RelativeLayout.ABOVE, closeBar.getId());
			scrollView.setLayoutParams(lp0);
			scrollView.setPadding(itemIndent, 0, 0, 0);
		}
		
		if(contentLayout3==null){
			contentLayout3 = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp2 = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout3.setLayoutParams(lp2);
			contentLayout3.setOrientation(VERTICAL);
			
			if(scrollView!=null)
				scrollView.addView(contentLayout3);
		}

		// The widget stacks the header over rootLayout; inside rootLayout the close bar is pinned
		// to the bottom and the scroll view fills the space above it.
		setOrientation(VERTICAL);
		addView(headerLayout);
		
		rootLayout = new RelativeLayout(getContext());
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.addView(scrollView);
		rootLayout.addView(closeBar);
		addView(rootLayout);
	}

	@Override
	public final int getPageType() {
		return 4;
	}

	@Override
	public final short getLoginType() {
		return 23001;
	}
	
	@Override
	public final void onLoadData(){
		if(this.items6!=null && this.contentLayout3!=null){
			// The list is rebuilt from scratch on each call, so a second call after a new reply
			// replaces the old rows rather than appending to them.
			contentLayout3.removeAllViews();
	
			int count = this.items6.size();
		
			LinearLayout rowlayout;
			
			// An empty list shows a placeholder. Which text appears depends on isDataSent, so
			// before the first reply the "downloading" text is shown.
			if(count==0){
				TextView noneView = new TextView(getContext());
				noneView.setTextColor(AppSettings.backgroundColor);
				if(isDataSent)
					noneView.setText("抱歉，没有相关资讯信息.");
				else
					noneView.setText("正在下载相关资讯信息...");
				this.contentLayout3.addView(noneView);
			}
		
			if(this.childItems!=null)
				this.childItems.removeAllElements();
		
			for(int i=0; i<count; i++){
				TreeItem item = (TreeItem)this.items6.elementAt(i);
				if(item==null)
					continue;
				
				TreeItem[] children = item.children;
				String name = item.name;
				short code = item.code;
				
				rowlayout = new LinearLayout(getContext());
				rowlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				rowlayout.setOrientation(HORIZONTAL);
				
				TextView v = new TextView(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(lp);
				v.setTextSize(17);
				v.setTextColor(AppSettings.yellowColor);
		
	            // Only code 32767, the largest short, fails this test; readResponse gives that
	            // code to the group built from the 0x02 block, so that header is drawn plain while
	            // every other group is underlined.
	            if (code < 0x7fff){
	            	v.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" + name + "</u>"));
	            } else{
					v.setText(name);
	            }
				
				rowlayout.addView(v);
				// A group row opens by the group's own code and name.
				v.setOnClickListener(new GridOpenListener(this, code, name));
	
				//加入到界面
				this.contentLayout3.addView(rowlayout);		
				
				if(children!=null){
					int childCount = children.length; 
					for(int j=0; j<childCount; j++){
						v = new TextView(getContext());
						lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp.bottomMargin = 5;
						v.setLayoutParams(lp);
						v.setTextSize(17);
						v.setTextColor(AppSettings.backgroundColor);
						v.setPadding(itemIndent, 0, 0, 0);
						v.setText(Html.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">" + children[j].name + "</u>"));
				
						this.childItems.add(children[j]);
						// The listener receives the whole children array plus index j rather than
						// the single item.
						v.setOnClickListener(new GridItemsListener(this, children, j));
						//加入到界面
						this.contentLayout3.addView(v);
					}
				}
				
			}
		}
	}

	public final void setPopupWindow(PopupWindow popupWindow){
		this.popupWindow3 = popupWindow;
		
		// Until this runs the close button has no click listener, so the popup cannot be closed
		// from it.
		closeButton.setOnClickListener(new DismissClickListener2(this));
	}

	@Override
	public final void writeState(DataOutputStream dos) {
		try {
			// The current stock's code goes out as a 4-byte int; an IOException is dropped,
			// leaving the request with whatever was already written.
			dos.writeInt(stockInfo.code);
		} 
		catch (IOException e) {}
	}

	@Override
	public final boolean readResponse(DataInputStream dis, RequestThread msThread) {		
		// Set before parsing, so even an empty or failed reply makes onLoadData show the
		// no-information text instead of the downloading text.
		isDataSent = true;
		msThread.stopped = true;
		
		if(items6!=null){
			items6.clear();
		}
		
		try{
			// A zero flag means nothing follows and items6 stays empty. Otherwise bit 0x02
			// announces a leading block made of a short count, the block's name, and then that
			// many pairs of short code and string name; a short group count always follows.
			byte flag = dis.readByte();
            if (flag != 0) {
			
	            short len;
	            
	            if ((flag & 0x02)!= 0) {
	                len = dis.readShort();
	                TreeItem sitem = new TreeItem(this);
	                sitem.code = 32767;
	                sitem.positive = true;
	                sitem.name = AppSettings.readString(dis);
	
	                // A negative count becomes an IOException that the catch below swallows, so
	                // any groups already added stay in items6.
	                if (len < 0)
	                    throw new IOException("invalid item count: " + len);
	                TreeItem[] children = new TreeItem[len];
	                for (int j = 0; j < len; j++) {
	                    TreeItem item = new TreeItem(this);
	                    item.positive = true;
	                    item.code = dis.readShort();
	                    item.name = AppSettings.readString(dis);
	                    children[j] = item;
	                }
	
	                sitem.children = children;
	                items6.addElement(sitem);
	            }
	
	            // Each group is a code, a name, a short child count and that many names; children
	            // carry no code of their own and copy the group's code.
	            len = dis.readShort();
	            for (int i = 0; i < len; i++) {
	                TreeItem item = new TreeItem(this);
	                item.code = dis.readShort();
	                item.name = AppSettings.readString(dis);
	
	                short len2 = dis.readShort();
	                if (len2 < 0)
	                    throw new IOException("invalid item count: " + len2);
	                TreeItem[] children = new TreeItem[len2];
	                for (int j = 0; j < len2; j++) {
	                    TreeItem tree = new TreeItem(this);
	                    tree.code = item.code;
	                    tree.name = AppSettings.readString(dis);
	                    children[j] = tree;
	                }
	
	                item.children = children;
	
	                items6.addElement(item);
	            }
	            
	            // Codes 15, 16 and 14 are moved to the front, other items to the end
	            int count = items6.size();
	            // Reordering loop: code 15 is moved to index 0, 16 to index 1 and 14 to index 2
	            // (each only when the list is long enough), every other item to the last slot.
	            // count is taken once, which is safe because remove followed by insert keeps the
	            // size unchanged. After a move to the end, i and count step back so the element
	            // shifted into slot i is examined too.
	            for( int i=0; i<count; i++ ){			
					if( ((TreeItem)items6.elementAt(i)).code == 15 ){
						if(i != count -count){
							TreeItem item = (TreeItem)items6.remove(i);
							items6.insertElementAt(item, count -count );
						}
					}
					else if( ((TreeItem)items6.elementAt(i)).code == 16 ){
						if(i != count -count + 1 && 1 <count){
							TreeItem item = (TreeItem)items6.remove(i);
							items6.insertElementAt(item, count -count + 1);
						}
					}
					else if( ((TreeItem)items6.elementAt(i)).code == 14 ){
						if(i != count -count + 2 && 2 < count){
							TreeItem item = (TreeItem)items6.remove(i);
							items6.insertElementAt(item, count -count + 2);
						}
					}
					else{
						// Example: codes [3,16,15] with count 3. At i=0, 3 goes to the end, giving
						// [16,15,3], with i back to -1 and count 2. At i=0 again, 16 moves to
						// index 1, giving [15,16,3]. At i=1, 16 is already in place, and the loop
						// stops because count is now 2.
						if(i != count -1){
							TreeItem item = (TreeItem)items6.remove(i);
							items6.addElement(item);
							i--;
							count--;
						}	
					}
				}
            }
		}
		catch (IOException e) {
		}
		// This runs even after a parse error, so whatever was parsed is handed on; posting through
		// the handler moves the follow-up off the reading thread.
		if(this.handler != null)
			this.handler.post(new LenovoResetListener(this));
		
		return true;
	}
	
	@Override
	protected final StockInfo previousGoods(){
		StockInfo goods = super.previousGoods();
		int k = 0;
		// goodsCount bounds the retries, but the check follows the call, so with goodsCount 0 one
		// extra step is still taken when the first result is empty. The last result is returned
		// even if its code is still empty.
		while( StockInfo.isEmpty(goods.code) ){
			goods =  super.previousGoods();
			k++;
			if(k >= goodsCount)
				break;
		}
		
		return goods;
	}
	
	@Override
	protected final StockInfo nextGoods(){
		StockInfo goods = super.nextGoods();
		int k = 0;
		// Same retry rule as previousGoods, stepping forward instead.
		while( StockInfo.isEmpty(goods.code) ){
			goods =  super.nextGoods();
			k++;
			if(k >= goodsCount)
				break;
		}
		
		return goods;
	}	

    @Override
    public final void initViews() {
        // Builds the list from whatever items6 holds, which is empty until a reply has been read.
        onLoadData();
    }

    @Override
    public final void onShow() {
        // The painter gets the stock's code as both market and value, with type -2, and is used
        // only to format text through getText. The subtitle always shows that text; the title uses
        // the stock name when it is non-empty and falls back to the same text otherwise.
        CellPainter cellPainter = new CellPainter(paint);
        cellPainter.fontSize = 0;
        cellPainter.market = stockInfo.code;
        cellPainter.threshold = stockInfo.threshold;
        cellPainter.type = -2;
        cellPainter.value = stockInfo.code;
        if ( stockInfo.name.length() != 0) {
            titleView.setText("板块联想-"+ stockInfo.name);
            subtitleView.setText(cellPainter.getText());
        } else {
            titleView.setText("板块联想-"+cellPainter.getText());
            subtitleView.setText(cellPainter.getText());
        }
    }

}
