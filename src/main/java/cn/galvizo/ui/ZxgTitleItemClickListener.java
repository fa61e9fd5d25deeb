package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;

import com.tencent.emoney.R;

import java.util.Iterator;
import java.util.Vector;

/**
 * Handles a tap on a CBlockInfoTitleZXG list row when news data is present. It finds the cached
 * "title" entry whose title contains the row text. It then inflates a news text block, gives it
 * that entry and the current block, and parents it to the navigator's current block. Finally it
 * installs the new block as content and selects its news menu item.
 */
public final class ZxgTitleItemClickListener implements AdapterView.OnItemClickListener {

	final CBlockInfoTitleZXG block;

	protected ZxgTitleItemClickListener(final CBlockInfoTitleZXG cblockinfotitlezxg)
	{
		block = cblockinfotitlezxg;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		if (block.newsData != null) {
			block.infoText = null;
			Vector vector = (Vector) block.newsData.get("title");
			String text = null;
			BlockStockEntry blockstockentry = null;
			// The last entry whose title contains the row text wins; with no vector or no match, a
			// null entry is passed on.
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
					if (blockstockentry1.getTitle().contains(
							text.substring(text.indexOf("\u3001") + 1)))
						blockstockentry = blockstockentry1;
				}

			}
			CBlockInfoTitleZXG cblockinfotitlezxg = block;
			CBlockInfoTitleZXG cblockinfotitlezxg1 = block;
			block.infoText = (CBlockInfoTextZXG) CBlockInfoTitleZXG
					.inflateBlock(R.layout.cstock_infotext_zxg);
			block.infoText.setCurrentNews(blockstockentry);
			block.infoText.setCurrentBlock(block.currentBlock);
			// The parent is the navigator's current block, not this list block, so going back
			// returns to wherever navigation stood.
			block.infoText.parentBlock = BlockNavigator.instance.currentBlock;
			block.infoText.onDataChanged();
			CBlockInfoTitleZXG cblockinfotitlezxg2 = block;
			CBlockInfoTitleZXG.setContentBlock((ViewGroup) block.infoText);
			block.infoText.selectMenuView(block.infoText.newsItem);
		}
	}
}
