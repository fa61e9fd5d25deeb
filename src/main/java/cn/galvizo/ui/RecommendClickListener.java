/*
 * Dialog button listener that inflates the cstock_contact layout as a CBlockRecommend and makes it
 * the content block; the cast throws if the layout's root is another type.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class RecommendClickListener
  implements DialogInterface.OnClickListener
{
  final CBlock owner;

  RecommendClickListener(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CBlockRecommend recommend = (CBlockRecommend)CBlock.inflateBlock(R.layout.cstock_contact);
    CBlock.setContentBlock((ViewGroup)recommend);
  }
}
