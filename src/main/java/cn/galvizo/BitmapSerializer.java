/*
 * Reads and writes Bitmap objects for the cache stores, decoding with BitmapFactory and encoding
 * as PNG, through one lazily created shared instance.
 */
package cn.galvizo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapSerializer implements Serializer {
   private static BitmapSerializer instance;
   private static int quality = 100;

   public static BitmapSerializer getInstance() {
      if(instance == null) {
         instance = new BitmapSerializer();
      }

      return instance;
   }

   @Override
   public final Object read(InputStream is) {
      return BitmapFactory.decodeStream(is);
   }

   /**
    * Expects a Bitmap and throws ClassCastException otherwise; PNG is lossless, so Android ignores
    * the quality argument.
    */
   @Override
   public final void write(OutputStream os, Object object) {
      ((Bitmap)object).compress(Bitmap.CompressFormat.PNG, quality, os);
   }
}
