/*
 * Shows a stock block list as a grid with a fixed left header column and a horizontally scrolling
 * right header. The header scroll view reports its offset to onIndexChanged, which scrolls every
 * attached row and the header to that offset so the columns stay aligned. setupTable finds the
 * list, gives it a fresh adapter, and adds a paging footer when there are more than six entries.
 * showLoading, onResume and onStop are passed to the parent only once the view has more than one
 * child.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.IndexListener;
import cn.galvizo.ctrl.VHorizontalScrollView;
import cn.galvizo.ctrl.VRefreshListView;

import com.tencent.emoney.R;

public class CBlockGridBK extends CBlockGrid implements IndexListener
{
    /**
     * Replaced by a new instance on every ensureTableAdapter call, so each setupTable binds a
     * fresh adapter.
     */
    private StockRankListAdapter adapter;

    VRefreshListView listView = null;

    /**
     * 顶部右侧的横向列布局。
     * 
     */
    private LinearLayout titleRightContent = null;

    /**
     * 顶部右侧的横向滚动视图。
     * 
     */
    private VHorizontalScrollView titleRightScrollView;

    private LinearLayout titleLeftContent;

    /**
     * Most recent horizontal offset received by onIndexChanged, applied to the rows and the
     * header.
     */
    private int scrollOffset;

    /**
     * Public construct
     */
    public CBlockGridBK(Context context)
    {
        super(context);
    }

    /**
     * Public construct
     */
    public CBlockGridBK(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 打开指定位置的条目，部分板块类型使用另一种打开方式
     */
    void openItem(int position)
    {
        // Block types 14, 15, 16 and 18 open through openBKSets; any other value uses
        // openGoodSets, both with the same array and position.
        if (blockType != 18 && blockType != 14 && blockType != 16 && blockType != 15)
        {
            openGoodSets(stocks, position, "\u8fd4\u56de");
        }
        else
        {
            openBKSets(stocks, position, "\u8fd4\u56de");
        }
    }

    /**
     * Only show if it has initialize views
     */
    @Override
    public final void showLoading()
    {
        if (getChildCount() > 1)
        {
            super.showLoading();
        }
    }

    /**
     * listView must already be set by setupTable and titleRightScrollView by refreshHeader, or
     * this throws NullPointerException.
     */
    @Override
    public final void onIndexChanged(int scrollX)
    {
        this.scrollOffset = scrollX;

        int size = listView.getChildCount();
        VHorizontalScrollView hsv;
        // Only rows currently attached as list children are moved; each keeps its own vertical
        // position through getScrollY.
        for (int i = 0; i < size; i++)
        {
            hsv = (VHorizontalScrollView) listView.getChildAt(i).findViewById(R.id.pm_item_scrollview);
            // Children without a pm_item_scrollview view return null and are skipped.
            if (hsv != null)
            {
                hsv.scrollTo(this.scrollOffset, hsv.getScrollY());
            }
        }
        // The header is scrolled too, even when it is the view that reported the offset.
        titleRightScrollView.scrollTo(this.scrollOffset, titleRightScrollView.getScrollY());
    }

    /**
     * 初始化各自布局的listview，子类重载乐
     */
    @Override
    protected final void setupTable(boolean useCache, StockInfo[] params)
    {
        listView = (VRefreshListView) findViewById(R.id.pm_list);
        // With no pm_list in the layout, no adapter, footer or listener is attached.
        if (listView != null)
        {
            if (listView != null)
            {
                ensureTableAdapter(useCache);
                listView.setAdapterWithTime(adapter);
            }
            // The footer and the load listener are attached only when there are more than 6
            // entries. stocks must be non-null here, or this line throws.
            if (stocks.length > 6)
            {
                listView.addFooter();
                listView.resetFooter();
                // The listener gets this grid so paging can call back into it.
                listView.setLoadListener(new BlockGridBKRefreshListener(this));
            }
        }
    }

    /**
     * 列表加载完毕, 子类重载乐
     */
    protected final void onPostLayout()
    {
        // do nothing here
    }

    /**
     * 恢复布局
     */
    @Override
    public final void onResume()
    {
        // Uses the same child-count guard as showLoading before resuming the parent.
        if (getChildCount() > 1)
        {
            super.onResume();
        }
    }

    /**
     * 初始化header view，默认栏目字段
     */
    @Override
    protected final void refreshHeader()
    {
        // 锁定左侧
        titleLeftContent = (LinearLayout) findViewById(R.id.title_left_content);

        // 滚动右侧
        titleRightContent = (LinearLayout) findViewById(R.id.title_right_content);
        titleRightScrollView = (VHorizontalScrollView) findViewById(R.id.title_right_scrollview);
        if (titleRightScrollView != null)
        {
            // Registers this grid so header scrolling reaches onIndexChanged.
            titleRightScrollView.setScrollListener(this);
        }

        if (titleLeftContent != null && titleRightContent != null)
        {
            // The right columns are cleared first so a repeated refresh does not duplicate them;
            // the left content is not cleared here.
            titleRightContent.removeAllViews();
            buildHeader(titleLeftContent, titleRightContent);
        }
    }

    /**
     * 创建单元格布局参数
     */
    @Override
    protected final LinearLayout.LayoutParams createColumnParams()
    {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each column's content wraps its size and is centered within its cell.
        textParams.gravity = Gravity.CENTER;
        return textParams;
    }

    /**
     * 创建单元格布局
     */
    @Override
    protected final LinearLayout createCellLayout()
    {
        // The cell wraps its width, fills the parent's height and centers its content.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        cellParams.gravity = Gravity.CENTER;

        LinearLayout cell = new LinearLayout(getContext());
        cell.setLayoutParams(cellParams);
        // getDimension returns pixels as a float, and the cast drops the fraction, so every column
        // is at least that wide.
        cell.setMinimumWidth((int) getResources().getDimension(R.dimen.pm_field_minwidth));
        cell.setGravity(Gravity.CENTER);

        return cell;
    }

    /**
     * 就绪回调，子类重载乐
     */
    protected final void onLayoutReady()
    {
        // do nothing here
    }

    /**
     * 重置UI
     */
    public final void reset()
    {
        // Runs onResume again, so it is subject to the same child-count guard.
        this.onResume();
    }

    @Override
    protected final void ensureTableAdapter(boolean useCache)
    {
        adapter = new StockRankListAdapter(this);
    }

    @Override
    public final void onStop()
    {
        if (getChildCount() > 1)
        {
            super.onStop();
        }
    }

    /**
     * 释放资源, 子类覆盖它
     */
    @Override
    protected final void releaseResources()
    {
        // do nothing here
    }
}
