/*
 * Runs on the helper's Handler thread to open the single-goods view for the goodsId set by
 * showgoods, using the name found by block.queryCodes when one is available.
 */
package cn.galvizo.ui;

import java.util.Vector;

import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

final class RefreshGoodsRunnable implements Runnable {
		final BlockTradeHelper owner;
		RefreshGoodsRunnable(final BlockTradeHelper owner){
			this.owner = owner;
		}
		@Override
		public final void run()
		{
		  if ((this.owner.goodsId > 0) && (this.owner.block != null))
		  {
		    CBlock block = this.owner.block;
		    try
		    {
		      int i = Integer.valueOf(this.owner.goodsId).intValue();
		      // Codes whose decimal text starts with 5 are skipped; for example, 500123 returns
		      // here without opening anything.
		      if (new StringBuilder(String.valueOf(i)).toString().startsWith("5"))
		    	  return;
		      Vector items = block.queryCodes(i);
		      StockInfo info = new StockInfo(i,"");
		      // Falls back to the code with an empty name unless the query returns a non-null
		      // first item, in which case that item's id and name are used.
		      if ((items != null) && (items.size() > 0))
		      {
		        StockItem item = (StockItem)items.get(0);
		        if (item != null)
		          info = new StockInfo(item.id, item.name);
		      }
		 
		      if (StockInfo.isGoods(i))
		        block.openGoodSetsSingle(info);
		      else
		        block.openGoodSetsSingle(info);
		      
		    }
		    catch (Exception e)
		    {
		      // Any exception, such as a failed cast of the first item, is printed and swallowed.
		      e.printStackTrace();
		    }
		  }
		 
		}
}
