/*
 * Handles a tap on a row of a CBlockInfoTitle list. With cached news, it builds a CBlockInfoText
 * detail block and shows it in one of two ways. A non-zero view type creates the block in code and
 * shows it as a dialog. Otherwise the tapped row's text is matched against the cached "title"
 * entries, and a network text block is inflated for the match and installed as content. Without
 * cached news, an in-range index is passed to showNotice.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.ctrl.ItemClickCallback;

import com.tencent.emoney.R;

import java.util.Iterator;
import java.util.Vector;

public final class TitleItemClickListener implements ItemClickCallback {

	final CBlockInfoTitle block;

	protected TitleItemClickListener(final CBlockInfoTitle cblockinfotitle)
	{
		block = cblockinfotitle;
	}

	@Override
	public final void onChildClick(View view, int i)
	{
		if (block.newsCache != null) {
			block.infoText = null;
			// Non-zero viewType: the detail block is built in code with the list block as its
			// parent, and any popup is dismissed and cleared before the block is shown as a
			// dialog.
			if (block.stockInfo.viewType != 0) {
				block.infoText = new CBlockInfoText(block
						.getContext());
				android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
						-1, -1);
				block.infoText.setLayoutParams(layoutparams);
				block.infoText.parentBlock = block;
				block.infoText.setOrientation(1);
				if (block.popup != null) {
					if (block.popup.isShowing())
						block.popup.dismiss();
					CBlockInfoTitle.clearPopup(block);
				}
				BlockViewUtil
						.showAsDialog(block.infoText);
			} else {
				Vector vector = (Vector) block.newsCache
						.get("title");
				String text = null;
				BlockStockEntry blockstockentry = null;
				// Every entry is checked and the last whose title contains the row text wins; the
				// result stays null when nothing matches or the vector is missing. Without a
				// separator, indexOf gives -1 and substring(0) keeps the whole text.
				if (vector != null) {
					TextView textview = (TextView) view
							.findViewById(R.id.r_row1);
					if (textview != null)
						text = textview.getText().toString();
					for (Iterator iterator = vector.iterator(); iterator
							.hasNext();) {
						BlockStockEntry blockstockentry1 = (BlockStockEntry) iterator
								.next();
						// the row text carries a "N\u3001" numbering prefix
						if (blockstockentry1
								.getTitle()
								.contains(
										text.substring(text
												.indexOf("\u3001") + 1)))
							blockstockentry = blockstockentry1;
					}

				}
				CBlockInfoTitle cblockinfotitle = block;
				CBlockInfoTitle cblockinfotitle1 = block;
				block.infoText = (CBlockInfoText) CBlockInfoTitle
						.inflateBlock(R.layout.cstock_infotext_net);
				block.infoText.setInfo(blockstockentry);
				block.infoText.setCategory(block.block);
				// This inflated block's parent is the navigator's current block, not the list
				// block.
				block.infoText.parentBlock = BlockNavigator.instance.currentBlock;
			}
			// Inside a CBlockPager, the detail block receives the pager, the item array, the
			// tapped index and the title.
			if (block.parentBlock instanceof CBlockPager) {
				String text1 = null;
				if (block.stockInfo != null)
					text1 = block.stockInfo.url;
				block.infoText.initWithItems(block.parentBlock,
						block.items, i, block.title);
			}
			// Data is refreshed before display; the dialog variant then sets up its title bar,
			// while the inline variant becomes the content block and selects its news menu item.
			block.infoText.onDataChanged();
			if (block.stockInfo.viewType != 0)
				block.infoText.setupTitleBar(true);
			else {
				CBlockInfoTitle cblockinfotitle2 = block;
				CBlockInfoTitle
						.setContentBlock((ViewGroup) block.infoText);
				block.infoText.selectMenuView(block.infoText.newsItem);
			}
		} else if (i >= 0 && block.items != null
				&& i < block.items.length)
			block.showNotice(block.items, i);
	}
}
