/*
 * Plain holder for a page of a stock list: the items, their ids, paging values and list metadata.
 * The constructor stores the arrays as given and the getters return them as stored, so changes by
 * the caller or a reader show up here. The fields are package-private and can be set directly from
 * this package.
 */
package cn.galvizo;

public final class StockListResponse extends BaseResponse {
   
   int total = 0;
   short status = 0;
   String name = "";
   int size = 0;
   
   byte kind = 0;
   short level = 0;
   int offset = 0;
   int length = 0;
   
   int[] ids = new int[ 0 ];
   int index = 0;

   StockInfo[] items = new StockInfo[ 0 ];
   
   
   public StockListResponse() {
      
   }
   
   /**
    * The parameter order differs from the field order, and total with size and offset with length
    * are adjacent ints, so swapped arguments still compile.
    */
   public StockListResponse( StockInfo[] items, int index, short status, String name, int[] ids, int total, int size, short level, byte kind, int offset, int length ) {
      this.items = items;
      this.status = status;
      this.name = name;
      this.total = total;
      
      this.size = size;
      
      this.ids = ids;
      this.kind = kind;
      this.level = level;
      
      this.index = index;
      
      this.offset = offset;
      this.length = length;
   }


   
   // getters
   public final int getLength()
   {
      return this.length;
   }
   
   
   public final int getTotal()
   {
      return this.total;
   }


   public final short getStatus()
   {
      return this.status;
   }


   public final String getName()
   {
      return this.name;
   }


   public final int getSize()
   {
      return this.size;
   }


   public final byte getKind()
   {
      return this.kind;
   }


   public final short getLevel()
   {
      return this.level;
   }


   public final int getOffset()
   {
      return this.offset;
   }


   public final int[] getIds()
   {
      return this.ids;
   }
   
   
   public final int getIndex()
   {
      return this.index;
   }


   public final StockInfo[] getItems()
   {
      return this.items;
   }

}
