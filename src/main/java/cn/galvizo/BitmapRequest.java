/*
 * Downloads an image and decodes the response body straight into a Bitmap value, using
 * BitmapSerializer for cached copies.
 */
package cn.galvizo;

import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;

public final class BitmapRequest extends ValueRequest {
   @Override
   protected final void onResponse(HttpResponse response) {
      try {
         // A body that can't be decoded yields null; an IOException is printed and leaves value as
         // it was.
         this.value = BitmapFactory.decodeStream(response.getEntity().getContent());
      } catch (java.io.IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   protected final Serializer createRequestData() {
      return BitmapSerializer.getInstance();
   }
}
