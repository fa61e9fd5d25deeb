/*
 * Opens the full text of a tapped news entry. It inflates a text block, gives it the whole item
 * list and the tapped position so it can page between entries, and then makes it the visible
 * content.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockNavigator;
import cn.galvizo.ctrl.ItemClickCallback;
import com.tencent.emoney.R;

final class TXInfoItemClickListener
implements ItemClickCallback
{
final CBlockTXInfoList owner;

TXInfoItemClickListener(CBlockTXInfoList owner)
{
this.owner = owner;
}

@Override
public final void onChildClick(View view, int position)
{
CBlockTXInfoText infoText = (CBlockTXInfoText)CBlockTXInfoList.inflateBlock(R.layout.tx_layout_infotext);
// The navigator's current block is passed as the parent, so going back from the text returns to
// this list.
infoText.setData(BlockNavigator.instance.currentBlock, this.owner.items, position);
CBlockTXInfoList.setContentBlock((ViewGroup)infoText);
}
}
