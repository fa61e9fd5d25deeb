/*
 * Holds a parsed item-list reply: a stock identity, InfoItem entries, a short code and an optional
 * BlockItem header. The constructor and the getters copy the array and rebuild StockInfo from code
 * and name only.
 */
package cn.galvizo;

public final class ItemListResponse extends BaseResponse {
   
   private StockInfo info = null;
   private InfoItem[] items = null;
   private short code = 0;
   private BlockItem header = null;
   
   public ItemListResponse() {
      
   }
   
   /**
    * A null items argument gives an empty array; the entries are copied by reference, so InfoItem
    * objects stay shared with the caller, and the header is copied only when present.
    */
   public ItemListResponse( StockInfo info, InfoItem[] items, short code, BlockItem header ) {
      super();
      
      if ( info != null ) {
         this.info = new StockInfo( info.code, info.name );
      } else {
         this.info = new StockInfo();
      }
      
      int length = items == null ? 0 : items.length;
      this.items = new InfoItem[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         this.items[ i ] = items[ i ];
      }
      
      if ( header != null ) {
         this.header = new BlockItem( header );
      }
      
      this.code = code;
   }
   
   // getters
   public final BlockItem getHeader()
   {
      return new BlockItem( header );
   }
   
   public final short getCode()
   {
      return this.code;
   }
   
   public final StockInfo getInfo()
   {
      return new StockInfo( info.code, info.name );
   }
   
   /**
    * Returns a new array on every call, so replacing entries does not touch stored state.
    */
   public final InfoItem[] getItems()
   {
      int length = items == null ? 0 : items.length;
      InfoItem[] infoItems = new InfoItem[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         infoItems[ i ] = items[ i ];
      }
      
      return infoItems;
   }
   
}
