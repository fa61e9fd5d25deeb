/*
 * Apache HttpClient socket factory whose sockets come from its own TLS context, initialized with a
 * TrustStoreManager instead of the parent's settings.
 */
package cn.galvizo;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustingSocketFactory extends SSLSocketFactory {
   /**
    * Created while the object is built, after the superclass constructor, so the constructor body
    * can initialize it.
    */
   SSLContext sslContext = SSLContext.getInstance("TLS");

   public TrustingSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      super(truststore);

      try {
         TrustStoreManager trustManager = new TrustStoreManager();
         this.sslContext.init(null, new TrustManager[]{trustManager}, null);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final Socket createSocket() throws IOException {
      return this.sslContext.getSocketFactory().createSocket();
   }

   /**
    * Layers TLS over an already connected socket, which is closed along with the TLS socket when
    * autoClose is true.
    */
   @Override
   public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
   }
}
