/*
 * In-process cache that keeps values in a HashMap and their keys in a list in first-insertion
 * order, which drives eviction of the oldest key. The Serializer argument is ignored because
 * values stay as live objects. getInstance hands out one lazily built shared instance, though the
 * public constructor also allows separate ones.
 */
package cn.galvizo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class MemoryCache extends CacheStore {
   private static MemoryCache instance;
   private Map map;
   private List keys = null;

   public MemoryCache() {
      this.map = new HashMap();
      this.keys = new ArrayList();
   }

   public static MemoryCache getInstance() {
      if(instance == null) {
         instance = new MemoryCache();
      }

      return instance;
   }

   @Override
   public final Object get(String key, Serializer serializer) {
      // Returns the stored object itself, or null when the key is absent.
      Object value = this.map.get(key);
      return value == null?null:value;
   }

   public final void removeContaining(String textToFind) {
      if(this.keys != null) {
         // Matches are collected first and removed afterward, since removing while walking the
         // list would shift the remaining indexes.
         Vector foundKeys = new Vector();
         int size = this.keys.size();

         int count;
         String key;
         for(count = 0; count < size; ++count) {
            key = (String)this.keys.get(count);
            if(key.contains(textToFind)) {
               foundKeys.add(key);
            }
         }

         size = foundKeys.size();

         for(count = 0; count < size; ++count) {
            key = (String)foundKeys.elementAt(count);
            this.remove(key);
         }

      }
   }

   @Override
   public final void put(String key, Object object, Serializer serializer) {
      // evicts the oldest entry once more than 80 keys are held
      String oldest;
      // The check runs before the insert, so the size peaks at 81: with 81 keys a put drops the
      // first, leaving 80, then adds one. A repeated key keeps its original position, and putting
      // it when full still evicts the oldest.
      if(this.keys != null && this.keys.size() > 80) {
         oldest = (String)this.keys.remove(0);
         if(oldest != null) {
            this.map.remove(oldest);
         }
      }

      this.map.put(key, object);
      if(!this.keys.contains(key)) {
         this.keys.add(key);
      }

   }

   public final void clear() {
      if(this.map != null) {
         this.map.clear();
      }

      if(this.keys != null) {
         this.keys.clear();
      }

   }

   public final void remove(String key) {
      this.map.remove(key);
      // A String argument selects List.remove(Object), so the key is removed by value, not by
      // index.
      this.keys.remove(key);
   }
}
