/*
 * Converts objects to and from byte streams, letting each cache store persist any value type.
 */
package cn.galvizo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {
   Object read(InputStream is) throws IOException;

   void write(OutputStream os, Object object) throws IOException;
}
