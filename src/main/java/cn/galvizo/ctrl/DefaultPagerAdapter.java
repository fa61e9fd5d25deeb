/*
 * Feeds a ViewPager from a list of views, each view being its own page key: instantiateItem adds
 * the view at that position to the pager and returns it, destroyItem removes that same view, and
 * isViewFromObject matches pages by identity.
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
public final class DefaultPagerAdapter extends PagerAdapter
{
    /**
     * The list of all objects(views).
     */
    private List pages = new ArrayList();

    @Override
    public final int getCount()
    {
        // A null list reports zero pages.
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
