/*
 * Opens the detail text view for a tapped row in a CBlockImageInfo list. When infoMap is present,
 * the row is matched by title against infoMap's title entries; otherwise the row's position
 * indexes goodsList directly. In both paths a nonzero stockInfo.viewType builds a CBlockInfoText
 * in code and shows it as a dialog, while zero inflates a layout and installs it as the content
 * block. The new view is then wired to its parent, fed items and told its data changed. Last, it
 * gets either a title bar or a selected menu.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.BlockNavigator;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.InfoItem;

import com.tencent.emoney.R;

import java.util.Iterator;
import java.util.Vector;

public final class BlockItemClickListener implements AdapterView.OnItemClickListener {
	protected BlockItemClickListener(CBlockImageInfo info) {
		this.info = info;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BlockStockEntry selectedEntry = null;
		LinearLayout.LayoutParams params;
		// A non-null infoMap selects the title-matching path; otherwise the position path further
		// down is used.
		if (this.info.infoMap != null) {
			this.info.infoText = null;
			// For a nonzero viewType the view is built in code: -1 is MATCH_PARENT for both sizes
			// and orientation 1 is vertical.
			if (this.info.stockInfo.viewType != 0) {
				this.info.infoText = new CBlockInfoText(this.info.getContext());
				params = new LinearLayout.LayoutParams(-1, -1);
				this.info.infoText.setLayoutParams(params);
				this.info.infoText.parentBlock = this.info;
				this.info.infoText.setOrientation(1);
				// popupWindow2 is dismissed only when it is showing, but hidePopup runs whenever
				// the popup exists.
				if (this.info.popupWindow2 != null) {
					if (this.info.popupWindow2.isShowing()) {
						this.info.popupWindow2.dismiss();
					}

					CBlockImageInfo.hidePopup(this.info);
				}

				BlockViewUtil.showAsDialog(this.info.infoText);
			} else {
				Vector titles = (Vector)this.info.infoMap.get("title");
				if (titles != null) {
					TextView rowText = (TextView)view.findViewById(R.id.r_row1);
					String rowTitle;
					if (rowText != null) {
						rowTitle = rowText.getText().toString();
					} else {
						rowTitle = null;
					}

					Iterator iterator = titles.iterator();

					while(iterator.hasNext()) {
						BlockStockEntry entry = (BlockStockEntry)iterator.next();
						// The row label is matched after its first '、'. For example, a label
						// '3、Name' matches any entry whose title contains 'Name'; with no '、',
						// indexOf gives -1 and the whole label is used. The last matching entry
						// wins, and selectedEntry stays null when none matches.
						if (entry.getTitle().contains(rowTitle.substring(rowTitle.indexOf("、") + 1))) {
							selectedEntry = entry;
						}
					}
				}

				// This path inflates the cstock_infotext_net layout and parents the view to the
				// navigator's current block, not to this info block.
				this.info.infoText = (CBlockInfoText)CBlockImageInfo.inflateBlock(R.layout.cstock_infotext_net);
				this.info.infoText.setInfo(selectedEntry);
				this.info.infoText.setCategory(this.info.currentInfo);
				this.info.infoText.parentBlock = (CBlock) BlockNavigator.instance.currentBlock;
			}

			// Inside a CBlockPager, the view also receives the whole goods list, the tapped
			// position and the title text.
			if (this.info.parentBlock instanceof CBlockPager) {
				if (this.info.stockInfo != null) {
					String url = this.info.stockInfo.url;
				}

				this.info.infoText.initWithItems(this.info.parentBlock, this.info.goodsList, position, this.info.titleText);
			}

			// onDataChanged runs after all setup, so the view renders with its info, category or
			// items already set.
			this.info.infoText.onDataChanged();
			// The same viewType test picks the finish: dialog views get a title bar, and inline
			// views become the content block with their news menu selected.
			if (this.info.stockInfo.viewType != 0) {
				this.info.infoText.setupTitleBar(true);
			} else {
				CBlockImageInfo.setContentBlock((ViewGroup)this.info.infoText);
				this.info.infoText.selectMenuView(this.info.infoText.newsItem);
			}
		} else if (position >= 0 && this.info.goodsList != null && position < this.info.goodsList.length) {
			InfoItem item;
			if ((item = this.info.goodsList[position]) != null) {
				this.info.infoText = null;
				if (this.info.stockInfo.viewType != 0) {
					this.info.infoText = new CBlockInfoText(this.info.getContext());
					params = new LinearLayout.LayoutParams(-1, -1);
					this.info.infoText.setLayoutParams(params);
					this.info.infoText.setOrientation(1);
					if (this.info.popupWindow2 != null) {
						if (this.info.popupWindow2.isShowing()) {
							this.info.popupWindow2.dismiss();
						}

						CBlockImageInfo.hidePopup(this.info);
					}

					BlockViewUtil.showAsDialog(this.info.infoText);
				} else {
					// The inline variant on this path uses the cstock_infotext layout.
					this.info.infoText = (CBlockInfoText) CBlockImageInfo.inflateBlock(R.layout.cstock_infotext);
				}

				// Inside a pager the pager is the parent; elsewhere the navigator's current block
				// is the parent.
				if (this.info.parentBlock instanceof CBlockPager) {
					if (this.info.stockInfo != null && this.info.stockInfo.url != null) {
						this.info.infoText.initWithItems(this.info.parentBlock, this.info.goodsList, position, this.info.titleText);
					} else {
						this.info.infoText.initWithItems(this.info.parentBlock, this.info.goodsList, position, this.info.titleText);
					}
				} else {
					this.info.infoText.initWithItems(BlockNavigator.instance.currentBlock, this.info.goodsList, position, this.info.titleText);
				}

				// These fields are set after initWithItems and before onDataChanged, so the
				// refresh sees the tapped item and its title.
				this.info.infoText.stockInfo = this.info.stockInfo;
				this.info.infoText.currentTitle = item.title;
				this.info.infoText.currentItem = item;
				this.info.infoText.onDataChanged();
				if (this.info.stockInfo.viewType != 0) {
					this.info.infoText.setupTitleBar(true);
				} else {
					CBlockImageInfo.setContentBlock((ViewGroup)this.info.infoText);
					this.info.infoText.selectMenuView(this.info.infoText.newsItem);
				}
			}

		}
	}

	final CBlockImageInfo info;
}
