/*
 * Stores each cache entry as a file named by its key, in a directory created at construction under
 * external storage or the app cache directory. get and put hand the byte format to the Serializer
 * they are given and swallow I/O errors. A failed read therefore shows up as null, and a failed
 * write as a missing or partial file. Both methods lock on the instance, so two FileCache objects
 * over the same directory do not exclude each other.
 */
package cn.galvizo;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCache extends CacheStore {
   private String directory;
   /**
    * Overwritten by every constructor before createDir reads it.
    */
   private boolean externalStorage = true;

   /**
    * The two-argument form always uses the app cache directory.
    */
   public FileCache(Context context, String name) {
      this(context, name, false);
   }

   public FileCache(Context context, String name, boolean externalStorage) {
      this.externalStorage = externalStorage;
      this.directory = this.createDir(context, name);
   }

   private String createDir(Context context, String name) {
      String storage = "";
      if(this.externalStorage) {
         // If the external path can't be read, the exception leaves storage empty, which selects
         // the cache-directory fallback below.
         try {
            storage = new StringBuilder(String.valueOf("")).append(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
         } catch (Exception e) {
            ;
         }
      }

      // falls back to the app's cache directory when no external path is available
      String root = storage == null || storage.equals("") ? context.getApplicationContext().getCacheDir().getAbsolutePath() : storage;
      // Example: name imagecache on the internal path gives cacheDir/eStock/imagecache; mkdirs
      // just returns false when the directory already exists.
      String dirPath = new StringBuilder(String.valueOf(root)).append("/eStock/").append(name).toString();
      File dir = new File(dirPath);
      dir.mkdirs();
      return dirPath;
   }

   @Override
   public final synchronized Object get(String key, Serializer serializer) {
      Object obj = null;
      // The key is used as a file name as is, so it must not contain path separators;
      // CachedRequest keys hold no slashes.
      File f = new File(new StringBuilder(String.valueOf(this.directory)).append("/").append(key).toString());
      BufferedInputStream is = null;

      try {
         // A missing file counts as a miss; the finally block still runs with is left null.
         if(!f.exists()) {
            return null;
         }

         is = new BufferedInputStream(new FileInputStream(f));
         obj = serializer.read(is);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if(is != null) {
            try {
               is.close();
            } catch (IOException e) {
               ;
            }
         }

      }

      return obj;
   }

   /**
    * createNewFile does nothing for an existing file and FileOutputStream truncates it, so a put
    * replaces the old entry.
    */
   @Override
   public final synchronized void put(String key, Object object, Serializer serializer) {
      File f = new File(new StringBuilder(String.valueOf(this.directory)).append("/").append(key).toString());
      BufferedOutputStream os = null;

      try {
         f.createNewFile();
         // Registers the file for deletion when the virtual machine terminates normally.
         f.deleteOnExit();
         os = new BufferedOutputStream(new FileOutputStream(f));
         serializer.write(os, object);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if(os != null) {
            try {
               os.close();
            } catch (IOException e) {
               ;
            }
         }

      }

   }
}
