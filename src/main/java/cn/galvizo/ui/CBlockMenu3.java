/*
 * A market menu block that pairs a market grid, a trend chart and a market tab strip. setItems
 * turns each named StockInfo into a map of tab text (name, formatted price, formatted change, and
 * the market code under key 1) in the shared tabItems vector, then posts a MenuDismissRunnable.
 * onLoadData clears tabItems, resets the chart and binds the tab strip once. showLoading builds
 * the grid lazily from MemoryCache, seeds the tabs from it, and starts loading only when
 * AppSettings.isSubscribed is set. Key events go to the parent block first and reach the chart
 * only if the parent leaves them unhandled.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import cn.galvizo.AppSettings;
import cn.galvizo.MemoryCache;
import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

public class CBlockMenu3 extends CBlockMenu {
    protected CBlockGrid grid = null;
    protected CBlockCurChart trendChart = null;
    protected MarketTab marketTab;
    protected StockInfo[] marketItems;
    protected Vector tabItems;
    protected int currentTab = 0;
    // Shows or hides the channel row.
    protected TextView channelToggle = null;

    public CBlockMenu3(Context context) {
        super(context);

    }

    public CBlockMenu3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void setupTitleBar() {
        if (titleBar != null) {
            titleBar.setLayout(R.layout.cstock_home_title);
        }
    }

    /**
     * Same as setItems(items, true).
     */
    protected final void setItems(StockInfo[] items) {
        setItems(items, true);
    }

    /**
     * Input entries with a null or empty name are skipped, so the index i counts input items, not
     * stored entries.
     */
    protected final void setItems(StockInfo[] items, boolean refresh) {
        // A null or empty array leaves tabItems unchanged, but the dismiss runnable below is still
        // posted.
        if (items != null && items.length > 0) {
            int max = items.length;
            if (this.tabItems == null)
                this.tabItems = new Vector();
            else
                this.tabItems.removeAllElements();
            final CellPainter cell = new CellPainter(new Paint());
            for (int i = 0; i < max; i++) {
                if (items[i].name != null && items[i].name.length() > 0) {
                    HashMap map = new HashMap();
                    map.put(R.id.text_tab_goodsum, items[i].name);
                    cell.market = items[i].code;
                    cell.threshold = items[i].threshold;
                    // One CellPainter is reused: type 2 formats the price and type 42 the change, so
                    // each getText must run right after its own value is set.
                    cell.type = 2;
                    cell.value = items[i].value;
                    map.put(R.id.text_tab_goodname, cell.getText());
                    cell.type = 42;
                    cell.value = items[i].getValue(cell.type);
                    map.put(R.id.text_tab_updown, cell.getText());
                    // Integer key 1 holds the market code beside the resource-id keys that the tab
                    // strip displays.
                    map.put(1, cell.market);
                    this.tabItems.add(map);
                    // When the second input item is kept, it is moved ahead of the first one; for
                    // example, items A, B, C are stored as B, A, C.
                    if (i == 1) {
                        // swap the first two entries
                        HashMap tempItem = (HashMap) this.tabItems.get(0);
                        this.tabItems.set(0, map);
                        this.tabItems.set(1, tempItem);
                    }
                }
            }
        }
        // Posted on every call, so the refresh flag reaches the runnable even when no items were
        // stored.
        handler.post(new MenuDismissRunnable(this, refresh));
    }

    /**
     * Only updates the arrow drawable: down_up while menuContainer is shown, down_move while it
     * exists but is hidden, and nothing when it is null. channelToggle must already be set;
     * initViews calls this only after its null check.
     */
    final void addCategoryItems() {
        if (menuContainer != null && menuContainer.isShown()) {
            channelToggle
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.down_up, 0);
        } else if (menuContainer != null) {
            channelToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.down_move, 0);
        }
    }

    @Override
    public final void dismissLoading() {
        // The chart is looked up by id here instead of using the trendChart field, so it is
        // dismissed even before onLoadData has stored it.
        super.dismissLoading();
        if (grid != null) {
            grid.dismissLoading();
        }
        CBlockCurChart curChart = (CBlockCurChart) findViewById(R.id.trendChart);
        if (curChart != null) {
            curChart.dismissLoading();
        }
    }

    @Override
    public final void onBack() {
        super.onBack();
        dismissLoading();
    }

    @Override
    public final void onLoadData() {
        // The chart and tab strip are bound only on the first call, because both steps are guarded
        // by null fields. tabItems is emptied on every call.
        super.onLoadData();
        if (stockGrid != null)
            stockGrid.enabledFlag = true;
        if (trendChart == null) {
            trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
            if (trendChart != null) {
                // The chart is first given no block data and put in chartMode 1 before any stock
                // is set.
                trendChart.setBlockData(null, false);
                trendChart.chartMode = 1;
            }
        }
        if (tabItems == null)
            tabItems = new Vector();
        else
            tabItems.removeAllElements();
        if (marketTab == null) {
            marketTab = (MarketTab) findViewById(R.id.market_tab);
            // marketTab.load() runs only on this first binding; later loads reuse the same binder.
            MenuTabBinder binder = new MenuTabBinder(this);
            if (marketTab != null) {
                marketTab.setBinder(binder);
                marketTab.load();
            }
        }
    }

    @Override
    public final void onResume() {
        // Does not call super.onResume; it only clears the paused flags on the grid and chart that
        // exist.
        if (grid != null)
            grid.isPaused = false;
        if (trendChart != null)
            trendChart.isPaused = false;
    }

    @Override
    public final void initViews() {
        // The measured size is set to -1 by -1 before the parent builds its views.
        setMeasuredDimension(-1, -1);
        super.initViews();
        channelToggle = (TextView) findViewById(R.id.channel_toggle);
        if (channelToggle != null) {
            findViewById(R.id.c_gellryChannelContent);
            addCategoryItems();
            channelToggle.setOnClickListener(new MenuChannelToggleListener(this));
        }
        updateLoginButton();
    }

    @Override
    public final void showLoading() {
        // The grid is built and seeded from cached market items only once. If setBlockSimple or the
        // cache load fails, the field is already set, so this never runs again.
        if (grid == null) {
            grid = new MenuGrid(this, this.getContext());
            grid.setDataSource(MemoryCache.getInstance());
            if (grid != null)
                grid.initViews();
            // Reads AppSettings.marketNames at index 11, so that array must hold at least 12
            // entries.
            grid.setBlockSimple(this, (short) 11, AppSettings.marketNames[11], (short) 0);
            CBlockGrid.noOp();
            StockInfo[] items = CBlockGrid.emptyStocks();
            if (items != null && items.length > 0)
                setItems(items, true);
        }
        // Without a subscription the grid is created and seeded but never told to show loading,
        // and the stock list is not refreshed.
        if (AppSettings.isSubscribed)
            grid.showLoading();
        if (trendChart == null)
            trendChart = (CBlockCurChart) findViewById(R.id.trendChart);
        if (trendChart != null) {
            trendChart.promptEnabled = false;
            // Only a chart that already holds a stock with market 0 is switched to a fixed
            // StockInfo built with code 1 and reloaded from cache. A chart with no stock is left
            // as is.
            if (trendChart.stockInfo != null && StockInfo.getMarket(trendChart.stockInfo.code) == 0){
                trendChart.setStockInfo(new StockInfo(1, "上证指数"));
                trendChart.loadFromCache();
            }
        }
        if (stockGrid != null) {
            if (AppSettings.isSubscribed)
                refreshStockList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The parent's result wins; the chart sees the key only when super returns false.
        if (!(ret = super.onKeyDown(keyCode, event))) {
            if (trendChart != null)
                ret = trendChart.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
