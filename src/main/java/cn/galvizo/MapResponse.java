/*
 * Wraps a stock identity, a HashMap of results and a short code, copying the map in the
 * constructor and in getMap.
 */
package cn.galvizo;

import java.util.HashMap;

public final class MapResponse extends BaseResponse {
   private StockInfo info = null;

   private HashMap map = null;
   
   private short code = 0;
   
   
   public MapResponse() {
      
   }
   
   public MapResponse( StockInfo info, HashMap map, short code ) {
      if (info != null) {
         this.info = new StockInfo(info.code, info.name);
      } else {
         this.info = new StockInfo();
      }
      
      // new HashMap throws NullPointerException for a null argument, so unlike info the map must
      // be non-null; the copy is shallow, so keys and values are shared.
      this.map = new HashMap( map );
      this.code = code;
   }
   
   // getters
   public final short getCode() {
      return this.code;
   }
   
   public final StockInfo getInfo() {
      return new StockInfo( info.code, info.name );
   }
   
   public final HashMap getMap() {
      return new HashMap( map );
   }

}
