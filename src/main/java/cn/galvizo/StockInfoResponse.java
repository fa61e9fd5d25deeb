/*
 * Holds a stock snapshot together with a Vector of items and several status values. Unlike the
 * other response classes, it copies a long list of StockInfo fields through copyInfo, not just
 * code and name. It does this both when built and when read through getInfo, duplicating the
 * PackedDecimal fields so they are not shared. Items are copied into a new Vector in each
 * direction, but the item objects themselves are shared.
 */
package cn.galvizo;

import java.util.Vector;

public final class StockInfoResponse extends BaseResponse {
   private StockInfo info = new StockInfo();

   private Vector items = new Vector();

   private byte type = 1;

   private int count = 0;

   /**
    * Package-private, so code in this package can change enabled and index after construction.
    */
   boolean enabled = false;

   int index = 0;

   private short code;

   public StockInfoResponse() {

   }

   /**
    * A null info gives a blank StockInfo and a null items Vector gives an empty one.
    */
   public StockInfoResponse(StockInfo info, Vector items, byte type, int count, boolean enabled, int index, short code) {
      super();
      if (info != null) {
         this.info = new StockInfo(info.code, info.name);
         this.copyInfo(this.info, info);
      } else {
         this.info = new StockInfo();
      }
      setItems(items);
      this.type = type;
      this.count = count;
      this.enabled = enabled;
      this.index = index;
      this.code = code;
   }
   private void setItems(Vector items) {
      int size = items == null ? 0 : items.size();
      this.items = new Vector();
      for (int i = 0; i < size; i++) {
         Object obj = items.elementAt(i);
         this.items.addElement(obj);
      }
   }
   public final int getIndex() {
      return index;
   }
   public final boolean isEnabled() {
      return enabled;
   }
   public final int getCount() {
      return count;
   }
   public final byte getType() {
      return type;
   }
   public final StockInfo getInfo() {
      StockInfo info = new StockInfo(this.info.code, this.info.name);
      copyInfo(info, this.info);
      return info;
   }
   public final Vector getItems() {
      int size = this.items == null ? 0 : this.items.size();
      Vector v = new Vector();
      for (int i = 0; i < size; i++) {
         Object obj = this.items.elementAt(i);
         v.addElement(obj);
      }
      return v;
   }

   /**
    * Copies scalar fields by assignment and rebuilds volume, amount, buyVolume and sellVolume from
    * their bits, so later changes to one object do not reach the other. A null argument returns
    * without copying, while any of those four fields being null in the source throws
    * NullPointerException.
    */
   private static void copyInfo(StockInfo destInfo, StockInfo sourceInfo) {
      if (destInfo == null || sourceInfo == null) {
         return;
      }
      destInfo.date = sourceInfo.date;
      destInfo.preClose = sourceInfo.preClose;
      destInfo.open = sourceInfo.open;
      destInfo.high = sourceInfo.high;
      destInfo.low = sourceInfo.low;

      destInfo.price = sourceInfo.price;
      destInfo.averagePrice = sourceInfo.averagePrice;
      destInfo.limitUp = sourceInfo.limitUp;
      destInfo.limitDown = sourceInfo.limitDown;
      destInfo.change = sourceInfo.change;
      destInfo.type = sourceInfo.type;
      destInfo.code = sourceInfo.code;
      destInfo.lotSize = sourceInfo.lotSize;
      destInfo.decimals = sourceInfo.decimals;
      destInfo.status = sourceInfo.status;
      destInfo.category = sourceInfo.category;

      destInfo.volume = new PackedDecimal();
      destInfo.volume.setBits(sourceInfo.volume.getBits());
      destInfo.amount = new PackedDecimal();
      destInfo.amount.setBits(sourceInfo.amount.getBits());

      destInfo.innerVolume = sourceInfo.innerVolume;
      destInfo.outerVolume = sourceInfo.outerVolume;
      destInfo.turnoverRate = sourceInfo.turnoverRate;
      destInfo.volumeRatio = sourceInfo.volumeRatio;
      // volumes is filled element by element into the destination's existing array, so that array
      // must already exist and be at least as long as the source's, or an exception follows.
      int count = sourceInfo.volumes == null ? 0 : sourceInfo.volumes.length;
      for (int i = 0; i < count; i++) {
         destInfo.volumes[i] = new PackedDecimal();
         destInfo.volumes[i].setBits(sourceInfo.volumes[i].getBits());
      }

      destInfo.buyCount = sourceInfo.buyCount;
      destInfo.sellCount = sourceInfo.sellCount;
      destInfo.buyVolume = new PackedDecimal();
      destInfo.buyVolume.setBits(sourceInfo.buyVolume.getBits());
      destInfo.sellVolume = new PackedDecimal();
      destInfo.sellVolume.setBits(sourceInfo.sellVolume.getBits());
      destInfo.tradeCount = sourceInfo.tradeCount;

      destInfo.time = sourceInfo.time;
      destInfo.tickCount = sourceInfo.tickCount;
      destInfo.openInterest = sourceInfo.openInterest;

      destInfo.totalShares = sourceInfo.totalShares;
      destInfo.floatShares = sourceInfo.floatShares;

      destInfo.updateTime = sourceInfo.updateTime;
   }

   public final short getCode() {
      return code;
   }

}
