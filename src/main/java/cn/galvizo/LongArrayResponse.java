/*
 * Holds a stock identity with an array of long values, copying the array both on the way in and on
 * the way out so callers never share it.
 */
package cn.galvizo;

public final class LongArrayResponse extends BaseResponse {

   private long[] values;
   private StockInfo info;
   
   public LongArrayResponse() {
      values = null;
      info = null;
   }
   
   /**
    * A null values argument is stored as an empty array and a null info as a blank StockInfo; only
    * the code and name of info are kept.
    */
   public LongArrayResponse( StockInfo info, long[] values ) {
      super();
      
      this.values = null;
      this.info = null;
      
      if( info != null ) {
         this.info = new StockInfo( info.code, info.name );
      } else {
         this.info = new StockInfo();
      }
      
      int length = values == null ? 0 : values.length;
      this.values = new long[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         this.values[ i ] = values[ i ];
      }
   }
   
   // getters
   public final long[] getValues() {
      int length = values == null ? 0 : values.length;
      long[] values = new long[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         values[ i ] = this.values[ i ];
      }
      
      return values;
   }
   
   public final StockInfo getInfo() {
      return new StockInfo( info.code, info.name );
   }
   
}
