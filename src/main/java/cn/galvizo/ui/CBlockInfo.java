/*
 * Builds an information page that shows one tab label per configured feed, with a flipper holding
 * one sub-page per feed. Construction fills blockInfos from the parallel urls and titles arrays
 * and tags each entry with a type. prepareView then turns each entry into a clickable label in
 * subtitleLayout, restores the highlighted label from selectedIndex, and calls populateFlipper to
 * build the matching pages. refreshData passes a refresh on to every flipper child that is a
 * CBlock, and the back key is offered to the current sub-page first. selectedIndex is shared by
 * label selection, highlighting and inheritFrom.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;

import com.tencent.emoney.R;

import java.util.Vector;

/**
 * 资讯页面模板
 */
public class CBlockInfo extends CBlockEFlipper {

    protected static int pageCount = 6;

    /** 资讯标题文字layout */
    protected LinearLayout subtitleLayout = null;
    /**
     * Holds BlockItem entries in the same order as urls and titles, so position i is both the
     * label's place in subtitleLayout and the page's place in flipper2.
     */
    protected Vector blockInfos = new Vector(); // BlockItem

    /**
     * Looked up from the view tree only in prepareView, so it stays null until then, and
     * populateFlipper does nothing before that.
     */
    protected ViewFlipper flipper2 = null;

    /** 当前选中资讯项 */
    private int selectedIndex;
    /**
     * Parallel to titles: entry i of each array forms one BlockItem, so both arrays must keep the
     * same length. initBlocks gives the third entry (index 2) type 2.
     */
    protected String[] urls = {"http://feeds.example/QQInfo/-4/0.json",// 要闻
            "http://feeds.example/QQInfo/-5/0.json",// 名家
            "http://news.gtimg.cn/index.php", // 自选
            "http://feeds.example/QQInfo/-6/0.json", // 研究
    };
    protected String[] titles = {"要 闻", "名 家", "自 选", "研 究"};

    public CBlockInfo(Context context) {
        super(context);
        pageTitle = "资讯";
        // Called after super() returns, when field initializers have run, so blockInfos, urls and
        // titles already exist here.
        initBlocks();
    }

    public CBlockInfo(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        pageTitle = "资讯";
        initBlocks();
    }

    /**
     * Clears first so that a repeated call rebuilds the list instead of appending to it. With the
     * four URLs the resulting types are 1, 1, 2, 1.
     */
    private void initBlocks() {
        blockInfos.clear();
        for (int i = 0; i < urls.length; ++i) {
            BlockItem blockitem = new BlockItem(titles[i], urls[i]);
            // 自选项使用自选资讯页, 其余使用图文资讯页
            int type = 1;
            if (i == 2) {
                type = 2;
            }
            blockitem.setType(type);
            blockInfos.add(blockitem);
        }
    }

    /**
     * Rebuilds every child from blockInfos, one view per entry of type 1 to 4. Null entries and
     * any other type add no page.
     */
    private void populateFlipper() {
        if (flipper2 != null) {
            flipper2.removeAllViews();
            int blockCount = blockInfos == null ? 0 : blockInfos.size();
            for (int i = 0; i < blockCount; ++i) {
                BlockItem blockitem = (BlockItem) blockInfos.elementAt(i);
                if (blockitem != null) {
                    if (blockitem.getType() == 1) {
                        CBlockImageInfo blockInfo = new CBlockImageInfo(getContext());
                        // -1, -1 is MATCH_PARENT for both width and height, so each page fills the
                        // flipper.
                        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
                        blockInfo.isTopLevel = false;
                        blockInfo.hasTitleBar = false;
                        blockInfo.setOrientation(LinearLayout.VERTICAL);
                        blockInfo.setBackgroundColor(getResources().getColor(R.color.tencent_bg));
                        blockInfo.setLayoutParams(layoutparams);
                        blockInfo.setInfo(blockitem);//设置为资讯
                        flipper2.addView(blockInfo);
                    } else if (blockitem.getType() == 2) {
                        CBlockInfoTitleZXG blockInfo = new CBlockInfoTitleZXG(getContext());
                        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
                        blockInfo.setOrientation(LinearLayout.VERTICAL);
                        blockInfo.isTopLevel = false;
                        blockInfo.hasTitleBar = false;
                        blockInfo.setBackgroundColor(getResources().getColor(R.color.tencent_bg));
                        blockInfo.setLayoutParams(layoutparams);
                        blockInfo.setKey(blockitem);
                        flipper2.addView(blockInfo);
                    } else if (blockitem.getType() == 3) {
                        CTencentBlockWeibo weiboView = new CTencentBlockWeibo(getContext());
                        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
                        weiboView.setOrientation(LinearLayout.VERTICAL);
                        weiboView.setLayoutParams(layoutparams);
                        // Type 3 pages get no BlockItem and use the app-wide flat colour instead
                        // of the tencent_bg resource.
                        weiboView.setBackgroundColor(AppSettings.flatColor);
                        flipper2.addView(weiboView);
                    } else if (blockitem.getType() == 4) {
                        // Type 4 is the only page that is inflated from a layout rather than
                        // constructed. setActive is called after addView, so the page already
                        // has a parent when it lays itself out.
                        CBlockNbs nbsLayout = (CBlockNbs) getStockActivity()
                                .getLayoutInflater().inflate(
                                        R.layout.cstock_nbsweb, null);
                        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
                        nbsLayout.setOrientation(LinearLayout.VERTICAL);
                        nbsLayout.setLayoutParams(layoutparams);
                        nbsLayout.setBackgroundColor(AppSettings.flatColor);
                        nbsLayout.setUrl(blockitem.getUrl());
                        flipper2.addView(nbsLayout);
                        nbsLayout.setActive(false);
                    }
                }
            }
        }
    }

