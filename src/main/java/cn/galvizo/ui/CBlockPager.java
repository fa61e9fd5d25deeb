/*
 * Hosts a stock's detail screens in a ViewPager. With orientation value 1 it inflates four page
 * layouts, and otherwise one landscape layout, keeping them in pageViews so that each list index
 * matches a pager item. setActive builds the pages, links the grouped child blocks back to this
 * pager and creates a separate quote block; showPage then moves between pages and passes loading,
 * price and menu-bar selection to whichever page is current. Stock changes from setStockInfo,
 * setStockType and refreshData are sent as fresh StockInfo copies to the child blocks, pages and
 * quote block. The menu bar and popup menu items depend on the stock and the current page, and
 * while a chart on the current page is highlighted, touch moves are taken from the pager.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.NetConfig;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most CBlockGoods lifecycle hooks are overridden as final so that each call is passed on to the
 * visible page and to quoteBlock.
 */
public class CBlockPager extends CBlockGoods
{
    /**
     * Found by id R.id.pager in setActive and null until then. showLoading, updatePriceInfo and
     * onPrepared use it without a null check, so they must run after setActive.
     */
    protected ViewPager viewPager;
    /**
     * Open indicator-parameter dialog. inheritFrom rebuilds it on the new pager when the old one
     * was showing and keeps the selected code.
     */
    protected AlertDialog setParamDialog;
    /**
     * Quote block kept outside pageViews. setActive creates it, showLoading requests data for it
     * only on pages 0 and 1, and showPage(0) reads its stockInfo for the price.
     */
    protected CBlockQuote quoteBlock;
    /**
     * Related-blocks view, built on the first showLenovoPopup call and reset on later calls.
     */
    protected CBlockLenovo lenovoBlock;
    /**
     * Popup holding lenovoBlock, sized once when created. The back key dismisses it and sets it to
     * null, so the next showLenovoPopup builds a new one.
     */
    protected PopupWindow popupWindow4;
    protected CBlockSetParam setParamBlock;
    /**
     * Page last passed to showPage, or -1 before any page has been shown. dismissLoading and
     * showPage check its range before indexing pageViews.
     */
    protected int currentIndex = -1;
    /**
     * Page views in pager order. The index of each entry equals its ViewPager item, and its
     * menu-bar index minus one.
     */
    List pageViews = new ArrayList();
    /**
     * Four layouts inflated in this order when orientation is 1. The order sets the page indices
     * that showPage, showLoading and the menu bar rely on.
     */
    protected final static int[] pageLayouts =
    { R.layout.cstock_goods_group_piccursets, R.layout.cstock_goods_group_pichis, R.layout.cstock_goods_group_info, R.layout.cstock_goods_group_analyse };
    /**
     * Single layout used for any other orientation, giving a one-page pager.
     */
    protected final static int[] landLayouts =
    { R.layout.cstock_goods_group_land };
    private LayoutInflater inflater;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * Content of popupWindow4. It is cleared and refilled with lenovoBlock each time the popup
     * opens.
     */
    FrameLayout popupContainer;
    private View previousView;

    /**
     * Returns the chart that should get the gesture instead of the pager, or null, and accepts
     * only ACTION_MOVE. A CBlockPicHis page counts when highlighted. In a CBlockGoodUP page, the
     * current group's CBlockPicCur, either the group itself or its gg_up_cur child for
     * CBlockCurSets, counts when highlighted with selectedIndex above 0. In a CBlockPagerLand
     * page, a CBlockPicCur or CBlockPicHis counts under the same two conditions. Example: a
     * highlighted curve with selectedIndex 0 returns null, so the pager still swipes.
     */
    private CBlock findPickedBlock(MotionEvent event)
    {
        if (event.getAction() != MotionEvent.ACTION_MOVE)
        {
            return null;
        }
        View active = currentPage();
        if (active instanceof CBlockPicHis && ((CBlockPicHis) active).highlighted)
        {
            return (CBlockPicHis) active;
        }

        if (active instanceof CBlockGoodUP)
        {
            CBlock group = (CBlock) ((CBlockGoodUP) active).getCurrentBlock();
            if (group instanceof CBlockCurSets)
            {
                CBlockPicCur pic = (CBlockPicCur) group.findViewSafe(R.id.gg_up_cur);
                if (pic != null && pic.highlighted && pic.selectedIndex > 0)
                {
                    return pic;
                }
            }
            else if (group instanceof CBlockPicCur)
            {
                CBlockPicCur pic = (CBlockPicCur) group;
                if (pic != null && pic.highlighted && pic.selectedIndex > 0)
                {
                    return pic;
                }
            }
        }

        if (active instanceof CBlockPagerLand)
        {
            CBlock group = (CBlock) ((CBlockPagerLand) active).getCurrentBlock();
            if (group instanceof CBlockPicCur)
            {
                CBlockPicCur pic = (CBlockPicCur) group;
                if (pic != null && pic.highlighted && pic.selectedIndex > 0)
                {
                    return pic;
                }
            }
            else if (group instanceof CBlockPicHis)
            {
                CBlockPicHis pic = (CBlockPicHis) group;
                if (pic != null && pic.highlighted && pic.selectedIndex > 0)
                {
                    return pic;
                }
            }
        }
        return null;
    }

