/*
 * Click handler that toggles the quote on the content block, ignoring which view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodContentClickListener implements View.OnClickListener
{
  final CBlockGoodContent content;
  
  GoodContentClickListener(CBlockGoodContent paramCBlockGoodContent)
  {
    this.content = paramCBlockGoodContent;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.content.toggleQuote();
  }
}
