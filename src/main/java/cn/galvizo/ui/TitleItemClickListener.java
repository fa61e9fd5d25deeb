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
	public final void onInfoItemSelected(View view, int i)
	{
		if (block.dataMap != null) {
			block.infoText = null;
			if (block.titleInfo.kind != 0) {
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
					CBlockInfoTitle.access$300(block);
				}
				BlockViewUtil
						.showAsDialog(block.infoText);
			} else {
				Vector vector = (Vector) block.dataMap
						.get("title");
				String text = null;
				BlockStockEntry blockstockentry = null;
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
						.findViewById2(R.layout.cstock_infotext_net);
				block.infoText.setInfo(blockstockentry);
				block.infoText.setCategory(block.key);
				block.infoText.parentBlock = BlockNavigator.instance.currentBlock;
			}
			if (block.parentBlock instanceof CBlockPager) {
				String text1 = null;
				if (block.titleInfo != null)
					text1 = block.titleInfo.label;
				block.infoText.initWithItems(block.parentBlock,
						block.items4, i, block.title);
			}
			block.infoText.onDataChanged();
			if (block.titleInfo.kind != 0)
				block.infoText.setupTitleBar(true);
			else {
				CBlockInfoTitle cblockinfotitle2 = block;
				CBlockInfoTitle
						.setMainFrame((ViewGroup) block.infoText);
				block.infoText.showView(block.infoText.rootView);
			}
		} else if (i >= 0 && block.items4 != null
				&& i < block.items4.length)
			block.showItem(block.items4, i);
	}
}
