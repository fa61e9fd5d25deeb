/*
 * Holds a stock identity, a main amount and timestamp, arrays of further amounts and timestamps,
 * and mode, count and type values. Only info is copied, keeping just code and name; the arrays are
 * stored and returned as given, so the caller and every reader share them.
 */
package cn.galvizo;

public final class TimedValueResponse extends BaseResponse {
   
   private StockInfo info = new StockInfo();
   
   private int type = 0;
   private int count = 0;
   private long timestamp = 0;
   /**
    * The default arrays hold 4 zeros; the full constructor replaces them with the caller's arrays,
    * which may be of any length or null.
    */
   private long[] timestamps = new long[ 4 ];
   private int mode = 0;
   
   private long amount = 0;
   private long[] amounts = new long[ 4 ];
   
   public TimedValueResponse( ) {
      
   }

   public TimedValueResponse( StockInfo info, int mode, int count, long amount, long timestamp, long[] amounts, long[] timestamps, int type ) {
      if(  info != null ) {
         this.info = new StockInfo( info.code, info.name );
      } else {
         this.info = new StockInfo();
      }
      
      this.mode = mode;
      this.count = count;
      this.amount = amount;
      this.timestamp = timestamp;
      this.amounts = amounts;
      this.timestamps = timestamps;
      this.type = type;
   }
   
   // getters
   public final int getType() {
      return this.type;
   }
   
   public final int getCount() {
      return this.count;
   }
   
   public final long getTimestamp() {
      return this.timestamp;
   }
   
   
   public final long[] getTimestamps() {
      return this.timestamps;
   }
   
   
   public final int getMode() {
      return this.mode;
   }
   
   
   public final long getAmount() {
      return this.amount;
   }
   
   public final long[] getAmounts() {
      return this.amounts;
   }
   
   public final StockInfo getInfo() {
      return new StockInfo( info.code, info.name );
   }
   
}
