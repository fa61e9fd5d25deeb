/*
 * Collects request parameters and renders them either as a URL query string or as name-value pairs
 * for a form body. Both outputs follow the TreeMap's sorted key order, not insertion order.
 */
package cn.galvizo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public final class QueryParams {
   
   private Map params;
   
   
   public QueryParams() {
      params = new TreeMap();
   }
   
   /**
    * Entries with a null name or a null value are ignored, a repeated name replaces the earlier
    * value, and values are stored as their toString text.
    */
   public final QueryParams addParam( String name, Object value ) {
      if ( ( value != null ) ) {
         String str = value.toString();
         if ( ( name != null ) && ( str != null ) ) {
            params.put( name, str );
         }
      }
      return this;
   }
   
   public final void clear() {
      params.clear();
   }
   
   /**
    * Names and values are joined as they are, with no URL encoding; adding "b"=2 and then "a"="x"
    * gives "?a=x&b=2", and an empty map gives "".
    */
   public final String toQueryString() {
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      
      Iterator it = params.entrySet().iterator();
      
      while ( it.hasNext() ) {
         Map.Entry entry = (Map.Entry) it.next();
         if ( first ) {
            first = false;
            sb.append( '?' );
         } else {
            sb.append( '&' );
         }
         
         sb.append( (String) entry.getKey() );
         sb.append( '=' );
         sb.append( (String) entry.getValue() );
      }
      
      return sb.toString();
   }
   
   public final List toNameValuePairs() {
      List nvps = new ArrayList();
      Iterator it = params.entrySet().iterator();
      
      while ( it.hasNext() ) {
         Map.Entry entry = (Map.Entry) it.next();
         nvps.add( new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()) );
      }
      
      return nvps;
   }

}
