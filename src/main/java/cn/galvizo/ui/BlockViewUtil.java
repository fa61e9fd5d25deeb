package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

/**
 * 界面辅助: hides the frame's menu bar or scroll text, sets a block's title from a string id, and
 * puts a block built in code into a fresh frame.
 */
public final class BlockViewUtil {

	private BlockViewUtil() {
	}

	public static void hideMenuBar(CBlock block) {
		View menuBar = block.findViewSafe(R.id.c_menubar);
		if (menuBar != null) {
			menuBar.setVisibility(View.GONE);
		}
	}

	public static void hideScroll(CBlock block) {
		View scroll = block.findViewSafe(R.id.c_scroll);
		if (scroll != null) {
			scroll.setVisibility(View.GONE);
		}
	}

	public static void setTitleText(CBlock block, int resId) {
		block.setTitleText(block.getResources().getString(resId));
	}

	/** Shows the block in a new frame, as inflateBlock does for a block from a layout. */
	public static void showAsDialog(CBlock block) {
		CStock.current.setContentView(R.layout.cstock_frame);
		LinearLayout content = (LinearLayout) CStock.current.findViewById(R.id.e_blockcontent);
		if (content != null) {
			content.addView(block);
		}
	}
}
