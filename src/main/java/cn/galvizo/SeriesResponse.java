/*
 * Holds a stock identity, an array of PackedDecimal values and a list of names. Values are copied
 * one by one through their bits, and names are copied into new Vectors, both on the way in and on
 * the way out, so no PackedDecimal or Vector is shared with callers.
 */
package cn.galvizo;

import java.util.Vector;

public final class SeriesResponse extends BaseResponse {
   private StockInfo info = null;

   /**
    * The no-argument constructor leaves 13 null entries here; the full constructor replaces the
    * array with one the size of its input.
    */
   private PackedDecimal[] series = new PackedDecimal[ 13 ];
   
   private Vector names = new Vector();
   
   public SeriesResponse() {
      
   }

   public SeriesResponse( StockInfo info, PackedDecimal[] series, Vector names ) {
      if(  info != null ) {
         this.info = new StockInfo( info.code, info.name );
      } else {
         this.info = new StockInfo();
      }
      
      this.setSeries( series );
      this.setNames( names );
   }
   
   /**
    * Each element is cast to String, so a Vector holding other types throws ClassCastException; a
    * null names argument gives an empty Vector.
    */
   private void setNames(Vector names)
   {
      int length = names == null ? 0 : names.size();
      this.names = new Vector();
      
      for ( int i = 0; i < length; ++i ) {
         String value = (String) names.elementAt( i );
         this.names.addElement( value );
      }
   }

   /**
    * Each copy starts as PackedDecimal(0L) and takes the source's bits, giving an equal but
    * separate object; a null element in the input throws NullPointerException.
    */
   private void setSeries( PackedDecimal[] series ) {
      int length = series == null ? 0 : series.length;
      this.series = new PackedDecimal[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         this.series[ i ] = new PackedDecimal( 0L );
         this.series[ i ].setBits( series[ i ].getBits() );
      }
   }
   
   // getters
   public final StockInfo getInfo() {
      StockInfo info = new StockInfo( this.info.code, this.info.name );
      return info;
   }
   
   public final PackedDecimal[] getSeries() {
      int length = this.series == null ? 0 : this.series.length;
      PackedDecimal[] p = new PackedDecimal[ length ];
      
      for ( int i = 0; i < length; ++i ) {
         p[ i ] = new PackedDecimal( 0L );
         p[ i ].setBits( this.series[ i ].getBits() );
      }
      
      return p;
   }
   
   public final Vector getNames() {
      int size = this.names == null ? 0 : this.names.size();
      Vector names = new Vector();
      
      for ( int i = 0; i < size; ++i ) { 
         String o = (String) this.names.elementAt( i );
         names.addElement( o );
      }
      
      return names;
   }
   
   
   
}