    /**
     * Select no.p sub-title
     *
     * @param p 资讯项序号
     */
    public final void selectSubtitle(int p) {
        // The bounds check uses the real label count, so before prepareView has built the labels
        // every index is ignored and selectedIndex keeps its value.
        if (p < 0 || p >= subtitleLayout.getChildCount())
            return;
        selectedIndex = p;
        View v = subtitleLayout.getChildAt(p);
        if (v != null)
            highlightSelected(v);
    }

    /**
     * Hightlight selected sub-title
     */
    public final void highlightSelected(View target) {
        View v;
        // Each label is a ViewGroup whose child 0 is the TextView. The matching label gets the
        // zdpm_field background and the others are cleared. If target matches none of them, all
        // highlights are cleared and selectedIndex is left unchanged.
        for (int i = 0; i < subtitleLayout.getChildCount(); i++) {
            v = subtitleLayout.getChildAt(i);
            ViewGroup vg = (ViewGroup) v;
            if (vg.equals(target)) {
                selectedIndex = i;
                vg.getChildAt(0).setBackgroundDrawable(
                        getResources().getDrawable(
                                R.drawable.zdpm_field));
            } else {
                vg.getChildAt(0).setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public final boolean inheritFrom(CBlock block) {
        if (block instanceof CBlockInfo) {
            CBlockInfo newblock = (CBlockInfo) block;
            // The index is copied before super.inheritFrom runs, so it is overwritten even when
            // that call returns false.
            this.selectedIndex = newblock.selectedIndex;
            if (super.inheritFrom(block)) {
                pageTitle = "资讯";
                return true;
            }
        }
        return false;
    }

    /**
     * No content is loaded here, because each feed's page is built by populateFlipper.
     */
    @Override
    protected final void loadContent() {
    }

    @Override
    protected final void initTitleBar2() {
    }

    @Override
    protected final void prepareView() {
        // The lookup is cached, so later calls reuse the same bar.
        if (subtitleLayout == null) {
            subtitleLayout = (LinearLayout) findViewSafe(R.id.e_infobtnsubtitle);
        }
        if (subtitleLayout != null) {
            // Clearing first makes repeated prepareView calls rebuild the labels instead of adding
            // duplicates.
            subtitleLayout.removeAllViews();
            int blockCount = blockInfos == null ? 0 : blockInfos.size();
            for (int i = 0; i < blockCount; ++i) {
                BlockItem infoObj = (BlockItem) blockInfos.elementAt(i);
                LinearLayout subLayout = new LinearLayout(getContext());
                {
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
                    // Every label gets weight 1, so the labels share the bar's space evenly.
                    layoutparams.weight = 1;
                    subLayout.setLayoutParams(layoutparams);
                    subLayout.setGravity(Gravity.CENTER);
                }
                TextView titleView = new TextView(getContext());
                {
                    titleView.setTextSize(15.0F);
                    titleView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setText(" " + infoObj.getName() + " ");
                    titleView.setTextColor(getResources().getColor(R.color.info_subtitle_item_text_color));
                }
                // The listener receives the item and its index i, which is the same index its page
                // has in the flipper.
                subLayout.setOnClickListener(new BlockInfoItemClickListener(this, infoObj, i));
                subLayout.addView(titleView);
                subtitleLayout.addView(subLayout);
            }
            if (subtitleLayout != null) {
                selectSubtitle(selectedIndex);
            }
            // Labels and the highlight are restored first; the flipper is then found and filled
            // with one page per entry.
            flipper2 = (ViewFlipper) findViewById(R.id.e_flipper);
            populateFlipper();
        }
    }

    /**
     * 刷新资讯数据(包括各子页面)
     */
    @Override
    public final void refreshData() {
        // The base refresh runs first. After that, each flipper child that is a CBlock refreshes
        // itself, and children of other types are skipped.
        super.refreshData();
        //刷新每一块的数据
        if (flipper2 != null) {
            int childCount = flipper2.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = flipper2.getChildAt(i);
                if (child instanceof CBlock) {
                    CBlock block = (CBlock) child;
                    block.refreshData();
                }
            }
        }
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        // After the base load, onShow sets the title bar text.
        onShow();
    }

    @Override
    public final void onShow() {
        if (stockInfo != null) {
            // The title becomes the stock name, a dash and cell.getText() when the name is
            // non-empty and the code is positive. Otherwise it falls back to pageTitle. When
            // stockInfo is null the title is not touched.
            CellPainter cell = new CellPainter(paint);
            cell.fontSize = 0;
            cell.market = stockInfo.code;
            cell.threshold = stockInfo.threshold;
            cell.type = -2;
            cell.value = stockInfo.code;
            if (stockInfo.name != null && stockInfo.code > 0 && stockInfo.name.length() > 0)
                setTitleText(new StringBuilder().append(stockInfo.name).append("-").append(cell.getText()).toString());
            else
                setTitleText(pageTitle);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Back is offered to the current sub-page first, and it stops here if that page consumes
        // it. Any other key goes straight to the base handler.
        if (i == KeyEvent.KEYCODE_BACK) {
            View block = this.getCurrentBlock();
            if (block != null) {
                if (block.onKeyDown(i, keyevent)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(i, keyevent);
    }

}
