/*
 * Returns a still-live cached Drawable for a URL, or else queues an asynchronous bitmap download
 * and returns null.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.galvizo.level2.CStock;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class DrawableLoader {
   private HashMap softCache = new HashMap();
   private HashMap pending = new HashMap();

   /**
    * A hit needs a soft reference that the garbage collector has not yet cleared. On a miss, the
    * callback replaces any earlier one for the same URL. The request gets a FileCache named
    * imagecache, placed on external storage only for a CStock context when isSdCardMounted allows
    * it. It runs without retries and reports to onImageSucces on this loader.
    */
   public final Drawable load(Context context, String url, DrawableCallback callback) {
      if(this.softCache.containsKey(url)) {
         Drawable drawable = (Drawable)((SoftReference)this.softCache.get(url)).get();
         if(drawable != null) {
            return drawable;
         }
      }

      this.pending.put(url, callback);
      BitmapRequest request = new BitmapRequest();
      request.setUrl(url);
      String name = "imagecache";
      CacheStore cacheStore;
      if(context instanceof CStock) {
         cacheStore = new FileCache(context, name, CStock.isSdCardMounted());
      } else {
         cacheStore = new FileCache(context, name);
      }

      request.setCallback(cacheStore);
      request.disableRetry();
      request.setOnSuccess(this, "onImageSucces");
      ThrottledExecutor.getInstance().enqueue(request);
      return null;
   }
}