    /**
     * When the auto-rotate setting is not 1, the activity decides whether to lock portrait; when
     * it is 1, the sensor picks the orientation. Nothing happens while there is no stock activity.
     * Both constructors call this, so orientation is settled before setActive builds the pages.
     */
    private void applyOrientation()
    {
        if (getStockActivity() != null)
        {
            if (getStockActivity().getAutoRotateSetting() != 1)
            {
                getStockActivity().lockPortraitIfNeeded();
            }
            else
            {
                ((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    public CBlockPager(Context context)
    {
        super(context);
        applyOrientation();
    }

    public CBlockPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyOrientation();
    }

    /**
     * Page shown by viewPager, or null before setActive has found the pager. It indexes pageViews
     * directly, so the list must contain the pager's current item.
     */
    final View currentPage()
    {
        if (viewPager != null)
            return (View) pageViews.get(viewPager.getCurrentItem());
        else
            return null;
    }

    /**
     * Passes the current page's title ratio and line height to the custom pager's setBounds. With
     * a plain ViewPager, or a page that is not a CBlockGoods, the bounds stay as they were.
     */
    private void syncGoodsRange()
    {
        if (!(viewPager instanceof ymViewPager))
            return;
        View current = currentPage();
        CBlockGoods goods = current instanceof CBlockGoods ? (CBlockGoods) current : null;
        if (goods != null)
        {
            ((ymViewPager) viewPager).setBounds(goods.getTitleRatio(), goods.getLineHeight());
        }
    }

    /**
     * Binds the click handler of the title bar.
     */
    private void bindTitleClick()
    {
        ViewGroup textGroup = (ViewGroup) findViewSafe(R.id.title_textcontent);
        if (textGroup != null)
            textGroup.setOnClickListener(new PageSwitchListener(this));
    }

    // Switches the history chart between normal K-line and the other line style
    static void toggleKLineMode(CBlockPager pager)
    {
        // Uses the chart found by id first, and otherwise falls back to the second page when that
        // page is a CBlockPicHis.
        CBlockPicHis his = (CBlockPicHis) pager.findViewSafe(R.id.c_blockpichis);
        if (his == null && pager.pageViews.get(1) instanceof CBlockPicHis)
        {
            his = (CBlockPicHis) pager.pageViews.get(1);
        }
        if (his != null)
        {
            // Turns 0 into 1 and any other value into 0. onPrepared reads displayMode to choose
            // the label of the chart-style menu item.
            his.displayMode = his.displayMode == 0 ? 1 : 0;
        }
    }

    /**
     * Opens a grid for this pager's board in the navigator. The grid reuses the parent grid's mode
     * when the parent is a CBlockGrid, and MODE_MARKET otherwise. boardCode and boardName come
     * from loadStockInfo, which onPrepared runs for block stocks before adding the menu item that
     * leads here.
     */
    static void showBlockDetail(CBlockPager pager)
    {
        CBlockGrid grid = (CBlockGrid) inflateBlock(R.layout.cstock_grid);
        int defaultMode = CBlockGrid.MODE_MARKET;
        int mode = pager.parentBlock instanceof CBlockGrid ? ((CBlockGrid) pager.parentBlock).mode : defaultMode;
        grid.setBlock(pager.parentBlock, "板块细节", pager.boardCode, pager.boardName, (short) 42, mode);
        BlockNavigator.instance.setContent(grid);
    }

    // Shows the related-blocks view in a centered popup, or hides it when already shown
    static void showLenovoPopup(CBlockPager pager)
    {
        // Keeps one CBlockLenovo per pager; reset prepares it for a new request.
        if (pager.lenovoBlock == null)
        {
            pager.lenovoBlock = new CBlockLenovo(pager.getContext());
        }
        else
        {
            pager.lenovoBlock.reset();
        }
        CBlockLenovo lenovo = pager.lenovoBlock;
        if (lenovo != null)
        {
            lenovo.setBackgroundColor(AppSettings.upColor);
            // The window and its container are made once per pager and kept until the back key
            // discards them.
            if (pager.popupWindow4 == null)
            {
                pager.popupContainer = new FrameLayout(pager.getContext());
                pager.popupContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                Display display = ((Activity) pager.getContext()).getWindowManager().getDefaultDisplay();
                // Integer division comes first. A 1080 by 1920 display gives 108*9 = 972 wide and
                // 192*7 = 1344 tall.
                int width = display.getWidth() / 10 * 9;
                int height = display.getHeight() / 10 * 7;
                pager.popupWindow4 = new PopupWindow(pager.popupContainer, width, height);
                // Touches outside the popup are reported to it, so a tap elsewhere can close it.
                pager.popupWindow4.setOutsideTouchable(true);
                pager.popupWindow4.setBackgroundDrawable(pager.getResources().getDrawable(R.drawable.shape8));
            }
            // Works as a toggle: a hidden popup is filled and shown centred over the pager, and a
            // showing popup is dismissed.
            if (!pager.popupWindow4.isShowing())
            {
                pager.popupContainer.removeAllViews();
                if (lenovo != null)
                {
                    // An Android view can have only one parent, so lenovo is detached from any
                    // earlier container before it is added again.
                    ViewGroup parent = (ViewGroup) lenovo.getParent();
                    if (parent != null)
                    {
                        parent.removeView(lenovo);
                    }
                }
                pager.popupContainer.addView(lenovo);
                pager.popupWindow4.setContentView(pager.popupContainer);
                pager.popupWindow4.showAtLocation(pager, 17, 0, 0);
            }
            else
            {
                pager.popupWindow4.dismiss();
            }
        }
        // These steps run whether the popup was just shown or just dismissed, so each call also
        // reloads lenovoBlock for the current stockInfo.
        pager.lenovoBlock.setPopupWindow(pager.popupWindow4);
        pager.lenovoBlock.setStockInfo(pager.stockInfo);
        pager.copyStateTo(pager.lenovoBlock);
        pager.invalidate();
        pager.lenovoBlock.inMenuMode = true;
        pager.lenovoBlock.requestLayout();
        pager.lenovoBlock.initViews();
        pager.lenovoBlock.showLoading();
    }

    /**
     * Creates each menu-bar item only once and leaves existing items alone, so repeated calls only
     * reapply the selection flags. Icons use the plain drawables when orientation is 1 and the 17
     * variants otherwise. Each listener receives this pager. Always returns true.
     */
    @Override
    public final boolean initMenuBar()
    {
        // The menu bar is looked up by id, and given its background, only on the first call.
        if (menuBar == null)
        {
            menuBar = (CMenuBar) findViewSafe(R.id.c_menubar);
            if (menuBar != null)
                menuBar.setBackgroundResource(R.drawable.mbar);
        }

        if (homeLayout == null)
        {
            homeLayout = createMenuItem((CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_home : R.drawable.menubar_home17), "首页");
            homeLayout.setOnClickListener(new PageHListener(this));
        }

        if (quoteLayout == null)
        {
            quoteLayout = createMenuItem((CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_xfxby
                                              : R.drawable.menubar_xfxby17),
                                            "分时");
            quoteLayout.setOnClickListener(new PageTabZeroListener(this));
        }

        // Selection is only ever set to true here and never cleared.
        if (isPriceEnabled())
            quoteLayout.setSelected(true);

        if (rightLayout == null)
        {
            // The label follows isVipOrLogged at creation time. Because the item is created once,
            // the label is not updated afterwards.
            String label = isVipOrLogged() ? "操盘线" : "k线";
            rightLayout = createMenuItem((CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_xzjby
                                              : R.drawable.menubar_xzjby17),
                                            label);
            if (rightLayout != null)
                rightLayout.setOnClickListener(new PageTabOneListener(this));
        }

        if (accepts(AppSettings.maxLevel))
        {
            rightLayout.setSelected(true);
        }

        if (infoLayout == null)
        {
            infoLayout = createMenuItem(CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_zixun : R.drawable.menubar_zixun17, "信息");
            infoLayout.setOnClickListener(new PageTabTwoListener(this));
        }

        if (noticeLayout == null)
        {
            noticeLayout = createMenuItem(CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_analyse : R.drawable.menubar_analyse17, "研究");
            noticeLayout.setOnClickListener(new PageTabThreeListener(this));
        }

        if (topLayout == null)
        {
            topLayout = createMenuItem(CStock.current.getScreenOrientation() == 1 ? R.drawable.menubar_more : R.drawable.menubar_more17, "更多");
            if (topLayout != null)
                topLayout.setOnClickListener(new PagerClickListener(this));
        }
        return true;
    }

    /**
     * For orientation 2 the base loading is skipped, and only the second title bar is set up
     * before onShow. Any other value runs the base load.
     */
    @Override
    public final void onLoadData()
    {
        if (getStockActivity().getScreenOrientation() != 2)
        {
            super.onLoadData();
        }
        else
        {
            initTitleBar2();
            onShow();
        }
    }

    /**
     * Only the visible page and quoteBlock are resumed. Hidden pages are not resumed, and the base
     * onResume is not called.
     */
    @Override
    public final void onResume()
    {
        View current = currentPage();
        if (current instanceof CBlock)
            ((CBlock) current).onResume();
        if (quoteBlock != null)
            quoteBlock.onResume();
    }

    @Override
    public final void refreshData()
    {
        // After the base refresh, the history chart's series is cleared. setStockInfo then resends
        // fresh StockInfo copies so every child reloads.
        super.refreshData();
        CBlockPicHis pichis = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
        if (pichis != null)
            pichis.resetSeries();
        setStockInfo(stockInfo);
    }

    /**
     * Uses currentIndex instead of the pager's item, so the range check also covers -1 before any
     * page has been shown.
     */
    @Override
    public final void dismissLoading()
    {
        super.dismissLoading();
        View active = (currentIndex >= 0 && currentIndex < pageViews.size()) ? (View) pageViews.get(currentIndex) : null;
        if (active instanceof CBlock)
            ((CBlock) active).dismissLoading();
        if (quoteBlock != null)
            quoteBlock.dismissLoading();
    }

    /**
     * Needs viewPager, menuBar and stockInfo to be set, since all three are used here without null
     * checks.
     */
    @Override
    public final void showLoading()
    {
        super.showLoading();
        View active = (View) pageViews.get(viewPager.getCurrentItem());
        if (active instanceof CBlock)
        {
            ((CBlock) active).showLoading();
        }
        // quoteBlock reloads only when it has no stock, holds a different code, or is flagged
        // needsRefresh. It starts a request only when page 0 or 1 is showing; on later pages it
        // just gets the new stock and is marked not loaded.
        if (quoteBlock != null && (quoteBlock.stockInfo == null || stockInfo.code != quoteBlock.stockInfo.code || quoteBlock.needsRefresh))
        {
            quoteBlock.isLoaded = false;
            quoteBlock.setStockInfo(new StockInfo(stockInfo.code, stockInfo.name));
            if (viewPager.getCurrentItem() < 2)
            {
                quoteBlock.startRequest();
            }
        }

        // Marks the menu item for the current page. A page index above 3 selects nothing.
        switch (viewPager.getCurrentItem())
        {
            case 0:
                if (quoteLayout != null)
                    menuBar.setSelectedItem(quoteLayout);
                break;
            case 1:
                if (rightLayout != null)
                    menuBar.setSelectedItem(rightLayout);
                break;
            case 2:
                if (infoLayout != null)
                    menuBar.setSelectedItem(infoLayout);
                break;
            case 3:
                if (noticeLayout != null)
                    menuBar.setSelectedItem(noticeLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Switches to page i, and the order of steps matters. The old page first stops its loading
     * indicator, and the charts found by id leave highlight mode, so findPickedBlock stops taking
     * touches. showLoading reads the new item from viewPager, so it must come after
     * setCurrentItem. The menu bar index is i + 1, so page 2 selects index 3.
     */
    public final void showPage(int i, boolean showLoading)
    {
        View oldView = null;
        if (currentIndex >= 0 && currentIndex < pageViews.size())
        {
            oldView = (View) pageViews.get(currentIndex);
        }

        if (oldView instanceof CBlock)
        {
            ((CBlock) oldView).dismissLoading();
        }

        CBlockPicCur cbpc = (CBlockPicCur) findViewSafe(R.id.c_flipperpiccurmoney);
        if (cbpc != null)
            cbpc.highlighted = false;
        CBlockPicHis cbph = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
        if (cbph != null)
            cbph.highlighted = false;
        onShow();

        viewPager.setCurrentItem(i, true);
        if (showLoading)
        {
            showLoading();
        }

        currentIndex = i;

        if (menuBar != null)
        {
            menuBar.setSelectedIndex(i + 1);
        }

        // Depends on quoteBlock having been created by setActive.
        if (i == 0)
        {
            updatePriceInfo(quoteBlock.stockInfo);
        }
    }

    /**
     * Builds or rebuilds the pages and adjusts the screen for the orientation. Pages are inflated
     * when pageViews is empty, or when orientation is 1 and the list holds the single landscape
     * page, which is cleared first; otherwise the existing pages and adapter stay. After a
     * rebuild, the grouped blocks found by id get this pager as parent and refresh, a new
     * quoteBlock is created, and every page is deactivated.
     */
    @Override
    public final void setActive(boolean isActive)
    {
        if (isActive)
        {
            getStockActivity().getScreenOrientation();

            // The base initViews and the title click binding run here only when activating.
            super.initViews();
            bindTitleClick();
        }

        boolean reinit = true;
        if (pageViews != null && pageViews.size() > 0)
        {
            if (getStockActivity().getScreenOrientation() == 1 && pageViews.size() == 1)
            {
                pageViews.clear();
                // 竖屏
                // 单页->多页
            }
            else
            {
                reinit = false;
            }
        }

        if (reinit)
        {
            inflater = ((Activity) getContext()).getLayoutInflater();
            if (getStockActivity().getScreenOrientation() == 1)
            {
                for (int i = 0; i < pageLayouts.length; i++)
                {
                    pageViews.add(inflater.inflate(pageLayouts[i], null));
                }
            }
            else
            {
                // 多页-》单页
                for (int i = 0; i < landLayouts.length; i++)
                {
                    pageViews.add(inflater.inflate(landLayouts[i], null));
                }
            }

            // A new adapter over the rebuilt list replaces any earlier one, so the pager sees the
            // new page count, for example 4 after leaving the one-page layout.
            pagerAdapter = new ViewListPagerAdapter(pageViews);
            viewPager = (ViewPager) findViewSafe(R.id.pager);
            viewPager.setAdapter(pagerAdapter);

            viewPager.requestLayout();
        }

        if (reinit)
        {
            CBlockGoodUP up = (CBlockGoodUP) findViewSafe(R.id.c_blockpiccurgroup);

            if (up != null)
            {
                up.parentBlock = this;
                up.refreshAll2();
            }
            quoteBlock = new CBlockQuote(getContext());
            quoteBlock.setListener(new PageQuoteRefreshCallback(this));
            CBlockGoodDown info = (CBlockGoodDown) findViewSafe(R.id.c_blockinfogroup);
            if (info != null)
            {
                info.parentBlock = this;
                info.refreshAll2();
            }
            CBlockAnalyseGroup analyse = (CBlockAnalyseGroup) findViewSafe(R.id.c_blockAnalysegroup);
            if (analyse != null)
            {
                analyse.parentBlock = this;
                analyse.refreshAll2();
            }

            CBlockPicHis pic = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
            if (pic != null)
            {
                pic.loaded = false;
                // isVip asks the page the pager now shows, through the override below. VIP users
                // get maxLevel with display mode 0, and others get quoteLevel with mode 1.
                if (isVip())
                {
                    pic.bindBlock(this, AppSettings.maxLevel);
                    pic.displayMode = 0;
                }
                else
                {
                    pic.bindBlock(this, AppSettings.quoteLevel);
                    pic.displayMode = 1;
                }
                CBlockPicHis.doNothing();
            }
            // Every page is given setActive(false) after setup, so no page activates itself here.
            for (int i = 0; i < pageViews.size(); i++)
            {
                View view = (View) pageViews.get(i);
                if (view instanceof CBlock)
                {
                    ((CBlock) view).setActive(false);
                }
            }
        }
        // A remembered page other than 0 is shown again without triggering loading.
        if (currentIndex != 0)
        {
            showPage(currentIndex, false);
            View currentView = currentPage();
            if (currentView != null && previousView != null && currentView instanceof CBlockEFlipper && previousView instanceof CBlockEFlipper)
            {
                ((CBlockEFlipper) currentView).displayedIndex = ((CBlockEFlipper) previousView).displayedIndex;
            }
        }
        onShow();
        // The menu bar follows the pager's actual item, which can differ from currentIndex.
        if (menuBar != null)
        {
            menuBar.setSelectedIndex(viewPager.getCurrentItem() + 1);
        }
        bindTitleClick();

        // Orientation 1 shows the title bar, menu bar and toolbar and leaves full screen. Any
        // other orientation, or no current activity, hides them and enters full screen when an
        // activity exists.
        if (CStock.current != null && CStock.current.getScreenOrientation() == 1)
        {
            if (titleBar != null)
                titleBar.setVisibility(View.VISIBLE);
            if (menuBar != null)
                menuBar.setVisibility(View.VISIBLE);
            if (toolbarLayout != null)
                toolbarLayout.setVisibility(View.VISIBLE);
            CStock.current.exitFullScreen();
        }
        else
        {
            if (titleBar != null)
                titleBar.setVisibility(View.GONE);
            if (menuBar != null)
                menuBar.setVisibility(View.GONE);
            if (toolbarLayout != null)
                toolbarLayout.setVisibility(View.GONE);
            if (CStock.current != null)
                CStock.current.setFullScreen();
        }
        // Bounds are synced last, after the page they are read from is in place.
        syncGoodsRange();
    }

    /**
     * Takes over state from another pager. It returns false when block is not a CBlockPager, or
     * when the base inheritFrom refuses it; in that second case only inMenuMode has been copied.
     */
    @Override
    public final boolean inheritFrom(CBlock block)
    {
        if (block instanceof CBlockPager && block != null)
        {
            if (block instanceof CBlockPager)
            {
                inMenuMode = ((CBlockPager) block).inMenuMode;
            }
            if (super.inheritFrom(block))
            {
                // A one-page source is the landscape pager, and its flipper position chooses the
                // page here, capped at 1. Flipper child 3 opens page 1 and child 0 opens page 0.
                // For any other source, its pager item is reused directly.
                if (((CBlockPager) block).pageViews != null && ((CBlockPager) block).pageViews.size() == 1)
                {
                    View l = (View) ((CBlockPager) block).pageViews.get(0);
                    if (l instanceof CBlockPagerLand)
                    {
                        ViewFlipper flipper = ((CBlockPagerLand) l).flipper;
                        if (flipper != null)
                        {
                            int index = flipper.indexOfChild(flipper.getCurrentView());
                            int viewIndex = index;
                            if (viewIndex > 1)
                                viewIndex = 1;
                            showPage(viewIndex, false);
                            // The new current page takes state from the flipper's shown child only
                            // when that child is a CBlock.
                            if (flipper.getCurrentView() instanceof CBlock)
                            {
                                ((CBlock) currentPage()).inheritFrom(((CBlock) flipper.getCurrentView()));
                            }
                        }
                    }
                }
                else
                {
                    showPage(((CBlockPager) block).viewPager.getCurrentItem(), false);
                    if (((CBlockPager) block).currentPage() instanceof CBlock)
                    {
                        ((CBlock) currentPage()).inheritFrom(((CBlock) ((CBlockPager) block).currentPage()));
                    }
                }

                // An open parameter dialog on the source is closed, and its dialog and block
                // fields are cleared. A new pair is then built here and opened with the same
                // selected code.
                if (((CBlockPager) block).setParamDialog != null && ((CBlockPager) block).setParamDialog.isShowing())
                {
                    int id = ((CBlockPager) block).setParamBlock.getSelectedCode();
                    ((CBlockPager) block).setParamDialog.dismiss();
                    ((CBlockPager) block).setParamDialog = null;
                    ((CBlockPager) block).setParamBlock = null;
                    setParamBlock = new CBlockSetParam(getContext());
                    setParamBlock.setBackgroundColor(AppSettings.upColor);
                    setParamDialog = new AlertDialog.Builder(CStock.current)
                                    .setTitle("设置指标参数　　")
                                    .setView(setParamBlock)
                                    .create();
                    if (setParamBlock != null)
                        setParamBlock.setupParams((short) id, setParamDialog);
                    setParamDialog.setCancelable(true);
                    setParamDialog.show();
                }
                // The title bar follows the same orientation rule as setActive.
                if (CStock.current != null && CStock.current.getScreenOrientation() == 1)
                {
                    if (titleBar != null)
                        titleBar.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (titleBar != null)
                        titleBar.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onAttach()
    {
        super.onAttach();
    }

    /**
     * VIP status comes from the visible page when it is a CBlock, so it can change as the user
     * pages. Otherwise the base answer is used.
     */
    @Override
    public final boolean isVip()
    {
        View page = currentPage();
        if (page != null && page instanceof CBlock)
        {
            return ((CBlock) page).isVip();
        }
        return super.isVip();
    }

    /**
     * Stores the stock, then gives every direct CBlock child and every page its own StockInfo with
     * the same code, name and extra object. Direct children are marked not loaded. Each page is
     * cast to CBlock, so pageViews must hold only CBlocks. quoteBlock is updated only when it
     * already has a stock with a different code; showLoading covers the other cases. The menu bar
     * is created at the end if it is missing and allowed.
     */
    @Override
    public final void setStockInfo(StockInfo pq)
    {
        super.setStockInfo(pq);
        copyStateTo((CBlockGoods) this);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child instanceof CBlock)
            {
                CBlock cblock = (CBlock) child;
                cblock.isLoaded = false;
                StockInfo info = new StockInfo(pq.code, pq.name);
                info.extra = pq.extra;
                cblock.setStockInfo(info);
            }
            if (child instanceof ViewPager)
            {
                for (int j = 0; j < pageViews.size(); j++)
                {
                    StockInfo info = new StockInfo(pq.code, pq.name);
                    info.extra = pq.extra;
                    ((CBlock) pageViews.get(j)).setStockInfo(info);
                }
            }
            if (child instanceof CBlockGoods)
            {
                ((CBlockGoods) child).copyStateTo((CBlockGoods) child);
            }
        }
        if (quoteBlock != null && quoteBlock.stockInfo != null && quoteBlock.stockInfo.code != pq.code)
        {
            StockInfo info = new StockInfo(pq.code, pq.name);
            info.extra = pq.extra;
            quoteBlock.setStockInfo(info);
        }

        onShow();
        if (menuBar == null && shouldCreateMenu())
        {
            initMenuBar();
        }
    }

    /**
     * Shows page 1 of the pager without triggering loading.
     */
    public final void showInfoPage()
    {
        showPage(1, false);
    }

    /**
     * For block stocks, sets boardCode to the negated block id narrowed to short (id 12 gives -12)
     * and boardName to the stock name. When that name is null or empty, it falls back to the name
     * of the matching entry in recentStocks. Other stocks leave both fields unchanged.
     */
    protected final void loadStockInfo()
    {
        if (stockInfo.isBlock())
        {
            boardCode = (short) -stockInfo.getBlockId();
            boardName = stockInfo.name;
            if (boardName == null || boardName.equals(""))
            {
                int handle = AppSettings.indexOfId(AppSettings.recentStocks, stockInfo.code);
                if (handle >= 0)
                {
                    boardName = ((StockItem) AppSettings.recentStocks.elementAt(handle)).name;
                }
            }
        }
    }
    
    /**
     * Rebuilds menuItems from scratch on every call. Each entry maps item_name, item_id (a
     * drawable) and item_listener for PopMenuAdapter. Quick buy and sell appear only with
     * NetConfig.useDefaults for stocks that are not a block, index, fund, bond or type 4. Board
     * detail appears for blocks and related blocks for non-blocks. The chart-style, refresh and
     * feature items always appear.
     */
    @Override
    protected final void onPrepared()
    {
        this.menuItems.clear();

        boolean isLevel2 = NetConfig.useDefaults && !stockInfo.isBlock() && !StockInfo.isIndex(stockInfo.code) && !stockInfo.isFund() && stockInfo.type != 4 && !stockInfo.isBond();

        if (isLevel2)
        {
            PageLevel2MemoListener listener = new PageLevel2MemoListener(this);
            HashMap buyItem = new HashMap();
            buyItem.put("item_name", "快速买入");
            buyItem.put("item_id", R.drawable.fastbuy);
            buyItem.put("item_listener", listener);
            this.menuItems.add(buyItem);
            PageStockMemoListener listener2 = new PageStockMemoListener(this);
            HashMap sellItem = new HashMap();
            sellItem.put("item_name", "快速卖出");
            sellItem.put("item_id", R.drawable.fastsell);
            sellItem.put("item_listener", listener2);
            this.menuItems.add(sellItem);
        }

        HashMap klineItem = new HashMap();
        CBlockPicHis his = (CBlockPicHis) findViewSafe(R.id.c_blockpichis);
        // The first label is used only when the history chart exists with displayMode 0. A missing
        // chart or any other mode gives the second label.
        boolean isCommonK = his != null && his.displayMode == 0;
        String picStyle = isCommonK ? "普通K线" : "操盘线";
        klineItem.put("item_name", picStyle);
        klineItem.put("item_id", R.drawable.kline);
        klineItem.put("item_listener", new PageTabSwitchListener(this));
        this.menuItems.add(klineItem);

        if (stockInfo.isBlock())
        {
            HashMap item = new HashMap();
            // Fills boardCode and boardName, which showBlockDetail reads later.
            loadStockInfo();
            item.put("item_name", "板块细节");
            item.put("item_id", R.drawable.block_detail);
            item.put("item_listener", new PagerRefreshListener(this));
            this.menuItems.add(item);
        }

        if (!stockInfo.isBlock())
        {
            HashMap item = new HashMap();
            item.put("item_name", "板块联想");
            item.put("item_id", R.drawable.bknx);
            item.put("item_listener", new PageResetClickListener(this));
            this.menuItems.add(item);
        }

        // Only the last three digits of the layout id count, plus one. For example, 1004 gives 5
        // and 2000 gives 1, and both add the indicator item.
        int layoutId = (this.getLayoutId() % 1000) + 1;

        if (layoutId == 1 || layoutId == 5 || this.viewPager.getCurrentItem() == 1)
        {
            HashMap item = new HashMap();
            item.put("item_name", "设置指标");
            item.put("item_id", R.drawable.setting);
            item.put("item_listener", new PageSetParamListener(this));
            this.menuItems.add(item);
        }

        // Customise appears only on pages 0 and 1.
        if (this.viewPager.getCurrentItem() == 0 || this.viewPager.getCurrentItem() == 1)
        {
            HashMap item = new HashMap();
            item.put("item_name", "自定义");
            item.put("item_id", R.drawable.setstockstyle);
            item.put("item_listener", new PageHomeModeListener(this));
            this.menuItems.add(item);
        }

        HashMap refreshItem = new HashMap();
        refreshItem.put("item_name", "刷新");
        refreshItem.put("item_id", R.drawable.popmenu_refresh);
        refreshItem.put("item_listener", new PageRefreshClickListener(this));
        this.menuItems.add(refreshItem);
        HashMap featureItem = new HashMap();
        featureItem.put("item_name", "特色");
        featureItem.put("item_id", R.drawable.tsgn);
        featureItem.put("item_listener", new PageRefreshOptionListener(this));
        this.menuItems.add(featureItem);

        // When menuGrid is null, only the list is rebuilt.
        if (menuGrid != null)
        {
            menuGrid.setAdapter(new PopMenuAdapter(this, getContext(), this.menuItems));
        }
    }

    public final void setParentBlock(CBlock block)
    {
        parentBlock = block;
    }

    /**
     * Activates the pager, then inserts an invisible logo at position 1 of the title row. Checking
     * for exactly four children means repeated calls add it once, because the row then has five.
     * An auto-rotate setting of 1 turns sensor rotation back on.
     */
    @Override
    public final void initViews()
    {
        this.setActive(true);
        TextView logo = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.rightMargin = 2;
        logo.setBackgroundResource(R.drawable.logo);
        logo.setVisibility(View.INVISIBLE);
        logo.setLayoutParams(params);
        LinearLayout stockTitle = (LinearLayout) this.findViewSafe(R.id.title_content);
        if (stockTitle != null && stockTitle.getChildCount() == 4)
        {
            stockTitle.addView(logo, 1);
        }
        if (getStockActivity().getAutoRotateSetting() == 1)
            ((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * The price reaches only the visible page, and only when that page is a CBlockGoods.
     */
    @Override
    public final void updatePriceInfo(StockInfo ppq)
    {
        View active = (View) pageViews.get(viewPager.getCurrentItem());
        if (active instanceof CBlockGoods)
        {
            CBlockGoods goods = (CBlockGoods) active;
            goods.updatePriceInfo(ppq);
        }
    }

    /**
     * After the base switch, the visible page's price is refreshed from quoteBlock's stock.
     */
    @Override
    protected final void switchToGoods(StockInfo code)
    {
        super.switchToGoods(code);
        if (quoteBlock != null)
            updatePriceInfo(quoteBlock.stockInfo);
    }

    /**
     * && binds tighter than ||. When the navigator's current block is not a CBlockWelcome, the
     * result is true if push is on, or if no menu bar exists yet and stockInfo has a nonzero code.
     * Example: menuBar null, code 600 and push off give true. With no navigator, or on the welcome
     * block, only isPushOn counts.
     */
    @Override
    protected final boolean shouldCreateMenu()
    {
        if (BlockNavigator.instance != null && !(BlockNavigator.instance.currentBlock instanceof CBlockWelcome))
            return menuBar == null && stockInfo != null && stockInfo.code != 0 || AppSettings.isPushOn;
        return AppSettings.isPushOn;
    }

    /**
     * Follows setStockInfo's pattern after the base sets the type. Menu items are rebuilt first,
     * then each child and page gets a copy built from this.stockInfo. quoteBlock is retyped only
     * when its code differs from index, and it then shares this pager's extra object.
     */
    @Override
    public final void setStockType(int index)
    {        
        super.setStockType(index);
        this.onPrepared();

        copyStateTo((CBlockGoods) this);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child instanceof CBlock)
            {
                CBlock cblock = (CBlock) child;
                cblock.isLoaded = false;
                StockInfo info = new StockInfo(this.stockInfo.code, this.stockInfo.name);
                info.extra = this.stockInfo.extra;
                cblock.setStockInfo(info);
            }
            if (child instanceof ViewPager)
            {
                for (int j = 0; j < pageViews.size(); j++)
                {
                    StockInfo info = new StockInfo(this.stockInfo.code, this.stockInfo.name);
                    info.extra = this.stockInfo.extra;
                    ((CBlock) pageViews.get(j)).setStockInfo(info);
                }
            }
            if (child instanceof CBlockGoods)
            {
                ((CBlockGoods) child).copyStateTo((CBlockGoods) child);
            }
        }
        if (quoteBlock != null && quoteBlock.stockInfo != null && quoteBlock.stockInfo.code != index)
        {
            quoteBlock.setStockType(index);
            quoteBlock.stockInfo.extra = this.stockInfo.extra;
        }

        onShow();
        if (menuBar == null && shouldCreateMenu())
        {
            initMenuBar();
        }
    }

    /**
     * Takes a move event away from the pager and its pages while a chart is highlighted. The drag
     * then reaches the chart through onTouchEvent instead of swiping pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        CBlock pick = findPickedBlock(ev);
        if (pick != null)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The back key always requests portrait and clears the full-screen flag. If the related-blocks
     * popup exists, it is dismissed and discarded, and the key is consumed. Otherwise the key goes
     * to a CBlockGoodDown page, then to a CBlockPic or CBlockGoodUP page, then to the base class.
     * Returns false only when none of them handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Context context = getContext();
            ((CStock) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((CStock) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (popupWindow4 != null)
            {
                popupWindow4.dismiss();
                popupWindow4 = null;
                return true;
            }
        }
        View active = currentPage();
        // The cast assumes every page is a ViewGroup.
        ViewGroup activeParent = (ViewGroup) active;
        if (active instanceof CBlockGoodDown && activeParent.onKeyDown(keyCode, event))
            return true;

        if ((active instanceof CBlockPic || active instanceof CBlockGoodUP) && activeParent.onKeyDown(keyCode, event))
        {
            return true;
        }
        else
        {
            if (super.onKeyDown(keyCode, event))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds are resynced only when the size changed, skipping layouts with zero height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getHeight() > 0)
            syncGoodsRange();
    }

    /**
     * After interception, move events go to the highlighted chart. Other actions, such as the
     * final up, fall through to the base class, because findPickedBlock accepts only moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        CBlock pick = findPickedBlock(event);
        if (pick != null)
        {
            pick.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }  
}
