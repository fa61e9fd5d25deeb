/*
 * A base for pages inside a flipper. Subclasses find their views in setupViews, which initViews
 * runs after the parent's own setup. On stop, every direct child that is a ViewGroup is passed to
 * stopChildren.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 翻页容器中的子页面基类：准备子视图，并把停止通知传给其中的子页面。
 */
public abstract class CBlockFlipperChild extends CBlockGoods {

	/** 选中标签的文字颜色 */
	protected final int selectedColor;

	public CBlockFlipperChild(Context context) {
		super(context);
		selectedColor = blueColor;
	}

	public CBlockFlipperChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedColor = blueColor;
	}

	/** 查找并设置子视图 */
	protected abstract void setupViews();

	/** 停止给定视图树中的子页面 */
	protected abstract void stopChildren(ViewGroup current);

	/** 重新准备当前页面的子视图 */
	public final void refreshCurrent() {
		setupViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		// Runs after super.initViews, so setupViews sees whatever the parent has built.
		refreshCurrent();
	}

	@Override
	public void onStop() {
		super.onStop();
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			// Plain views are skipped. Only ViewGroups can hold child pages.
			if (child instanceof ViewGroup) {
				stopChildren((ViewGroup) child);
			}
		}
	}
}
