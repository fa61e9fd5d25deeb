/*
 * Builds the home screen block: a stock grid for the watch list, a row of feature menu items and
 * an add-to-watch-list button area. onLoadData finds these views in the layout and fills them. The
 * menu row uses weighted text tabs when AppSettings.klineType equals AppSettings.zoomLevel, and
 * icon-over-text items otherwise. handleMenuClick turns a menu drawable id into a new block (a
 * list grid, an info list or a feature block) and passes it to BlockNavigator. The loading paths
 * are chosen from the shared AppSettings flags (apnId, isSubscribed, sessionCode) and
 * CZXGOperator.zxgDataChanged: they either request grid data or run CZXGOperator operation 3.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;
import cn.galvizo.BlockNavigator;
import cn.galvizo.MemoryCache;
import cn.galvizo.ctrl.MenuGalleryAdapter;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.system.CBlockProductsCenter;

import com.tencent.emoney.R;

import java.util.Map;
import java.util.Vector;

public class CBlockMenu extends CBlock {

    /**
     * Row that menu items are added to: a new LinearLayout in tab mode, otherwise the
     * c_gellryChannel view inside the inflated image bar. It is replaced on every onLoadData.
     */
    protected LinearLayout menuContainer = null;
    protected AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * Watch-list grid looked up by R.id.c_grid in onLoadData and inheritFrom. It stays null until
     * then, so every use checks it first.
     */
    public CBlockGrid stockGrid = null;
    /**
     * Looked up only once, on the first onLoadData where it is still null; later loads keep this
     * instance.
     */
    protected LinearLayout addZxgContainer = null;
    private Button addZxgButton = null;
    private String syncLabel = "云同步自选";
    private String addLabel = "添加自选股";
    /**
     * Chosen row index copied from the previous menu block's grid in inheritFrom.
     */
    private int savedSelection = 0;

    public CBlockMenu(Context context) {
        super(context);
    }

    public CBlockMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A non-null vector with at most two elements (size 0, 1 or 2) makes the view VISIBLE. A null
     * or larger vector makes it INVISIBLE, so its layout space stays reserved.
     */
    private static void updateVisibility(View view, Vector vector) {
        if (vector != null && vector.size() <= 2) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one TextView per title to menuContainer and does nothing when there is no container or
     * no icons. In icon mode ai[i] uses the title index, so menuIcons needs at least as many
     * entries as the title array in use.
     */
    private void addCategoryItems() {
        if (this.menuContainer == null) {
            return;
        }

        Integer[] ai = MenuGalleryAdapter.menuIcons;
        if (ai.length <= 0) {
            return;
        }

        String[] strs = null;
        if(AppSettings.klineType == AppSettings.zoomLevel)
        	strs = MenuGalleryAdapter.tabTitles;
        	else
        strs = MenuGalleryAdapter.menuTitles;

        // Default items wrap their content with 2px side margins. Tab mode swaps in fill/weight 1
        // params so every tab gets an equal share of the row. One params object is shared by all
        // items.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 2;
        layoutParams.rightMargin = 2;
        if(AppSettings.klineType == AppSettings.zoomLevel)
        {
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	layoutParams.weight = 1;
        	layoutParams.gravity = Gravity.CENTER;
        	layoutParams.setMargins(1, 2, 0, 0);
        }

        for (int i = 0; i < strs.length; i++) {
        	TextView view = null;
        	if(AppSettings.klineType == AppSettings.zoomLevel){
        		view = new TextView(getContext(), null,
                        R.attr.subtitle_style_one);
        		view.setBackgroundResource(R.drawable.subtitle_one_no_font_background);
        		 view.setGravity(Gravity.CENTER);
        	}else{
            	view = new TextView(getContext());
            	view.setCompoundDrawablesWithIntrinsicBounds(0, ai[i], 0, 0);
            }
            
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setText(strs[i]);
            view.setTextSize(15);
            view.setLayoutParams(layoutParams);
            // Each item gets its own listener bound to this block.
            view.setOnClickListener(new MenuItemClickListener(this));
            this.menuContainer.addView(view);
        }
        return;
    }

    /**
     * Returns the index of the first BlockItem in the "listType" vector whose name equals s. For
     * example, names [要闻, 名家] with s "名家" give 1. It returns -1 when the map or vector is missing
     * or empty, or when no name matches. s must be non-null because equals is called on it.
     */
    protected static int indexOfListType(String s) {
        Map map = AppSettings.dataCallback.getMap();
        if (map != null) {
            Vector vector = (Vector) map.get("listType");
            if (vector != null && vector.size() > 0) {
                int j = vector.size();
                for (int i = 0; i < j; i++) {
                    String s1 = ((BlockItem) vector.get(i)).getName();
                    if (s.equals(s1)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onLoadData() {
        // Grid setup comes first: type 12, empty code, title hidden, customFlag on.
        this.stockGrid = (CBlockGrid) findViewById(R.id.c_grid);
        if (this.stockGrid != null) {
            this.stockGrid.customFlag = true;
            stockGrid.setBlockSimple(null, (short) 12, "", (short) 0);
            this.stockGrid.titleEnabled = false;
            // When this condition holds but the user is not subscribed, neither a request nor
            // showData happens for the grid.
            if(AppSettings.stockNameCache!=null && AppSettings.stockNameCache.size()==0 && !CZXGOperator.zxgDataChanged && AppSettings.sessionCode>0)//保证有自选股数据
            {
            	 if(AppSettings.isSubscribed)
                 {
	            	  CZXGOperator zxgOp = new CZXGOperator(getContext(),this);
	                  zxgOp.operate(3);
                 }
            }
            else if(AppSettings.isSubscribed)
            this.stockGrid.startRequest();
            else
            this.stockGrid.showData(true);
        }
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.c_gellryChannelContent);
        if (linearlayout != null) {
            // Clearing first stops repeated loads (enterHome calls onLoadData every time) from
            // stacking menu rows.
            linearlayout.removeAllViews();
            if(AppSettings.klineType == AppSettings.zoomLevel)
            	{//添加子功能导航菜单
            	this.menuContainer = new LinearLayout(getContext());
            	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	p.gravity = Gravity.CENTER;
            	this.menuContainer.setBackgroundColor(Color.BLACK);
            	this.menuContainer.setLayoutParams(p);
                linearlayout.addView(this.menuContainer);
            	}
            	else
            	{//添加子功能导航菜单
            View view = null;
            // Inflates through CStock.current, so that activity reference must be set before this
            // block loads.
            view = CStock.current.getLayoutInflater().inflate(R.layout.cstock_imagebar2, null);

            linearlayout.addView(view);
            this.menuContainer = (LinearLayout) view.findViewById(R.id.c_gellryChannel);
            }
            addCategoryItems();
        }
        if(addZxgContainer==null){
        	// Horizontal padding is a fraction of screen width. For example, 720px wide gives
        	// (int)(720/3.5) = 205 on each side, leaving about 310px for the button.
        	int padding = (int) (AppSettings.getScreenWidth() / 3.5);
        	addZxgContainer = (LinearLayout)findViewById(R.id.cstock_area_addZXG);
        	if(addZxgContainer!=null)
        	{
        	addZxgContainer.setPadding(padding, 0,padding, 0);
        	addZxgContainer.setVisibility(View.INVISIBLE);
        	// Button height is 1/14 of the screen, for example 1280 / 14 = 91px.
        	int iMinHeight = AppSettings.getScreenHeight()/14;
        	addZxgButton = (Button)findViewById(R.id.btn_addZXG);
        	if(addZxgButton!=null){
        		addZxgButton.setText(addLabel);
        		addZxgButton.setTextColor(AppSettings.flatColor);
        		addZxgButton.setTextSize(AppSettings.lineHeight);
        		addZxgButton.setHeight(iMinHeight);
        		addZxgButton.setOnClickListener(new MenuEditListener(this));
        		
        		// The container was just made INVISIBLE, but this checks the button's own
        		// visibility. The handler is created lazily before MenuHideButtonRunnable is
        		// posted to run 10 seconds later.
        		if(addZxgButton.getVisibility() == View.VISIBLE){
        			if(handler == null)handler = new Handler();
        			handler.postDelayed(new MenuHideButtonRunnable(this,addZxgButton), 10000);
        		}
        		}
        	}
        }
    }

    @Override
    protected void setupTitleBar() {
        if (this.titleBar != null) {
            this.titleBar.setLayout(R.layout.cstock_home_title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.stockGrid != null) {
            this.stockGrid.onResume();
        }
    }

    /**
     * onLoadData runs before parentBlock is passed on, because it is what assigns stockGrid. This
     * block then becomes BlockNavigator's current block.
     */
    public void enterHome() {
        updateLoginButton();
        onLoadData();
        if (this.stockGrid != null) {
            this.stockGrid.parentBlock = this.parentBlock;
        }
        BlockNavigator.instance.currentBlock = this;
    }

    @Override
    public final void onEnter() {
        // Drops the grid's cached page from MemoryCache before showLoading, so the next load
        // cannot reuse that cached entry.
        if (this.stockGrid != null) {
            MemoryCache.getInstance().remove(this.stockGrid.getPageName());
        }
        showLoading();
    }

    @Override
    public void onBack() {
        if (this.stockGrid != null) {
            this.stockGrid.dismissLoading();
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (this.stockGrid != null) {
            this.stockGrid.dismissLoading();
        }
    }

    @Override
    public void showLoading() {
        // Only acts when apnId is 0. Unsubscribed users trigger a fresh request with needsRefresh
        // set and isStopped cleared; subscribed users go through refreshStockList.
        if (AppSettings.apnId == 0) {
            if (!AppSettings.isSubscribed) {
                needsRefresh = true;
                isStopped = false;
                startRequest();
            } else {
            	refreshStockList();
            }
        }
    }

    protected final void updateLoginButton() {
        // Logged in and subscribed: the logo shows two full-width spaces with no background or
        // click handler. Otherwise it becomes a login button.
        if (AppSettings.isSubscribed && AppSettings.sessionCode > 0) {
            logoView.setTextColor(AppSettings.flatColor);
            logoView.setTextSize(15);
            logoView.setText("　　");
            logoView.setBackgroundDrawable(null);
            logoView.setOnClickListener(null);
        } else if (logoView != null) {
            logoView.setTextColor(AppSettings.flatColor);
            logoView.setPadding(3, 5, 4, 3);
            logoView.setTextSize(15);
            logoView.setText(getResources().getString(R.string.txt_login));
            logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subtitle_one));
            logoView.setOnClickListener(new MenuLoginListener(this));
        }
        // When not logged in, the register entry is rebuilt at child index 1 of
        // title_logo_content. Any existing second child is removed first, so repeated calls keep
        // exactly one.
        if (titleBar != null && (AppSettings.sessionCode <= 0 || !AppSettings.isSubscribed)) {
            ViewGroup viewgroup = (ViewGroup) findViewSafe(R.id.title_logo_content);
            if (viewgroup != null) {
                if (viewgroup.getChildCount() > 1) {
                    viewgroup.removeViewAt(1);
                }
                int i = AppSettings.flatColor;
                TextView textview = createSubTitle("注册", 3, 5, 4, 5, R.attr.subtitle_style_oneTitleText);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT);
                layoutparams.gravity = Gravity.CENTER;
                textview.setLayoutParams(layoutparams);
                textview.setTextSize(15);
                textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.subtitle_one));
                viewgroup.addView(textview, 1);
                textview.setOnClickListener(new MenuHelpListener(this));
            }
        }
        ImageButton button = cxgpButton;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Only the back key is consumed: it clears pendingKeyInput and asks CStock.current to
        // confirm exit. Every other key returns false.
        boolean flag = false;
        switch (i) {
        case KeyEvent.KEYCODE_BACK:
            pendingKeyInput = "";
            CStock.current.confirmExit();
            flag = true;
            break;
        }
        return flag;
    }

    @Override
    public final boolean inheritFrom(CBlock cblock) {
        boolean flag = false;
        // Succeeds only when the source is a CBlockMenu and the base inheritFrom also accepts it.
        // Otherwise it returns false and refreshes nothing.
        if ((cblock instanceof CBlockMenu) && super.inheritFrom(cblock)) {
            // When the old grid has an open popup, the popup is dismissed and cleared, and its
            // chosen index moves onto this block's freshly looked-up grid.
            if (((CBlockMenu) cblock).stockGrid != null && ((CBlockMenu) cblock).stockGrid.popupWindow != null) {
                if (((CBlockMenu) cblock).stockGrid != null && ((CBlockMenu) cblock).stockGrid.tableView != null) {
                    savedSelection = ((CBlockMenu) cblock).stockGrid.getChosenIndex();
                }
                ((CBlockMenu) cblock).stockGrid.popupWindow.dismiss();
                ((CBlockMenu) cblock).stockGrid.popupWindow = null;
                stockGrid = (CBlockGrid) findViewById(R.id.c_grid);
                if (stockGrid != null) {
                    savedSelection = ((CBlockMenu) cblock).stockGrid.getChosenIndex();
                    stockGrid.chosenIndex = savedSelection;
                }
            }
            refreshStockList();
            flag = true;
        }
        return flag;
    }

    public final void refreshStockList() {
    	if (AppSettings.apnId == 0) {
            // A login with unchanged watch-list data lets the grid decide via
            // showOperatorIfNeeded. With no grid, CZXGOperator operation 3 runs with this block as
            // parent.
            if (!CZXGOperator.zxgDataChanged && AppSettings.sessionCode > 0)//有登录
            {
            	if(this.stockGrid!=null)
            		stockGrid.showOperatorIfNeeded();
            	else{
            		CZXGOperator zxgOp = new CZXGOperator(getContext());
            		zxgOp.parentBlock = this;
            		zxgOp.operate(3);
            	}
            }
            else 
            {
                // Any other state restarts the grid's loading indicator by dismissing it and
                // showing it again.
                if (this.stockGrid != null) {
                    this.stockGrid.dismissLoading();
                    this.stockGrid.showLoading();
                }
            }
       
        }
    }

    @Override
    protected final void onDataChanged() {
        // Any data change only ends the loading indicators on this block and its grid.
        dismissLoading();
    }

    protected final void handleMenuClick(int menuId) {
        int type = 12;
        int listIndex = -1;
        int line = 42;
        // Seven drawable ids (dpfx, wdzx, zjll, zdpm, zlzj, bkjc, gzqh) open a CBlockGrid in the
        // else branch. Every other id goes through the switch below.
        if (menuId != R.drawable.dpfx && menuId != R.drawable.wdzx
                && menuId != R.drawable.zjll && menuId != R.drawable.zdpm
                && menuId != R.drawable.zlzj && menuId != R.drawable.bkjc
                && menuId != R.drawable.gzqh) {
            switch (menuId) {
            // Id 100000 is matched here and only calls openSpecial.
            case 100000:
            	 openSpecial();
                 break;

            case R.drawable.gszb:
                // The three news entries only set listIndex. If the name is missing from listType,
                // listIndex stays -1 and nothing opens.
                listIndex = indexOfListType("要闻");
                break;

            case R.drawable.mjdj:
                listIndex = indexOfListType("名家");
                break;

            case R.drawable.nbskt:
                listIndex = indexOfListType("培训");
                break;

            case R.drawable.tj:
            {
                CBlockProductsCenter center = (CBlockProductsCenter) inflateBlock(R.layout.cstock_center_products);
                center.parentBlock = BlockNavigator.instance.currentBlock;
                BlockNavigator.instance.setContent(center);
            }
                break;

            case R.drawable.tjhy:
                // Unsubscribed users get a notice dialog instead of the recommend block.
                if (AppSettings.isSubscribed) {
                    CBlockRecommend cblockrecommend = (CBlockRecommend) inflateBlock(R.layout.cstock_recommend);
                    cblockrecommend.parentBlock = BlockNavigator.instance.currentBlock;
                    cblockrecommend.onLoadData();
                    BlockNavigator.instance.setContent(cblockrecommend);
                } else {
                    createDialog("温馨提示", "您还没有登录，请登录后再试", "确定");
                }
                break;

            case R.drawable.wtjy:
                openListBlock().showEntrustMenu();
                break;

            case R.drawable.zg:
            {
            	CBlockDiagnose diagnose = (CBlockDiagnose) inflateBlock(R.layout.cstock_diagnose);
	            diagnose.parentBlock = BlockNavigator.instance.currentBlock;
	            BlockNavigator.instance.setContent(diagnose);
            }
                break;

            case R.drawable.znxg:
            {
                CBlockChooseStock choose = (CBlockChooseStock) inflateBlock(R.layout.cstock_choose);
                choose.parentBlock = this;
                BlockNavigator.instance.setContent(choose);
            }
                break;

            default:
                break;
            }

            // Opens the info block at the matched list index, then selects its news item.
            if (listIndex >= 0) {
                CBlockInfo cblockinfo = (CBlockInfo) inflateBlock(R.layout.cstock_info);
                cblockinfo.parentBlock = this;
                cblockinfo.displayedIndex = listIndex;
                BlockNavigator.instance.setContent(cblockinfo);
                cblockinfo.selectMenuView(cblockinfo.newsItem);
            }
        } else {
            //列表类菜单，统一打开行情列表
            String title = null;
            // Left unassigned on purpose: every case below either sets it or returns.
            int displayType;
            switch (menuId) {
            case R.drawable.bkjc:
                type = 18;
                title = "板块监测";
                displayType = 1;
                break;

            case R.drawable.dpfx:
                type = 11;
                title = "大盘分析";
                displayType = 1;
                line = 0;
                break;

            case R.drawable.gzqh:
                type = 19;
                title = "股指期货";
                displayType = 1;
                line = 0;
                break;

            case R.drawable.wdzx:
                title = "我的自选";
                if(AppSettings.stockNameCache==null || AppSettings.stockNameCache.size()!=0 || CZXGOperator.zxgDataChanged || AppSettings.sessionCode<=0){
                    displayType = 0;
                    line = 0;
                	break;
                }
                new CZXGOperator(getContext()).operate(3);
                return;

            case R.drawable.zdpm:
            	title = "涨跌排名";
                displayType = 1;
                type = 0;
                break;

            case R.drawable.zjll:
                type = 13;
            	title = "最近浏览";
                displayType = 0;
                line = 0;
                break;

            case R.drawable.zlzj:
                type = 18;
                title = "主力资金";
                displayType = 2;
                break;

            default:
                displayType = -1;
                line = 0;
                break;
            }

            CBlockGrid blockgrid = (CBlockGrid) inflateBlock(R.layout.cstock_grid);
            if (menuId != R.drawable.zlzj) {
                blockgrid.setBlock(this, title, (short) type, "", (short) line, 0);
            } else {
                blockgrid.setBlock(this, title, (short) type, "", (short) line, 1);
            }
            // The grid is set as content before onResume and selectMenu run on it.
            BlockNavigator.instance.setContent(blockgrid);
            blockgrid.onResume();
            blockgrid.selectMenu(displayType);
        }
        // Reached after every branch except the early watch-list return.
        if(stockGrid != null)stockGrid.dismissLoading();
        return;
    }

    public final void updateAddZxgButton(){
    	if(addZxgContainer!=null){
	    	// sessionCode not equal to 0 counts as logged in here. Changed watch-list data shows
	    	// the add label with MenuSettingsListener; unchanged data shows the sync label with
	    	// MenuTabListener.
	    	if(AppSettings.sessionCode!=0){
	    		Button addZxgBtn = addZxgButton;
	    		if(CZXGOperator.zxgDataChanged){
	    			String sAdd = addLabel;
	    			if(addZxgBtn!=null){
	    				addZxgBtn.setText(sAdd);
	    				addZxgBtn.setOnClickListener(new MenuSettingsListener(this));
	    			}
		    	}
		    	else
		    	{
		    		String sSync = syncLabel;
		    		if(addZxgBtn!=null){
		    			addZxgBtn.setText(sSync);
		    			addZxgBtn.setOnClickListener(new MenuTabListener(this));
		    		}
		    	}
		    	// In both login states the container is visible only while the cached stock list
		    	// has at most two entries.
		    	updateVisibility(addZxgContainer,AppSettings.stockNameCache);
	    		}
	    	else
	    	{//未登录
	    		updateVisibility(addZxgContainer,AppSettings.stockNameCache);
	    		
	    	}
    	}
    }

    @Override
    public final void onDestroy() {
        // The grid's loading is dismissed and refreshTask cleared only when a task exists. Cleanup
        // then continues in the base class.
        if (this.stockGrid != null && this.stockGrid.refreshTask != null) {
            this.stockGrid.dismissLoading();
            this.stockGrid.refreshTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // The grid is stopped before the block's own stop logic.
        if (this.stockGrid != null) {
            this.stockGrid.onStop();
        }
        super.onStop();
    }
}
