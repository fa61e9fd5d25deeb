/*
 * Builds an X509 trust manager from a JKS key store file and forwards every trust decision to it.
 * The constructor loads trustedCerts from the working directory and initializes a SunX509 factory
 * from the SunJSSE provider. It then keeps the first X509 manager the factory produces.
 */
package cn.galvizo;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustStoreManager implements X509TrustManager {
   private X509TrustManager trustManager;

   public TrustStoreManager() throws Exception {
      KeyStore keyStore = KeyStore.getInstance("JKS");
      keyStore.load(new FileInputStream("trustedCerts"), "passphrase".toCharArray());
      TrustManagerFactory factory = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
      factory.init(keyStore);
      TrustManager[] trustmanagers = factory.getTrustManagers();

      // Only the first X509TrustManager is kept; if the factory yields none, construction fails
      // with an exception.
      for(int i = 0; i < trustmanagers.length; ++i) {
         if(trustmanagers[i] instanceof X509TrustManager) {
            this.trustManager = (X509TrustManager)trustmanagers[i];
            return;
         }
      }

      throw new Exception("Couldn't initialize");
   }

   /**
    * Each check throws CertificateException when the delegate rejects the chain.
    */
   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.trustManager.checkClientTrusted(chain, authType);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.trustManager.checkServerTrusted(chain, authType);
   }

   @Override
   public final X509Certificate[] getAcceptedIssuers() {
      return this.trustManager.getAcceptedIssuers();
   }
}
