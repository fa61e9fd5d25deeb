/*
 * Shows the home features as a GridView of icon-and-title cells, in place of the parent's stock
 * grid and menu row. onLoadData pairs each icon with its title by index into HashMaps ("item_id",
 * "item_name") in menuItems. It then binds a MenuGridAdapter and a MenuItemSelectListener to the
 * grid view. A premium account whose listType contains "名家" gets 16-entry arrays that add the 名家点金
 * entry; everyone else gets the 15-entry field arrays. showLoading and the back key replace the
 * parent's behaviour.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockMenu2 extends CBlockMenu {
	/**
	 * Parallel to menuTitles: icon i belongs to title i, and both arrays hold 15 entries.
	 */
	private final Integer menuIcons[] = new Integer[] {
            new Integer(R.drawable.wdzx) ,
            new Integer(R.drawable.zlzj) , 
            new Integer(R.drawable.zdpm) ,
            new Integer(R.drawable.dpfx) , 
            new Integer(R.drawable.znxg) , 
            new Integer(R.drawable.zg) , 
            new Integer(R.drawable.bkjc) ,
            new Integer(R.drawable.gzqh) ,
            new Integer(R.drawable.gszb) , 
            new Integer(R.drawable.nbskt) , 
            new Integer(R.drawable.tj) ,
            new Integer(R.drawable.zjll) ,
            new Integer(R.drawable.wtjy) ,
            new Integer(R.drawable.tjhy) ,
            new Integer(R.drawable.xtgn)
        };
	
	private String[] menuTitles = 
	{"我的自选" , 
			"主力资金" , 
			"涨跌排名" , 
			"大盘分析" , 
			"智能选股" , 
			"诊股" , 
			"板块监测" , 
			"股指期货" , 
			"股市要闻" , 
			"培训", 
			"推荐" , 
			"最近浏览" , 
			"委托交易" , 
			"推荐好友",
			"系统功能"};
    protected GridView menuGrid = null;
    /**
     * Filled with one map per menu cell and cleared on each onLoadData, so repeated loads do not
     * duplicate cells.
     */
    protected ArrayList menuItems = new ArrayList();
    
    /**
     * The base enterHome already calls onLoadData, so the grid adapter is built twice on entry.
     */
    @Override
    public final void enterHome(){
    	super.enterHome();
    	onLoadData();
    }

    @Override
    public final void onBack() {
    	super.onBack();
    }

	public CBlockMenu2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockMenu2(Context context) {
		super(context);
	}
	
	@Override
	public final void onLoadData(){
		menuGrid = (GridView) findViewById(R.id.e_maingrid);
		String[] names = this.menuTitles;
		Integer[] imgs = this.menuIcons;
		// Both conditions are needed: the premium check alone does not add 名家点金 unless "名家" also
		// appears in listType.
		if(cn.galvizo.AppSettings.isPremiumAccount() && indexOfListType("名家")>=0)//高级用户
		{
			imgs = new Integer[] {
		            new Integer(R.drawable.wdzx) ,
		            new Integer(R.drawable.zlzj) , 
		            new Integer(R.drawable.zdpm) ,
		            new Integer(R.drawable.dpfx) , 
		            new Integer(R.drawable.znxg) , 
		            new Integer(R.drawable.zg) , 
		            new Integer(R.drawable.bkjc) ,
		            new Integer(R.drawable.gzqh) ,
		            new Integer(R.drawable.mjdj) , 
		            new Integer(R.drawable.gszb) , 
		            new Integer(R.drawable.nbskt) , 
		            new Integer(R.drawable.tj) ,
		            new Integer(R.drawable.zjll) ,
		            new Integer(R.drawable.wtjy) ,
		            new Integer(R.drawable.tjhy) ,
		            new Integer(R.drawable.xtgn)
		        };
			names = new String[]{"我的自选" , 
					"主力资金" , 
					"涨跌排名" , 
					"大盘分析" , 
					"智能选股" , 
					"诊股" , 
					"板块监测" , 
					"股指期货" , 
					"名家点金" , 
					"股市要闻" , 
					"培训", 
					"推荐" , 
					"最近浏览" , 
					"委托交易" , 
					"推荐好友",
					"系统功能"};
					}
		menuItems.clear();
		
        // The loop runs over names.length and reads imgs[i] at the same index, so both arrays must
        // have the same length.
        for(int i=0;i<names.length;i++){
	        HashMap map = new HashMap();
	        map.put("item_id", imgs[i]);
	        map.put("item_name", names[i]);
	        menuItems.add(map);
        }
        //菜单列表加载
        if(menuGrid!=null){
        	// A new adapter and click listener, each bound to this block, replace the old ones on
        	// every load.
        	menuGrid.setAdapter(new MenuGridAdapter(this,getContext()));
        	menuGrid.setOnItemClickListener(new MenuItemSelectListener(this));
        }
	}

	@Override
	public final void showLoading(){
        // Only unsubscribed users get a request here. The progress dialog is created lazily,
        // shown, and given a delayed dismissal before the request starts. Subscribed users get
        // nothing, unlike the parent, which refreshes the stock list.
        if (!AppSettings.isSubscribed) {
            if (progressDialog == null) {
                createProgressDialog();
            }
            progressDialog.setMessage("正在请求数据...");
            progressDialog.show();
            ProgressDialog progressdialog = progressDialog;
            delayDismissLoading();
            isStopped = false;
            needsRefresh = true;
            startRequest();
        }
    }

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag = false;
        // Back asks CStock.current to confirm exit without clearing pendingKeyInput, and returns
        // true; every other key returns false.
        switch (i) {
        case KeyEvent.KEYCODE_BACK:
            CStock.current.confirmExit();
            flag = true;
            break;
        }
        return flag;
    }
}
