package cn.galvizo.ui;

/**
 * ViewPager的页面滑动事件监听器
 * 
 */
public interface PagerListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
