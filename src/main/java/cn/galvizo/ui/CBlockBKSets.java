/*
 * Presents a browsable set of stocks as a block whose view pager cycles through three reusable
 * goods views, keeping the previous, current and next stock loaded around the one named in the
 * title. setStocks or inheritFrom supplies the list and index, and onLoadData then builds the
 * goods views through refreshGoods and wires the pager. Each page change goes through switchPage,
 * which moves currentIndex with wrap-around, retitles the block and posts a delayed swap of
 * neighbouring content. The static toggle methods and showSettingsPopup build their popup windows
 * once and afterwards switch them between shown and dismissed on each call. Sharing reads a
 * captured image file, sends it through ShareHelper, and reports the result in onResp as a dialog.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.ImageUtil;
import cn.galvizo.ShareConfig;
import cn.galvizo.ShareHelper;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.Refreshable;

import com.tencent.emoney.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CBlockBKSets extends CBlock implements Refreshable, IWXAPIEventHandler{

    /**
     * Index into stocks of the stock named in the title; it is -1 until setStocks or inheritFrom
     * assigns it, and refreshGoods picks the neighbouring stocks relative to it.
     */
    int currentIndex = -1;

    /**
     * Pager position last seen by switchPage, and the item selected when onLoadData installs the
     * adapter. Starting at 502 gives 502 % 3 = 1, so the first visible page is goodsViews[1], the
     * slot refreshGoods fills with the current stock; the high start also leaves room for many
     * backward swipes before position 0.
     */
    int lastPosition = 502;
    /**
     * The three goods views built by refreshGoods; pager position modulo 3 selects one, so at
     * setup slot 0 holds the previous stock, slot 1 the current one and slot 2 the next.
     */
    protected List goodsViews = new ArrayList();
    /**
     * Stocks being browsed; it can be taken over from a predecessor block via inheritFrom, and
     * when set from an array it is the fixed-size list from Arrays.asList.
     */
    List stocks;
    /**
     * Label for the back button in the title bar; onShow falls back to a default label when it is
     * null.
     */
    public String title; 
    /**
     * Bound to the looper of the thread that constructs the view; switchPage uses it to delay the
     * neighbour swap.
     */
    protected  Handler handler = new Handler();
    
    /**
     * Created by toggleSharePopup; shareImage calls it without a null check, so the share popup
     * must have been opened first.
     */
    ShareHelper shareHelper;
    PopupWindow sharePopup = null;

    public CBlockBKSets(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the block as a listener on CStock.current, so that instance must exist when
        // the view is constructed; the other constructor does the same.
        CStock.current.addListener(this);
    }

    public CBlockBKSets(Context context) {
        super(context);
        CStock.current.addListener(this);
    }

    // 翻页后更新当前股票，并在稍后刷新相邻页
    static void switchPage(CBlockBKSets sets, int position) {
        // Shifts the stock index by how far the pager moved since the last call. Example with 4
        // stocks, currentIndex 3 and lastPosition 502: a swipe to 503 adds 1, giving 4, which the
        // check below turns into 0.
        sets.currentIndex += position - sets.lastPosition;
        // Sign of the move: 1 forward, -1 backward, 0 when the position is unchanged; it is handed
        // to the swap runnable.
        int direction = position - sets.lastPosition > 0 ? 1 : position - sets.lastPosition < 0 ? -1 : 0;
        sets.lastPosition = position;
        // An index below 0 becomes the last stock and one above the last becomes 0, so one-page
        // moves wrap around the list in both directions.
        if (sets.currentIndex < 0) {
            sets.currentIndex = sets.stocks.size() - 1;
        } else if (sets.currentIndex > sets.stocks.size() - 1) {
            sets.currentIndex = 0;
        }
        // With a single stock the first element is shown regardless of the index arithmetic.
        sets.showStock(sets.stocks.size() == 1 ? (StockInfo) sets.stocks.get(0) : (StockInfo) sets.stocks.get(sets.currentIndex));
        // Slot of goodsViews now on screen; in the example above 503 % 3 = 2, the slot that held
        // the next stock.
        int goodsIndex = position % sets.goodsViews.size();
        // The swap runs 30 ms later rather than inline, so it happens after this page-change
        // handling has returned.
        sets.handler.postDelayed(new BKSetsSwapRunnable(sets, goodsIndex, direction), 30L);
    }

    // 显示或隐藏指标选择列表
    static void toggleIndicatorList(CBlockBKSets sets, View anchor) {
        CBlockPicHis picHis = null;
        // The popup, its scroll view and the indicator text views are built on the first call only
        // and reused afterwards.
        if (sets.paramPopup == null) {
            ScrollView scrollView = new ScrollView(sets.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            sets.paramView = inflate(sets.getContext(), R.layout.tx_layout_indlistchoose, null);
            sets.paramView.setPadding(5, 0, 5, 0);
            scrollView.addView(sets.paramView, params);
            sets.paramViews = new TextView[CBlockSetParamHome.indicatorIds.length];
            sets.paramPopup = new PopupWindow(sets.getContext());
            sets.paramPopup.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.tx_bg_indpopwin));
            sets.paramPopup.setOutsideTouchable(true);
            sets.paramPopup.setContentView(scrollView);
            // Half the block's width as measured at first build; later size changes of the block
            // are not applied to the popup.
            sets.paramPopup.setWidth(sets.getWidth() / 2);
            sets.paramPopup.setFocusable(true);
            sets.paramPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView settingsButton = (ImageView) sets.paramView.findViewById(R.id.indlistchoose_iv_settings);
            if (settingsButton != null) {
                settingsButton.setOnClickListener(new BKSetsLoadClickListener(sets));
            }
        }
        if (!sets.paramPopup.isShowing()) {
            // Finds the block inside the goods view on screen with the same position-modulo-3
            // mapping as switchPage; the cast assumes that goods view is a CBlockGoodContentLand.
            ViewGroup content = ((CBlockGoodContentLand) sets.goodsViews.get(sets.viewPager.getCurrentItem() % 3)).getCurrentBlock();
            if (content instanceof CBlockPicHis) {
                picHis = (CBlockPicHis) content;
            }
            // Click listeners are bound again on every opening, each carrying the indicator
            // position and its label text.
            for (int i = 0; i < CBlockSetParamHome.indicatorIds.length; i++) {
                sets.paramViews[i] = (TextView) sets.paramView.findViewById(CBlockSetParamHome.indicatorIds[i]);
                if (sets.paramViews[i] != null) {
                    String name = sets.paramViews[i].getText().toString();
                    sets.paramViews[i].setOnClickListener(new BKSetsTabClickListener(sets, i, name));
                    // Highlighting happens only when the block on screen is a CBlockPicHis: the
                    // entry whose label equals indicatorNames at that block's current index turns
                    // white and selected, the others black and unselected; otherwise the colours
                    // from the previous opening remain.
                    if (picHis != null) {
                        int indicatorIndex = picHis.getCurrentIndex();
                        if (CBlockGoodContentLand.indicatorNames[indicatorIndex].equals(name)) {
                            sets.selectedParamIndex = i;
                            sets.paramViews[sets.selectedParamIndex].setTextColor(Color.WHITE);
                            sets.paramViews[sets.selectedParamIndex].setSelected(true);
                        } else {
                            sets.paramViews[i].setTextColor(Color.BLACK);
                            sets.paramViews[i].setSelected(false);
                        }
                    }
                }
            }
            sets.paramPopup.showAsDropDown(anchor);
            return;
        }
        // Reached only when the popup was already showing, so a second call closes it.
        sets.paramPopup.dismiss();
    }

    private void refreshGoods() {
        // Three views are built, matching the previous, current and next slots the pager cycles
        // through.
        int goodsNum = 3;
        
        if (stocks != null) {
            int size = stocks.size();
            // Cleared before the size check, so an empty list leaves goodsViews empty and
            // onLoadData stops before wiring the pager.
            goodsViews.clear();

            int orientation = getResources().getConfiguration().orientation;
            // Landscape uses cstock_goods_group_land and portrait cstock_bk_group; both roots are
            // cast to CBlockGoods below.
            int _id = orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.cstock_goods_group_land : R.layout.cstock_bk_group;

            if (stocks != null && size > 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (int i = 0; i < goodsNum; i++) {
                    CBlockGoods goodsView = (CBlockGoods) inflater.inflate(_id, null);
                    goodsViews.add(goodsView);

                    // Only landscape goods views get the touch listener, the index-change callback
                    // and the parameter button handler.
                    if (goodsView instanceof CBlockGoodContentLand) {
                        CBlockGoodContentLand candleBlock = (CBlockGoodContentLand)goodsView;
                        if (candleBlock != null) {
                            candleBlock.setListener(new LandGoodsTouchListener(this));
                        }
                        CBlockGoodContentLand CBKSets = (CBlockGoodContentLand)goodsView;
                        if (CBKSets != null) {
                            CBKSets.setIndexChangeListener(new BKSetsCallback(this));
                        }
                        // 设置参数
                        TextView paramButton = (TextView) goodsView.findViewById(R.id.gg_param_btn);
                        if (paramButton != null) {
                            paramButton.setOnClickListener(new BKSetsViewClickListener(this));
                        }
                        
                        
                    } else if (goodsView != null) {
                        CBlockBKUP bkup =  (CBlockBKUP) goodsView.findViewById(R.id.gg_up);
                        if (bkup != null) {
                            bkup.setListener(new BKUPTouchListener(this));
                        }
                    }

                }

                // Slot 1 gets the current stock and slots 0 and 2 its neighbours with wrap-around.
                // With 5 stocks and currentIndex 0 the slots hold stocks 4, 0 and 1; with
                // currentIndex 4 they hold 3, 4 and 0.
                StockInfo stock0 = null, stock1 = null, stock2 = null;
                // A single stock fills only the middle slot; the outer slots get no stock, and
                // onLoadData disables pager interception in this case.
                if (size == 1) {
                    stock1 = (StockInfo) stocks.get(0);
                } else if (size == 2) {
                    if (currentIndex == 0) {
                        stock0 = (StockInfo) stocks.get(1);
                        stock1 = (StockInfo) stocks.get(0);
                        stock2 = (StockInfo) stocks.get(1);
                    } else if (currentIndex == 1) {
                        stock0 = (StockInfo) stocks.get(0);
                        stock1 = (StockInfo) stocks.get(1);
                        stock2 = (StockInfo) stocks.get(0);
                    }
                } else {
                    // Three or more stocks; an index outside 0..size-1 matches no branch and
                    // leaves every slot without a stock.
                    if (currentIndex == 0) {
                        stock0 = (StockInfo) stocks.get(size - 1);
                        stock1 = (StockInfo) stocks.get(currentIndex);
                        stock2 = (StockInfo) stocks.get(currentIndex + 1);
                    } else if ((currentIndex > 0) && (currentIndex < (size - 1))) {
                        stock0 = (StockInfo) stocks.get(currentIndex - 1);
                        stock1 = (StockInfo) stocks.get(currentIndex);
                        stock2 = (StockInfo) stocks.get(currentIndex + 1);
                    } else if (currentIndex == (size - 1)) {
                        stock0 = (StockInfo) stocks.get(currentIndex - 1);
                        stock1 = (StockInfo) stocks.get(currentIndex);
                        stock2 = (StockInfo) stocks.get(0);
                    }
                }

                // Each filled slot is loaded first and then given its stock.
                if (stock0 != null) {
                    ((CBlockGoods) goodsViews.get(0)).onLoadData();
                    ((CBlockGoods) goodsViews.get(0)).setStockInfo(stock0);
                }
                if (stock1 != null) {
                    ((CBlockGoods) goodsViews.get(1)).onLoadData();
                    ((CBlockGoods) goodsViews.get(1)).setStockInfo(stock1);
                }
                if (stock2 != null) {
                    ((CBlockGoods) goodsViews.get(2)).onLoadData();
                    ((CBlockGoods) goodsViews.get(2)).setStockInfo(stock2);
                }

            }

        }
    }

    // 显示或隐藏分享窗口
    static void toggleSharePopup(CBlockBKSets sets) {
        // The helper is created once and given the activity's intent with this block as event
        // handler, so share results arrive through onReq and onResp.
        if (sets.shareHelper == null) {
            sets.shareHelper = new ShareHelper(sets.getContext());
            sets.shareHelper.handleIntent(sets.getStockActivity().getIntent(), sets);
        }
        // Built once; both share entries use the same listener instance, and the cancel text, when
        // present, gets its own dismiss listener.
        if (sets.sharePopup == null) {
            BKSetsItemClickListener shareListener = new BKSetsItemClickListener(sets);
            View shareView = inflate(sets.getContext(), R.layout.tx_layout_share, null);
            sets.sharePopup = new PopupWindow(sets.getContext());
            // Full block width, shown against the bottom edge by showAtLocation below.
            sets.sharePopup.setWidth(sets.getWidth());
            sets.sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sets.sharePopup.setContentView(shareView);
            sets.sharePopup.setFocusable(true);
            sets.sharePopup.setOutsideTouchable(true);
            sets.sharePopup.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.tx_bg_sharewin));
            sets.sharePopup.setAnimationStyle(R.style.popwin_share_style);
            ((LinearLayout) shareView.findViewById(R.id.tx_share_tencent_friends)).setOnClickListener(shareListener);
            ((LinearLayout) shareView.findViewById(R.id.tx_share_tencent_weixin)).setOnClickListener(shareListener);
            TextView cancelView = (TextView) shareView.findViewById(R.id.sharewin_tv_cancel);
            if (cancelView != null) {
                cancelView.setOnClickListener(new BKSetsDismissClickListener(sets));
            }
        }
        if (!sets.sharePopup.isShowing()) {
            sets.sharePopup.showAtLocation(sets, Gravity.BOTTOM, 0, 0);
        } else {
            sets.sharePopup.dismiss();
        }
    }

    private TextView titleLeftView;
    private TextView titleRightView;
    private BKSetsPagerAdapter pagerAdapter;
    
    /**
     * Does nothing, so no loading indicator is shown for this block.
     */
    @Override
    public final void showLoading() {
        
    }
    
    public final void shareImage(int id)
    {
        // Capture comes first because the decoding below reads the file at the share image path.
        captureShareImage();
        
        String path= ImageUtil.getShareImagePath(getContext());
        Bitmap shareImg=null;
        
        try{
            //根据图片的filepath解码出Bitmap对象
            FileInputStream fis=new FileInputStream(path);
            shareImg=BitmapFactory.decodeStream(fis);
            fis.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // A missing or undecodable file leaves shareImg null; the share is then skipped and only a
        // warning is logged.
        if(shareImg==null)
        {
            Log.w("CBlock", "Can not share the image, bitmap decode faild!");
        }
        else
        {
            switch (id) {
                case R.id.tx_share_tencent_weixin:
                case R.id.tx_share_tencent_friends:
                    // Both share targets get a 150 by 150 thumbnail, centre-cropped by
                    // ThumbnailUtils, sent as bytes alongside the full image message.
                    Bitmap thumbnail= ThumbnailUtils.extractThumbnail(shareImg,
                            150, 150);
                    byte[] thumb=ImageUtil.bitmapToBytes(thumbnail);
                    switch(id)
                    {
                        case R.id.tx_share_tencent_weixin:
                            // The weixin entry shares to a chat session and the friends entry to
                            // the timeline; both pass an empty string and ShareConfig.shareTitle.
                            shareHelper.shareToSession(shareHelper.createImageMessage(shareImg,path), "", ShareConfig.shareTitle, thumb);
                            break;
                            
                        case R.id.tx_share_tencent_friends:
                            shareHelper.shareToTimeline(shareHelper.createImageMessage(shareImg,path), "", ShareConfig.shareTitle, thumb);
                            break;
                    }
                    
                // Ids other than the two share entries send nothing; the share cases also fall
                // through to here without effect.
                default:
                    break;
            }
            
            // Recycled once the share calls return, so the bitmap must not be used after this
            // point.
            shareImg.recycle();
            
        }
    }

    public final void showStock(StockInfo stock) {
        try {
            // The block keeps a deep copy so later changes to the caller's object do not reach it;
            // if copying throws, a new StockInfo holding only code and name is used.
            setStockInfo((StockInfo) deepCopy(stock));
        } catch (Exception e) {
            setStockInfo(new StockInfo(stock.code, stock.name));
        }


		String code = "";
		CellPainter codeCell = new CellPainter(null);
		// Type -2 has CellPainter format the raw code into its display form for the title.
		codeCell.type = -2;
		codeCell.value = stock.code;
		code = codeCell.getText();

        // Two-line title, name above formatted code; position equals the name's length. For a
        // 4-character name the first span covers 0..4 and the second runs from 5 to the end; a
        // newline inside the name would end the first colour early.
        String text = stock.name + "\n" + code;
        int position = text.indexOf("\n");
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(normalColor), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(blueColor), position + "\n".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Looked up on every call rather than cached.
        titleView = (TextView) findViewSafe(R.id.title_text);
        titleView.setText(ssb);

    }

	/**
	 * The index must be a valid position in stocks; List.get throws otherwise, as there is no
	 * check here.
	 */
	public final void setStocks(List stocks, int indexOfStocks) {
        this.stocks = stocks;
        this.currentIndex = indexOfStocks;
        showStock((StockInfo) this.stocks.get(currentIndex));
    }

    public final void setStocks(StockInfo[] stockList) {
        // Arrays.asList gives a fixed-size list backed by the array, and browsing starts at the
        // first stock; an empty array fails in the get call.
        List stocks = Arrays.asList(stockList);
        setStocks(stocks, 0);
    }

    @Override
    public final boolean inheritFrom(CBlock block) {
        // Taking over a previous CBlockBKSets copies the list, index, goods views, pager, adapter
        // and last position, so the same stock and page carry over; title arrow views and popups
        // are not copied.
        if (block instanceof CBlockBKSets) {
            CBlockBKSets b = (CBlockBKSets) block;
            if (b != null) {
                stocks = b.stocks;
                currentIndex = b.currentIndex;
                goodsViews = b.goodsViews;
                
                title = b.title;
                viewPager = b.viewPager;
                lastPosition = b.lastPosition;
                pagerAdapter = b.pagerAdapter;
            }
            return true;
        } else {
            // Any other block type goes to CBlock's own inheritance.
            return super.inheritFrom(block);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relies on viewPager having been found by onLoadData; destroys each goods view currently
        // attached as a pager child.
        for(int i=0;i<viewPager.getChildCount();i++)
        {
            CBlockGoods goods = (CBlockGoods) viewPager.getChildAt(i);
            if(goods!=null)
                goods.onDestroy();
        }
    }

    protected PopupWindow settingsPopup = null;
    protected TextView titleText = null;
    protected ViewFlipper settingsFlipper = null;
    protected TextView settingsLeftButton = null;
    
    /**
     * Indicator list popup, built by toggleIndicatorList.
     */
    protected PopupWindow paramPopup = null;
    /**
     * Position in indicatorIds of the highlighted indicator, updated when the list opens over a
     * CBlockPicHis.
     */
    protected int selectedParamIndex = 0;

    protected View paramView = null;

    /**
     * One entry per indicatorIds element, filled each time the list opens; ids missing from the
     * layout leave null entries.
     */
    TextView[] paramViews = null;
    
    /**
     * Built once: a popup the size of the block with a title, a flipper holding the parameter
     * detail page, a keyboard frame given to that page, a back button and one button per
     * indicator, each bound to the detail page. Later calls switch it between shown, centred over
     * the block, and dismissed.
     */
    public final void showSettingsPopup() {
        if (settingsPopup == null) {
            // 创建弹出窗口页
            View popupView = inflate(getContext(), R.layout.tx_layout_indsettings, null);
            settingsPopup = new PopupWindow(getContext());
            settingsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bg_indsettings));
            settingsPopup.setOutsideTouchable(true);
            settingsPopup.setContentView(popupView);
            settingsPopup.setWidth(getWidth());
            // Sized to the block as measured at first build.
            settingsPopup.setHeight(getHeight());
            settingsPopup.setFocusable(true);
            settingsPopup.setOnDismissListener(new BKSetsDismissListener(this));

            // 标题
            TextView titleText = (TextView) popupView.findViewById(R.id.title_text);
            if (titleText != null) {
                titleText.setText("参数设置");
            }

            // 内容
            settingsFlipper = (ViewFlipper) popupView.findViewById(R.id.indsettings_vf);
            CBlockSetParamPage paramFrame = (CBlockSetParamPage)settingsFlipper.findViewById(R.id.indsettings_detail);
            
            // 软键盘
            LinearLayout keyboardFrame = (LinearLayout) popupView.findViewById(R.id.cstock_login_frame_keyboard);
            paramFrame.setKeyboardFrame(keyboardFrame);

            // 返回按钮
            settingsLeftButton = (TextView) popupView.findViewById(R.id.title_btnleft);
            if (settingsLeftButton != null) {
                settingsLeftButton.setOnClickListener(new BKSetsBackClickListener(this, paramFrame));
            }
 
            // 指标
            for (int i = 0; i < CBlockSetParamHome.indicatorIds.length; i++) {
                TextView paramButton = (TextView) popupView.findViewById(CBlockSetParamHome.indicatorIds[i]);
                if (paramButton != null) {
                    paramButton.setOnClickListener(new BKSetsParamClickListener(this, paramButton, i, paramFrame));
                }
            }
        }

        if (!settingsPopup.isShowing()) {
            settingsPopup.showAtLocation(CBlockBKSets.this, Gravity.CENTER, 0, 0);
        } else {
            settingsPopup.dismiss();
        }
    }

    /**
     * Does nothing on stop; goods views are torn down only in onDestroy.
     */
    @Override
    public final void onStop() {
    }

    /**
     * Null until onLoadData finds it; onDestroy and toggleIndicatorList depend on it being set.
     */
    ymViewPager viewPager;
    
    @Override
    public final void onLoadData() {
        super.onLoadData();

        // Auto-rotate setting 1 lets the activity follow the sensor; other values leave the
        // requested orientation unchanged.
        if(getStockActivity().getAutoRotateSetting()==1)
        {
            ((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        BlockViewUtil.hideMenuBar(this);

        
        // Landscape goes full screen without the menu bar and skips the title setup, so onShow is
        // called only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (menuBar != null) {
                menuBar.setVisibility(View.GONE);
            }

            if (CStock.current != null) {
                CStock.current.setFullScreen();
            }
        } else {
            // title - left / right
            if (stocks != null && stocks.size() > 1) {
                // Arrows are added only for more than one stock. A missing view is inflated, left
                // at index 0 and right at the end of title_content, each with weight 1 so they
                // share the width beside the title.
                titleLeftView = (TextView) findViewSafe(R.id.title_left);
                if (titleLeftView == null) {
                    LinearLayout l = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_left,
                            null);
                    LinearLayout content = (LinearLayout) findViewSafe(R.id.title_content);
                    content.addView(l, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    lp.weight = 1;
                    l.setLayoutParams(lp);

                    titleLeftView = (TextView) l.findViewById(R.id.title_left);
                    titleLeftView.setPadding(0, 0, 10, 0);
                }

                titleRightView = (TextView) findViewSafe(R.id.title_right);
                if (titleRightView == null) {
                    LinearLayout l = (LinearLayout) CStock.current.getLayoutInflater().inflate(R.layout.title_right,
                            null);
                    LinearLayout content = (LinearLayout) findViewSafe(R.id.title_content);
                    content.addView(l);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    lp.weight = 1;
                    l.setLayoutParams(lp);

                    titleRightView = (TextView) l.findViewById(R.id.title_right);
                    titleRightView.setPadding(10, 0, 0, 0);
                }

                if (titleLeftView != null) {
                    titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                            R.drawable.left_move), null);
                    titleLeftView.setOnClickListener(new BKSetsPrevClickListener(this));
                }

                if (titleRightView != null) {
                    titleRightView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.right_move), null, null, null);
                    titleRightView.setOnClickListener(new BKSetsNextClickListener(this));
                }
            }

            // Wires the title bar buttons.
            onShow();
        }

        // New goods views are built on every load, and the adapter below is recreated around them.
        refreshGoods();

        // No stocks means no goods views, so the pager is left unset.
        if (goodsViews == null || goodsViews.size() == 0) {
            return;
        }

        viewPager = (ymViewPager) this.findViewById(R.id.bk_pager);
        if (viewPager != null) {
            pagerAdapter = new BKSetsPagerAdapter(this, goodsViews);
            viewPager.setAdapter(pagerAdapter);
            // 只有一个股票时，禁用滑动
            if (stocks.size() == 1) {
                // stocks is non-null here, since goodsViews is filled only when it is.
                viewPager.disableIntercept();
            }

            viewPager.setOnPageChangeListener(new BKSetsPageChangeListener(this));
            // Returns the pager to the remembered position, which after inheritFrom is the
            // predecessor's.
            viewPager.setCurrentItem(lastPosition);
        }

    }

    @Override
    public final void onShow() {
        View cxContentView = findViewSafe(R.id.title_cxgpcontent);
        if (cxContentView != null) {
            cxContentView.setVisibility(View.VISIBLE);
        }
        
        TextView logoView = (TextView) findViewSafe(R.id.title_logo);
        if (logoView != null) {
            logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
            // Shows the stored title, or a default label when none was set.
            logoView.setText(title == null ? "返回" : title);
            logoView.setVisibility(View.VISIBLE);
            logoView.setOnClickListener(new BKSetsRefreshClickListener(this));
            
        }

        cxgpButton = (ImageButton) findViewSafe(R.id.title_cxgp);
        if (cxgpButton != null) {
            cxgpButton.setOnClickListener(new BKSetsClickListener(this));
        }

        ImageButton freshButton1 = (ImageButton) findViewSafe(R.id.title_fresh);
        if (freshButton1 != null) {
            // The refresh button is turned into the share button: its icon is replaced and its
            // click handler becomes BKSetsToggleClickListener.
            freshButton1.setImageResource(R.drawable.tx_btn_share);
            freshButton1.setOnClickListener(new BKSetsToggleClickListener(this));
        }

    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
        
    }

    @Override
    public void onResp(BaseResp resp) {

        //捕捉并处理微信的回调错误码
        String result = null;

        // Maps the share result code to a message for success, user cancel or denied
        // authorisation, with an unknown-status text for any other code.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "微信分享成功！";
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = "微信分享被取消！";
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        result = "微信分享被拒绝！";
            break;
        default:
            result = "未知状态！";
            break;
        }

        // The message is shown as a dialog with a single confirm button.
        createDialog("提示", result, "确定");
    }

   

}
