/*
 * Refreshable whose refresh calls resetStaticState on the CBlockGoodContentLand block.
 */
package cn.galvizo.ui;

final class GoodContentLandCallback implements Refreshable
{
  final CBlockGoodContentLand land;
  
  GoodContentLandCallback(CBlockGoodContentLand paramCBlockGoodContentLand)
  {
    this.land = paramCBlockGoodContentLand;
  }
  
  @Override
  public final void refresh()
  {
    this.land.resetStaticState();
  }
}
