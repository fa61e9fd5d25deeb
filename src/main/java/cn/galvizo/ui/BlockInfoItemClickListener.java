/*
 * Click handler for a CBlockInfo menu entry. After the tapped view is highlighted, an item of any
 * type other than 3 selects the child at the stored position and marks newsItem selected. Type 3
 * instead inflates the cstock_weibo block with this block as parent and makes it the content
 * block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockItem;

import com.tencent.emoney.R;

final class BlockInfoItemClickListener implements View.OnClickListener {
	BlockInfoItemClickListener(CBlockInfo block, BlockItem item, int position) {
		this.block = block;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View view) {
		this.block.highlightSelected(view);
		if (this.item.getType() != 3) {
			this.block.onShow();
			this.block.selectChild(this.position);
			if (this.block.newsItem != null) {
				this.block.newsItem.setSelected(true);
			}
		} else {
			CTencentBlockWeibo weibo = (CTencentBlockWeibo)CBlockInfo.inflateBlock(R.layout.cstock_weibo);
			weibo.parentBlock = this.block;
			CBlockInfo.setContentBlock((ViewGroup)weibo);
			weibo.selectMenuView(weibo.newsItem);
		}

	}

	final CBlockInfo block;
	private final BlockItem item;
	private final int position;
}
