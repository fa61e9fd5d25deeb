/*
 * Shows a swipeable what's-new screen. initViews builds one full-size ImageView per drawable in
 * pageImages, hands them to a ViewPager adapter and links a page indicator, and a "更多" title
 * control gets a click listener. showLoading and onLoadData are empty, so the screen loads no
 * data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.level2.whatsnew.WhatsNewIndicator;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.List;

public class CBlockWhatNew extends CBlock {
    public CBlockWhatNew(Context ct) {
        super(ct);
    }

    public CBlockWhatNew(Context ct, AttributeSet attrs) {
        super(ct, attrs);
    }

    public CBlockWhatNew(Context ct, CBlock parentBlock) {
        super(ct, parentBlock);
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public final void onLoadData() {
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Hides the menu bar so the pager can take the screen.
        BlockViewUtil.hideMenuBar(this);
        ViewPager pager = (ymViewPager) findViewById(R.id.pager);
        List<View> pagerItems = new ArrayList<>();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -1);
        // One page per entry, in array order.
        for (int pageImage : this.pageImages) {
            ImageView welcomeImage = new ImageView(getContext());
            welcomeImage.setBackgroundResource(pageImage);
            welcomeImage.setLayoutParams(ll);
            pagerItems.add(welcomeImage);
        }
        pager.setAdapter(new ListPagerAdapter(pagerItems));
        WhatsNewIndicator mCirclePageIndicator = (WhatsNewIndicator) findViewById(R.id.indicator);
        // The indicator is optional; without it the pager still works, but no page change listener
        // is attached.
        if (mCirclePageIndicator != null) {
            mCirclePageIndicator.setViewPager(pager);
            mCirclePageIndicator.setOnPageChangeListener(new WhatNewPageListener(this));
        }
        View titleContnet = findViewSafe(R.id.title_cxgpcontent);
        if (titleContnet != null) {
            // Visibility 4 hides the title content while keeping its space.
            titleContnet.setVisibility(4);
        }
        TextView textView = (TextView) findViewSafe(R.id.title_logo);
        if (textView != null) {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_back));
            textView.setText("更多");
            textView.setVisibility(0);
            textView.setOnClickListener(new WhatNewClickListener(this));
        }
        setBackgroundColor(-16774636);
    }

    /**
     * Four pages, swiped through in the order listed here.
     */
    int[] pageImages = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4};
}
