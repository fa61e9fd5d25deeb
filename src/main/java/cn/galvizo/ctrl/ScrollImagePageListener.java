package cn.galvizo.ctrl;

import android.support.v4.view.ViewPager;

import cn.galvizo.BlockStockEntry;

import java.util.Vector;

/**
 * The callback when page switched.
 */
final class ScrollImagePageListener implements ViewPager.OnPageChangeListener
{
    /**
     * Outer instance.
     */
    final ymScrollImage scrollImage;

    /**
     * Index of current page.
     */
    int currentPage;

    /**
     * Holds page list.
     */
    private final Vector pages;

    /**
     * Constructs and assigns outer instance.
     *
     * @param scrollImage
     *            the outer instance
     * @param pages
     *            page list
     */
    ScrollImagePageListener(ymScrollImage scrollImage, Vector pages)
    {
        this.scrollImage = scrollImage;
        this.pages = pages;

        currentPage = 0;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // nothing
    }

    /**
     * Keeps the last position reported before the pager goes idle.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // update current page index
        currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Acts only once scrolling settles to idle on a different page, so intermediate scroll
        // frames and a settle back onto the same page change nothing.
        if ((state != ViewPager.SCROLL_STATE_IDLE) || (currentPage == scrollImage.currentPage))
        {
            return;
        }
        // Stored before the title update, so the next idle settle on this page returns early.
        scrollImage.currentPage = currentPage;
        if (pages != null)
        {
            // A null entry leaves the previous title shown.
            if (pages.get(currentPage) != null)
            {
                scrollImage.indicator.setLabel(((BlockStockEntry) pages.get(currentPage)).getTitle());
            }
        }
    }
}
