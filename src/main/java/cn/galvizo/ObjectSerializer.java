/*
 * Converts objects with standard Java serialization, through one lazily created instance shared by
 * all callers; ValueRequest uses it by default.
 */
package cn.galvizo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class ObjectSerializer implements Serializer {
   private static ObjectSerializer instance;

   public static ObjectSerializer getInstance() {
      if(instance == null) {
         instance = new ObjectSerializer();
      }

      return instance;
   }

   @Override
   public final Object read(InputStream is) throws IOException {
      // Closing the ObjectInputStream also closes the stream passed in, so the caller gets it back
      // closed. A class that is missing at read time is printed and gives null.
      ObjectInputStream ois = new ObjectInputStream(is);

      Object result;
      try {
         result = ois.readObject();
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
         return null;
      } finally {
         ois.close();
      }

      return result;
   }

   @Override
   public final void write(OutputStream os, Object object) throws IOException {
      // The object graph must be Serializable or writeObject throws NotSerializableException;
      // close flushes and also closes the given stream.
      ObjectOutputStream oos = new ObjectOutputStream(os);
      oos.writeObject(object);
      oos.close();
   }
}
