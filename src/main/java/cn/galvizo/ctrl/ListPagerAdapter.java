/*
 * Feeds a ViewPager from the caller's list of views, each view serving as its own page key:
 * instantiateItem adds it to the pager and returns it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package cn.galvizo.ctrl;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerAdapter.
 *
 */
public final class ListPagerAdapter extends PagerAdapter
{
    private List pages = new ArrayList();

    public ListPagerAdapter(List views)
    {
        // Keeps the caller's list reference in place of the initial empty list; a null list gives
        // zero pages.
        pages = views;
    }

    @Override
    public final int getCount()
    {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        ViewPager vp = (ViewPager) container;
        vp.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public final void destroyItem(View container, int position, Object view)
    {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
