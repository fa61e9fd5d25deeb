/*
 * Shows a paged, pull-to-refresh list of stocks fetched according to a StockQuery. setupViews,
 * called from initViews and setActive, adds the header row and list once and then renders through
 * onLoadData. Requests pass through requestData to ThrottledExecutor, with callbacks named by
 * string. onStringRequestSuccess merges the parsed rows into stockList, advances the query's page
 * and posts message 0 to handler. onLoadData fills the column headers, shows or hides the
 * load-more footer and refreshes the adapter. inheritFrom lets a new block reuse another block's
 * rows and query.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.CachedRequest;
import cn.galvizo.QueryParams;
import cn.galvizo.StockQuery;
import cn.galvizo.StockRows;
import cn.galvizo.ThrottledExecutor;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.StockListAdapter;
import com.tencent.emoney.R;

import java.util.List;

public class CBlockChooseStockFeature extends CBlock {
    /**
     * Receives a message with what = 0 after each successful response has been merged.
     */
    protected Handler handler = new FeatureMessageHandler(this);
    /**
     * Accumulates rows across pages through merge; inheritFrom replaces it with the other block's
     * instance.
     */
    protected StockRows stockList = new StockRows();
    protected ListView listView = null;
    protected LinearLayout titleLayout = null;
    private StockListAdapter listAdapter;
    private ViewGroup footerView;
    /**
     * Starts as an empty query until setRequestConfig or inheritFrom replaces it; the success
     * handler writes the next page number into it.
     */
    protected StockQuery requestConfig = new StockQuery();
    private PullToRefreshListView2 refreshView;

    public CBlockChooseStockFeature(Context paramContext) {
        super(paramContext);
    }

    public CBlockChooseStockFeature(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * A null or empty url makes this do nothing, so no start, success or failure callback fires. A
     * negative typeInt sends typeString as "type" (-1 with "MostHot" gives type=MostHot);
     * otherwise the number is sent (3 gives type=3). The callbacks are looked up by the method
     * names given here, so those methods must keep these exact names.
     */
    private void requestData(String url, int page, int pageSize, String typeString, int typeInt) {
        if (url != null && url.length() > 0) {
            CachedRequest request = new CachedRequest();
            request.setUrl(url);
            QueryParams params = new QueryParams();
            if (typeInt < 0) {
                params.addParam("type", typeString);
            } else {
                params.addParam("type", Integer.valueOf(typeInt));
            }
            params.addParam("page", Integer.valueOf(page));
            params.addParam("pageSize", Integer.valueOf(pageSize));
            request.setParams(params);
            request.setOnSuccess(this, "onStringRequestSuccess");
            request.setOnStart(this, "onStringRequestStart");
            request.setOnFailure(this, "onStringRequestError");
            ThrottledExecutor.getInstance().enqueue(request);
        }
    }

    private void setupViews() {
        setBackgroundColor(AppSettings.backgroundColor);
        // The header row is inflated and added only once.
        if (titleLayout == null) {
            titleLayout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.cstock_choose_list_title, null);
            addView(titleLayout);
        }
        // listView doubles as the built-once flag; the first build ends with onLoadData, which
        // renders whatever stockList already holds, such as inherited rows.
        if (listView == null) {
            refreshView = new PullToRefreshListView2(getContext());
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
            refreshView.setLayoutParams(listParams);
            refreshView.setHeaderTextColor(AppSettings.blackColor);
            refreshView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            listView = (ListView) refreshView.getRefreshableView();
            listView.setBackgroundColor(AppSettings.backgroundColor);
            // A cache color hint of 0 is transparent, which keeps the list background from turning
            // solid while scrolling.
            listView.setCacheColorHint(0);
            listView.setBackgroundColor(AppSettings.backgroundColor);
            if (listView != null) {
                addView(refreshView);
            }
            onLoadData();
        }
    }

    /**
     * Always reports that this block cannot go back.
     */
    @Override
    protected final boolean canGoBack() {
        return false;
    }

    @Override
    public final void onLoadData() {
        // Runs onShow first so the title text is set before the content is filled.
        onShow();
        if (titleLayout != null) {
            String[] titles;
            if (requestConfig == null) {
                titles = null;
            } else {
                titles = requestConfig.getColumnTitles();
            }
            if (titles != null) {
                // Entries 0 to 2 are read without a length check, so the title array needs at
                // least three entries. With fewer than four, the fourth column is hidden (8 is
                // View.GONE); otherwise it shows titles[3] with the list's update time beneath it.
                int columnCount = titles.length;
                ViewGroup column4Layout = (ViewGroup) titleLayout.findViewById(R.id.choose_stock_list_title_column4);
                if (column4Layout != null) {
                    if (columnCount < 4) {
                        column4Layout.setVisibility(8);
                    } else {
                        TextView row1Title = (TextView) column4Layout.findViewById(R.id.choose_stock_list_title_column4_one);
                        if (row1Title != null) {
                            row1Title.setTextColor(AppSettings.blackColor);
                            row1Title.setTextSize(15);
                            row1Title.setText(titles[3]);
                        }
                        TextView row2Title = (TextView) column4Layout.findViewById(R.id.choose_stock_list_title_column4_two);
                        if (row2Title != null) {
                            row2Title.setTextColor(AppSettings.blackColor);
                            row2Title.setTextSize(14);
                            row2Title.setText(stockList.getUpdateTime());
                        }
                    }
                }
                TextView column1Title = (TextView) titleLayout.findViewById(R.id.choose_stock_list_title_column1);
                if (column1Title != null) {
                    column1Title.setTextColor(AppSettings.blackColor);
                    column1Title.setTextSize(15);
                    column1Title.setText(titles[0]);
                }
                TextView column2Title = (TextView) titleLayout.findViewById(R.id.choose_stock_list_title_column2);
                if (column2Title != null) {
                    column2Title.setTextColor(AppSettings.blackColor);
                    column2Title.setTextSize(15);
                    column2Title.setText(titles[1]);
                }
                TextView column3Title = (TextView) titleLayout.findViewById(R.id.choose_stock_list_title_column3);
                if (column3Title != null) {
                    column3Title.setTextColor(AppSettings.blackColor);
                    column3Title.setTextSize(15);
                    column3Title.setText(titles[2]);
                }
            }
        }
        if (listView != null && stockList != null) {
            if (footerView != null) {
                // Shows the load-more footer only while rows remain. With 20 of 45 rows it is
                // removed and then re-added once; with 45 of 45 it is removed.
                if (stockList.rowCount() >= stockList.getTotal()) {
                    listView.removeFooterView(footerView);
                } else {
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView, null, true);
                }
            }
            // The adapter, refresh callback, footer and item listener are created on the first
            // render only; later renders just notify the adapter.
            if (listAdapter == null) {
                List rows = stockList.getRows();
                listAdapter = new StockListAdapter(getContext(), rows);
                listView.setAdapter(listAdapter);
                if (listView != null) {
                    if (refreshView != null) {
                        refreshView.setRefreshCallback(new FeatureActionCallback(this));
                    }
                    if (footerView == null) {
                        footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
                        TextView placeholderText = (TextView) footerView.findViewById(R.id.ask_for_more);
                        placeholderText.setTextColor(AppSettings.blackColor);
                        footerView.setOnClickListener(new FeatureConfirmClickListener(this));
                    }
                    // The footer is removed before it is added so it can never appear twice.
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView, null, true);
                }
                // The item listener is given the same rows list that backs the adapter.
                listView.setOnItemClickListener(new FeatureItemClickListener(this, rows));
                listView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
            }
            // The adapter is told about merged rows, then any running pull-to-refresh animation is
            // ended and its labels are reset.
            listAdapter.notifyDataSetChanged();
            if (refreshView != null) {
                refreshView.onRefreshComplete();
                refreshView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            }
        }
    }

    /**
     * Requests page 0 at the configured page size, the same request loadFirstPage makes.
     */
    @Override
    public final void showLoading() {
        String url = requestConfig.getUrl();
        int type = requestConfig.getType();
        String typeString = requestConfig.getTypeName();
        int pageSize = requestConfig.getPageSize();
        requestData(url, 0, pageSize, typeString, type);
    }

    public final void setRequestConfig(StockQuery config) {
        requestConfig = config;
    }

    /**
     * setupViews only builds views on its first call, so repeated activation does not add
     * duplicate views.
     */
    @Override
    public final void setActive(boolean paramBoolean) {
        super.setActive(paramBoolean);
        setupViews();
    }

    @Override
    public final boolean inheritFrom(CBlock other) {
        // Once the base class accepts the other block, it is cast to this class; the stockList
        // object is shared rather than copied, so both blocks see the same rows.
        if (super.inheritFrom(other)) {
            CBlockChooseStockFeature blockOther = (CBlockChooseStockFeature) other;
            titleName = blockOther.titleName;
            stockList = blockOther.stockList;
            requestConfig = blockOther.requestConfig;
            return true;
        }
        return false;
    }

    /**
     * Uses the page number stored by onStringRequestSuccess, so it fetches the first page not yet
     * loaded.
     */
    protected final void loadNextPage() {
        String url = requestConfig.getUrl();
        int type = requestConfig.getType();
        String typeString = requestConfig.getTypeName();
        int pageSize = requestConfig.getPageSize();
        requestData(url, requestConfig.getPage(), pageSize, typeString, type);
    }

    protected final void loadFirstPage() {
        String url = requestConfig.getUrl();
        int type = requestConfig.getType();
        String typeString = requestConfig.getTypeName();
        int pageSize = requestConfig.getPageSize();
        requestData(url, 0, pageSize, typeString, type);
    }

    @Override
    public final void initViews() {
        super.initViews();
        setupViews();
    }

    /**
     * Ends the refresh animation and shows a short toast; stockList and the page number are left
     * as they were.
     */
    public void onStringRequestError(CachedRequest paramCachedRequest) {
        initTitleBar();
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();
    }

    /**
     * The progress dialog is created on first use and shown only when a loading message is set;
     * delayDismissLoading then schedules its close.
     */
    public void onStringRequestStart(CachedRequest paramCachedRequest) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if ((loadingMessage != null) && (progressDialog != null)) {
            progressDialog.setMessage(loadingMessage);
            progressDialog.show();
            delayDismissLoading();
        }
    }

    public void onStringRequestSuccess(CachedRequest paramCachedRequest) {
        StockRows parseResult;
        // A negative type matches the string-typed requests, whose rows are read with the query's
        // field keys; numeric types use the default parser.
        if (requestConfig.getType() < 0) {
            parseResult = StockRows.parseFields(paramCachedRequest, requestConfig.getFieldKeys());
        } else {
            parseResult = StockRows.parse(paramCachedRequest);
        }
        stockList.merge(parseResult);
        int currentCount = stockList.rowCount();
        if (currentCount < stockList.getTotal()) {
            int pageSize = requestConfig.getPageSize();
            if (pageSize > 0) {
                // next page index: loaded rows divided by page size, rounded up
                int nextPage = currentCount / pageSize;
                // For example, 40 rows with a page size of 20 give page 2, and 45 rows give 2 with
                // a remainder, so page 3. The pageSize > 0 check avoids division by zero, and the
                // page is left unchanged once every row is loaded.
                if (currentCount % requestConfig.getPageSize() != 0) {
                    nextPage++;
                }
                requestConfig.setPage(nextPage);
            }
        }
        // The message is sent only after merging, so the handler sees the updated rows.
        Message successMessage = new Message();
        successMessage.what = 0;
        handler.sendMessage(successMessage);
        initTitleBar();
    }

    /**
     * Re-applies titleName, which may have been copied over by inheritFrom.
     */
    @Override
    public final void onShow() {
        setTitleText(titleName);
    }
}
