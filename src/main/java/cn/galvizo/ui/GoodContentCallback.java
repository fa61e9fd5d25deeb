/*
 * Data-change callback that redraws the content's quote block, then updates the price info from
 * that quote block's stockInfo.
 */
package cn.galvizo.ui;

final class GoodContentCallback implements OnDataChangedListener
{
  final CBlockGoodContent content;
  
  GoodContentCallback(CBlockGoodContent paramCBlockGoodContent)
  {
    this.content = paramCBlockGoodContent;
  }
  
  @Override
  public final void perform()
  {
    this.content.quoteBlock.invalidate();
    this.content.updatePriceInfo(this.content.quoteBlock.stockInfo);
  }
}
