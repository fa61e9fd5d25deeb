/*
 * Builds a stock-screening menu screen from three titled sections. initViews styles whichever
 * section headings the layout provides. It rebuilds a strip of four icon buttons, each wired to
 * its own listener class that receives this block. It fills two description lists, one from
 * xtTitles/xtDetails and one from ydTitles/ydDetails. Each list row gets a listener holding the
 * row's index and title, and the yd rows also get a shared table of result column keys. The public
 * static query arrays and key tables are exposed for other code, and checkExpired can swap in an
 * over-date screen through BlockNavigator.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StockQuery;
import cn.galvizo.level2.CStock;
import com.tencent.emoney.R;

import java.util.Vector;

public class CBlockChooseStock extends CBlock {
    private static final String CHOOSE_STOCK_REQUEST_URL = "http://m.quotes.example/Doctor/xg/xgjson.aspx";
    private static final String CHOOSE_STOCK_PICK_REQUEST_URL = "http://m.quotes.example/Doctor/xg/phjson.aspx";
    /**
     * Four queries against the same endpoint whose integer type codes run in the order 3, 2, 0, 1,
     * so array position and type code differ.
     */
    public static final StockQuery[] xgTypeRequests = {new StockQuery(CHOOSE_STOCK_REQUEST_URL, 3),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 2),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 0),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 1)};
    /**
     * Five further queries on the same endpoint with integer type codes 4 through 8, in order.
     */
    public static final StockQuery[] xgExtraRequests = {new StockQuery(CHOOSE_STOCK_REQUEST_URL, 4),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 5),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 6),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 7),
            new StockQuery(CHOOSE_STOCK_REQUEST_URL, 8)};
    /**
     * Queries against the second endpoint keyed by string type names instead of integers; all five
     * names also appear in sortKeys.
     */
    public static final StockQuery[] phRequests = {new StockQuery(CHOOSE_STOCK_PICK_REQUEST_URL, "RisenTech"),
            new StockQuery(CHOOSE_STOCK_PICK_REQUEST_URL, "RisenTexture"),
            new StockQuery(CHOOSE_STOCK_PICK_REQUEST_URL, "MostHot"),
            new StockQuery(CHOOSE_STOCK_PICK_REQUEST_URL, "RisenTotal"),
            new StockQuery(CHOOSE_STOCK_PICK_REQUEST_URL, "MedicalStar")};
    /**
     * Paired with xtTitles by index; initViews builds the xt list only when both arrays have the
     * same length, so adding to one array alone leaves that list empty.
     */
    public static final String[] xtDetails = {"当日收盘价创阶段新高，表明个股走势强劲", "MACD指标形成金叉状态，此为多头买入信号",
            "成交较前几日明显放大，表明交易活跃，有资金关注", "股价前期跌幅较大，短期出现反弹", "股价连续几日小幅上杨，有蓄势待发之意"};
    /**
     * Paired with ydTitles by index under the same equal-length rule, and also with the five
     * entries of columnDefs built in initViews.
     */
    public static final String[] ydDetails = {"用户评出个股走势分数快速提升的股票", "用户评出个股质地分数快速提升的股票",
            "用户体检次数最多的股票", "用户评出个股整体综合分数快速提升的股票", "用户体检平分最高的股票"};
    public static final String[] xtTitles = {"股价阶段创新高", "MACD金叉", "能量巨变", "深跌回弹", "小步上杨"};
    public static final String[] ydTitles = {"走势评分提高股", "质地快速上升股", "体检最热股", "分数快速上升股", "体检明星股"};
    /**
     * Holds the five type names used by phRequests plus four more, in a different order, so an
     * index here is not an index into phRequests.
     */
    public static final String[] sortKeys = {"RisenTech", "RisenTexture", "MostHot", "RisenTotal", "WrongKill",
            "MedicalStar", "BadNotFall", "CheepGood", "GoodNotRise"};
    /**
     * Created lazily in initViews and used by createDescriptionItem, so row creation must only run
     * after initViews has set it.
     */
    LayoutInflater inflater = null;
    TextView tsTitleView = null;
    TextView xtTitleView = null;
    TextView ydTitleView = null;
    LinearLayout tsItemArea = null;
    LinearLayout xtListArea = null;
    /**
     * The two list areas are looked up and filled only while still null, so each list is built at
     * most once per block; tsItemArea is refilled on every initViews.
     */
    LinearLayout ydListArea = null;

    public CBlockChooseStock(Context paramContext) {
        super(paramContext);
    }

    public CBlockChooseStock(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CBlockChooseStock(Context paramContext, CBlock paramCBlock) {
        super(paramContext, paramCBlock);
    }

    /**
     * Builds one feature-strip button as a TextView with its icon drawn above the label. Width
     * MATCH_PARENT with weight 1.0 makes sibling buttons share the strip's spare space evenly. A
     * null listener leaves the button with no click handler.
     */
    private View createTsItem(String label, int iconResId, View.OnClickListener clickListener) {
        Context localContext = getContext();
        TextView itemView = new TextView(localContext);
        Drawable iconDrawable = localContext.getResources().getDrawable(iconResId);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
        itemParams.setMargins(3, 10, 3, 10);
        itemView.setLayoutParams(itemParams);
        itemView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        itemView.setTextColor(AppSettings.dimColor);
        itemView.setText(label);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(11);
        itemView.setBackgroundResource(R.drawable.item_tsxg_button);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        return itemView;
    }

    /**
     * Inflates one title-plus-description row and styles both texts. Passing a null parent means
     * the XML root's own layout_* attributes are not applied. The title size follows
     * AppSettings.lineHeight, while the description is fixed at 13. Relies on inflater already
     * being set by initViews.
     */
    private View createDescriptionItem(String title, String description, View.OnClickListener clickListener) {
        View itemView = inflater.inflate(R.layout.item_choosestock_xt, null);
        TextView titleView = (TextView) itemView.findViewById(R.id.item_title);
        titleView.setText(title);
        titleView.setTextSize(AppSettings.lineHeight);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(AppSettings.blackColor);
        titleView.setPadding(10, 14, 10, 0);
        TextView descView = (TextView) itemView.findViewById(R.id.item_description);
        descView.setText(description);
        descView.setTextSize(13);
        descView.setTextColor(AppSettings.dimColor);
        descView.setPadding(10, 6, 10, 7);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        return itemView;
    }

    /**
     * Builds a thin separator whose height comes from the d1 dimension, inset 10 pixels on each
     * side.
     */
    private TextView createDivider() {
        TextView divider = new TextView(getContext());
        int dividerHeight = (int) getResources().getDimension(R.dimen.d1);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, dividerHeight);
        dividerParams.setMargins(10, 0, 10, 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.drawable.item_bottomline_v);
        return divider;
    }

    /**
     * Left empty: this menu issues no requests of its own, so there is nothing to load.
     */
    @Override
    public final void showLoading() {
    }

    /**
     * Goes by the argument as given. When it is false, the over-date block is inflated, parented
     * to this block and made the navigator's content; the value is returned unchanged either way.
     * For example, checkExpired(false) switches screens and returns false, and checkExpired(true)
     * does nothing and returns true.
     */
    public final boolean checkExpired(boolean expired) {
        if (!expired) {
            CBlockOverDate overDateBlock = (CBlockOverDate) inflateBlock(R.layout.cstock_overdate);
            overDateBlock.parentBlock = this;
            BlockNavigator.instance.setContent(overDateBlock);
        }
        return expired;
    }

    @Override
    public final void initViews() {
        // The base setup runs first so the lookups below see the inflated layout.
        super.initViews();
        if (inflater == null) {
            // Built from CStock.current rather than this view's own context.
            inflater = LayoutInflater.from(CStock.current);
        }
        tsTitleView = (TextView) findViewById(R.id.textview_ts);
        xtTitleView = (TextView) findViewById(R.id.textview_xt);
        ydTitleView = (TextView) findViewById(R.id.textview_yd);
        // findViewById gives null for ids the layout lacks, so each heading is styled only if
        // present; the size lineHeight+1 makes headings one step larger than row titles.
        if (tsTitleView != null) {
            tsTitleView.setText("特色选股");
            tsTitleView.setTextColor(AppSettings.blackColor);
            tsTitleView.setTextSize(1 + AppSettings.lineHeight);
            tsTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (xtTitleView != null) {
            xtTitleView.setText("形态选股");
            xtTitleView.setTextColor(AppSettings.blackColor);
            xtTitleView.setTextSize(1 + AppSettings.lineHeight);
            xtTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (ydTitleView != null) {
            ydTitleView.setText("异动选股");
            ydTitleView.setTextColor(AppSettings.blackColor);
            ydTitleView.setTextSize(1 + AppSettings.lineHeight);
            ydTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tsItemArea = (LinearLayout) findViewById(R.id.ts_item_area);
        if (tsItemArea != null) {
            // Clearing first keeps repeated initViews calls from stacking duplicate buttons, since
            // this area is rebuilt every time.
            tsItemArea.removeAllViews();
            tsItemArea.setBackgroundResource(R.drawable.ts_area_bg);
            tsItemArea.setPadding(3, 0, 3, 0);
            // Each of the four buttons gets a separate listener class constructed with this block.
            ChooseStockBPointClickListener bPointListener = new ChooseStockBPointClickListener(this);
            View bPointView = createTsItem("当日出B点", R.drawable.item_icon_bpoint, bPointListener);
            tsItemArea.addView(bPointView);
            ChooseStockSPointClickListener sPointListener = new ChooseStockSPointClickListener(this);
            View sPointView = createTsItem("当日出S点", R.drawable.item_icon_spoint, sPointListener);
            tsItemArea.addView(sPointView);
            ChooseStockFundUpClickListener fundUpListener = new ChooseStockFundUpClickListener(this);
            View fundUpView = createTsItem("资金上穿", R.drawable.item_icon_up, fundUpListener);
            tsItemArea.addView(fundUpView);
            ChooseStockFundDownClickListener fundDownListener = new ChooseStockFundDownClickListener(this);
            View fundDownView = createTsItem("资金下穿", R.drawable.item_icon_down, fundDownListener);
            tsItemArea.addView(fundDownView);
        }
        if (xtListArea == null) {
            // If the id is missing the field stays null, so the lookup is retried on the next
            // initViews.
            xtListArea = (LinearLayout) findViewById(R.id.xt_list_area);
            if (xtListArea != null) {
                xtListArea.removeAllViews();
                xtListArea.setBackgroundColor(getResources().getColor(R.color.item_xtxg_bg));
                if (xtTitles.length == xtDetails.length) {
                    for (int index = 0; index < xtTitles.length; index++) {
                        String featureTitle = xtTitles[index];
                        // The listener receives the row's position in xtTitles together with its
                        // title.
                        ChooseStockFeatureClickListener featureListener = new ChooseStockFeatureClickListener(this, index,
                                featureTitle);
                        String title = xtTitles[index];
                        String detail = xtDetails[index];
                        View xtItem = createDescriptionItem(title, detail, featureListener);
                        if (xtListArea != null) {
                            xtListArea.addView(xtItem);
                            // A divider follows every row, including the last one.
                            View divider = createDivider();
                            xtListArea.addView(divider);
                        }
                    }
                }
            }
        }
        if (ydListArea == null) {
            ydListArea = (LinearLayout) findViewById(R.id.yd_list_area);
            if (ydListArea != null) {
                ydListArea.removeAllViews();
                ydListArea.setBackgroundColor(getResources().getColor(R.color.item_xtxg_bg));
                // result column keys for each entry of ydTitles
                Vector<String[]> columnDefs = new Vector();
                columnDefs.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
                columnDefs.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
                // Entries 2 and 4 end with "Value" where the others end with "Change".
                columnDefs.add(new String[]{"SecuName", "SecuCode", "p", "Value"});
                columnDefs.add(new String[]{"SecuName", "SecuCode", "p", "Change"});
                columnDefs.add(new String[]{"SecuName", "SecuCode", "p", "Value"});
                if (ydTitles.length == ydDetails.length) {
                    for (int index = 0; index < ydTitles.length; index++) {
                        String featureTitle = ydTitles[index];
                        // The whole column table is passed, not just the row's own entry; the
                        // listener pairs it with index.
                        ChooseStockItemClickListener itemListener = new ChooseStockItemClickListener(this, index, columnDefs,
                                featureTitle);
                        String title = ydTitles[index];
                        String detail = ydDetails[index];
                        View ydItem = createDescriptionItem(title, detail, itemListener);
                        if (ydListArea != null) {
                            ydListArea.addView(ydItem);
                            View divider = createDivider();
                            ydListArea.addView(divider);
                        }
                    }
                }
            }
        }
        // The title bar is set up after all content has been built.
        initTitleBar();
    }

    /**
     * Left empty: nothing is refreshed when this menu is shown again.
     */
    @Override
    public final void onShow() {
    }
}
