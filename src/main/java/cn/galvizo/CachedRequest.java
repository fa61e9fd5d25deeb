/*
 * Request whose result is the decoded body and whose cache key is the URL stripped to letters and
 * digits, bucketed by time unless disabled.
 */
package cn.galvizo;

import org.apache.http.HttpResponse;

public class CachedRequest extends ValueRequest {
   protected static final String TAG = CachedRequest.class.getSimpleName();
   private boolean useTimeKey = true;

   @Override
   protected final void onResponse(HttpResponse response) {
      this.value = this.decodeBody(response);
   }

   @Override
   public final String getCacheKey() {
      long curTime = System.currentTimeMillis();
      String key;
      if(this.useTimeKey) {
         // the key changes every three minutes
         key = new StringBuilder(String.valueOf(this.getUrl().replaceAll("[^0-9^a-z^A-Z]", ""))).append(curTime / 180000L).toString();
      } else {
         key = this.getUrl().replaceAll("[^0-9^a-z^A-Z]", "");
      }

      String tag = TAG;
      String message = " request cache : " + key;
      Stubs.onStart();
      return key;
   }

   /**
    * After this call the key for a given URL is the same at any time.
    */
   public final void disableTimeKey() {
      this.useTimeKey = false;
   }
}
