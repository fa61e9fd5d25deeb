/*
 * Runs one HTTP request on a worker thread and reports its progress to the thread that built the
 * task. run builds the URL from baseUrl and the sorted params, executes the request and hands the
 * raw HttpResponse to the subclass through onResponse. When a CacheStore is set and
 * createRequestData gave data, run then stores buildResult under a key made from the URL. Bit
 * flags control the cache read before the request and the cache fallback after a failure. Callers
 * set the URL with configure or setUrl first, because both reset the params and the mode, and only
 * then add parameters.
 */
package cn.galvizo;

import android.net.Proxy;
import android.os.Message;

import cn.galvizo.level2.CStock;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class HttpRequestTask implements Runnable {
   
   private static final int REQUEST_GET = 0;
   private static final int REQUEST_POST = 1;
   /**
    * Message codes sent through the handler; CallbackHandler maps each code to the callback for
    * the same stage.
    */
   static final int ON_START = 0;
   static final int ON_RETRY = 1;
   static final int ON_SUCCESS = 2;
   static final int ON_FAILURE = 3;
   
   /**
    * Bits of flags, tested with hasFlag: 0x01 stops run from saving results, 0x02 stops it from
    * reading the cache before the request, and 0x04 lets a failed request fall back to the cache.
    */
   private static final int FLAG_NO_CACHE_WRITE	= 0x01;
   private static final int FLAG_NO_CACHE_READ	= 0x02;
   private static final int FLAG_CACHE_ON_ERROR	= 0x04;
   
   
   private String baseUrl;
   private int requestMode = REQUEST_GET;
   
   private QueryParams params;
   
   
   /**
    * Timeouts in milliseconds, copied onto the client's parameters just before each request, so a
    * subclass may change them at any time before run.
    */
   protected int socketTimeout = 30000;
   protected int connectTimeout = 3000;
   
   /**
    * Cache that run uses for both lookup and storage; while it is null, no cache step happens.
    */
   private CacheStore callback;
   
   private boolean stopped;
   private boolean done;
   private boolean failed;
   
   private boolean fromCache = false;
   
   private HttpResponse response = null;
   
   private String charset = "UTF-8";
   
   
   /**
    * The no-argument Handler constructor binds to the Looper of the constructing thread, so a task
    * must be created on a thread that has a Looper, and every callback runs on that thread rather
    * than on the worker.
    */
   private CallbackHandler handler = new CallbackHandler();
   
   // default: skip reading the cache before the request, fall back to the cache on error
   private int flags = FLAG_CACHE_ON_ERROR | FLAG_NO_CACHE_READ;

   public HttpRequestTask() {
      params = new QueryParams();
   }
   
   /**
    * Sends formParams as a URL-encoded form body; any failure inside execute, including a timeout,
    * comes back wrapped in a plain Exception that run catches.
    */
   protected HttpResponse executePost( String url, HttpClient httpClient, List formParams ) throws Exception {
      applyProxy( httpClient );
      
      HttpPost request = new HttpPost( url );
      request.setEntity( new UrlEncodedFormEntity( formParams ) );
      
      try {
         request.setHeader( "User-Agent", "Android" );
         
         HttpConnectionParams.setConnectionTimeout( httpClient.getParams(), connectTimeout );
         HttpConnectionParams.setSoTimeout( httpClient.getParams(), socketTimeout );
         
         return httpClient.execute( request );
         
      } catch ( Exception e ) {
         throw new Exception( e );
      }
   }
   
   protected abstract void onResponse( HttpResponse response );
 
   protected abstract void onResult( Object result );
   
   
   // 请求回调
   public final void setOnSuccess( Object target, String name ) {
      // Each setter wraps the target and method name in a ReflectiveCallback; the method is looked
      // up only when a message arrives, so a name that matches nothing is silently ignored then
      // rather than rejected here.
      handler.setOnSuccess( new ReflectiveCallback( target, name ) );
   }
   
   public final void setOnFailure( Object target, String name ) {
      handler.setOnFailure( new ReflectiveCallback( target, name ) );
   }
   
   public final void setOnStart( Object target, String name ) {
      handler.setOnStart( new ReflectiveCallback( target, name ) );
   }
   
   // 是否启用缓存
   public final void disableRetry() {
      // 252 is 0xFC: bits 0x01 and 0x02 are clear and 0x04 is set, so afterwards run reads the
      // cache first and returns on a hit, saves new results, and still falls back to the cache on
      // error.
      flags = 252;
   }
   
   // 通讯配置
   protected static void applyProxy( HttpClient client ) {
      // Proxy setup applies only when AppSettings.serverMode is 0.
      if ( AppSettings.serverMode != 0 ) {
         return;
      }
      
      // Proxy.getDefaultHost gives the carrier's configured proxy host or null; with null, or on
      // Wi-Fi, the client connects directly, otherwise through that host on the fixed port 80.
      String defaultHost = Proxy.getDefaultHost();
      
      if ( defaultHost != null ) {
         // 在WIFI环境下不需要proxy
         if( AppSettings.isWifiConnected( CStock.current ) ) {
            return;
         }
         
         HttpHost proxy = new HttpHost(defaultHost, 80);
         client.getParams().setParameter( "http.route.default-proxy", proxy ); 
      }
   }
   
   /**
    * Returns the body decoded with the charset given to configure when the status is 200, and an
    * empty string for any other status.
    */
   public final String decodeBody( HttpResponse response ) {
      int statusCode = response.getStatusLine().getStatusCode();
      
      Header[] headers = response.getHeaders( "Content-Type" );
      
      for ( int i = 0; i < headers.length; ++i ) {
         Header header = headers[ i ];
         if ( header != null ) {
            header.toString().indexOf( "charset=" );
         }
      }

      if ( statusCode == 200 ) {
         return readResponseBody( charset, response.getEntity() );
      }
      
      return "";
   }
   
   
   // utils
   protected abstract Serializer createRequestData();
   
   public String getCacheKey() {
      return baseUrl.replaceAll("[^0-9^a-z^A-Z]", "");
   }
   
   
   /**
    * On a hit, the cached object goes to onResult, the task is marked done, and ON_SUCCESS is
    * posted before true is returned; a null store, null data or a miss returns false and posts
    * nothing.
    */
   private boolean loadFromCache( CacheStore store, Serializer data ) {
      boolean loaded = false;
      
      Object obj = null;
      if ( ( store != null ) && ( data != null ) ) {
         obj = store.get( getCacheKey(), data );
      }
      
      if ( obj != null ) {
         fromCache = true;
         
         onResult( obj );
         
         done = true;
         
         postMessage( ON_SUCCESS, this );
         
         loaded = true;
      }
      
      return loaded;
   }
   
   private void postMessage( int type, Object obj ) {
      if ( handler != null ) {
         // Message.obtain takes a pooled message and sets its target, what and obj, so
         // handleMessage sees the stage code in what and this task in obj.
         Message msg = Message.obtain( handler, type, obj );
         handler.sendMessage( msg );
      }
   }
   
   private static String readResponseBody( String encoding, HttpEntity body ) {
      String message = "";
      
      int readed = 0;
      int offset = 0;
      
      // The content length is -1 when unknown, which sends the read into the byte loop below.
      int bodyLength = (int) body.getContentLength();
      
      try {
         InputStream is = body.getContent();
         
         // With a known length, the char buffer is sized by the byte count, and a multibyte
         // encoding yields fewer chars: for example, 6 UTF-8 bytes for two CJK characters leave 4
         // '\0' slots, which trim removes. The loop stops when read returns -1, or 0 once offset
         // reaches bodyLength.
         if ( bodyLength > 0 ) {
            InputStreamReader reader = new InputStreamReader( is, encoding );
            char[] buffer = new char[ bodyLength ];
            
            while ( ( readed = reader.read(buffer, offset, bodyLength - offset) ) > 0 ) {
               offset += readed;
            }
            
            message = new String(buffer).trim();
            
         } else {
            // With an unknown or zero length, all bytes are collected before decoding, so a
            // multibyte character split across two 1024-byte chunks still decodes correctly.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[ 1024 ];
            
            while ( offset != -1 ) {
               if ( ( offset = is.read( buffer ) ) > 0 ) {
                  os.write( buffer, 0, offset );
               }
            }
            
            is.close();
            os.close();
            message = new String( os.toByteArray(), encoding ).trim();
         }
         
      } catch ( IllegalStateException e ) {
         e.printStackTrace();
      } catch ( IOException e ) {
         e.printStackTrace();
      }
      // After a read error this is still the empty string, because message is assigned only after
      // a complete read.
      return message;
   }
   
   private boolean hasFlag( int flag ) {
      return (flags & flag) != 0;
   }
   
   
   
   
   /**
    * Builds a client with a thread-safe connection manager, HTTP/1.1, UTF-8 content charset, plain
    * sockets on port 80, and the default SSL factory with strict host name checks on port 443; any
    * exception during setup gives a default-configured DefaultHttpClient instead.
    */
   private static HttpClient createHttpClient() {
        DefaultHttpClient ret = null;
        try {
          SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
          sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);  
          BasicHttpParams params = new BasicHttpParams();
          HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
          HttpProtocolParams.setContentCharset(params, "UTF-8");
          SchemeRegistry schemeRegistry = new SchemeRegistry();
          SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
          schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
          schemeRegistry.register(new Scheme("https", sf, 443));
          ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
          ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
          ret = new DefaultHttpClient();
        }
        return ret;
  }
   
   
   
   /**
    * Resolves the URL through AppSettings.localUrl, empties the current params object (which is
    * the caller's own object if setParams stored it) and resets the mode to GET; it returns this
    * so calls can be chained.
    */
   public final HttpRequestTask configure( String baseUrl, String charset ) {
      this.baseUrl = AppSettings.localUrl( baseUrl );
      
      params.clear();
      requestMode = REQUEST_GET;
      
      this.charset = charset;
      
      return this;
   }
   
   
   public final void setParams( QueryParams params )
   {
      if ( params == null )
      {
         // A null argument becomes a fresh empty QueryParams, so params is never null afterwards.
         params = new QueryParams();
      }
      
      // The reference is kept rather than copied, so later changes by the caller show up in the
      // next request.
      this.params = params;
   }
   
   
   
   @Override
   public void run() {
      // A stopped task returns at once and posts no message.
      if ( stopped ) {
         return;
      }

      // createRequestData runs first; a null result turns off both cache lookup and cache storage
      // for this run.
      Serializer data = createRequestData();
      CacheStore cache = callback;

      // Reached only with FLAG_NO_CACHE_READ clear; a hit has already posted ON_SUCCESS, so the
      // request is skipped and no ON_START is sent.
      if ( ! hasFlag( FLAG_NO_CACHE_READ )
            && loadFromCache( cache, data ) ) {
         return;
      }

      postMessage( ON_START, this );

      try {
         String url = "";

         // 提交请求
         switch ( requestMode ) {
         // GET 方式请求
         case REQUEST_GET:
            url = baseUrl + params.toQueryString();
            
            Stubs.onStart();
            // Each GET gets a new DefaultHttpClient, so proxy and timeout settings from one run
            // never carry into the next.
            response = executeGet( baseUrl + params.toQueryString(), new DefaultHttpClient() );
            
            // onResponse runs on this worker thread, and any exception it throws lands in the
            // catch below just like a network failure.
            onResponse( response );
            
            break;
            
         // POST 方式请求
         case REQUEST_POST:
            url = baseUrl + ( params == null ? "" : params.toQueryString() );
            
            Stubs.onStart();
            response = executePost( baseUrl, createHttpClient(), params.toNameValuePairs() );
            
            onResponse( response );
            
            break;
         }

         // 保存数据到缓存
         if ( ! hasFlag( FLAG_NO_CACHE_WRITE ) && ( cache != null ) && ( data != null ) ) {
            // buildResult is called only after onResponse, so the subclass must have kept its
            // parsed result by then; the key comes from baseUrl alone, so requests that differ
            // only in params share one cache entry.
            cache.put( getCacheKey(), this.buildResult(), data );
         }
         postMessage( ON_SUCCESS, this );

      } catch ( Exception e ) {
         // With FLAG_CACHE_ON_ERROR set and a cache hit, listeners get ON_SUCCESS from
         // loadFromCache and then ON_RETRY; otherwise done and failed are set and ON_FAILURE is
         // posted.
         e.printStackTrace();
         
         // 加载缓存
         if ( hasFlag( FLAG_CACHE_ON_ERROR ) )
         {
            if ( loadFromCache( cache, data ) )
            {
               postMessage( ON_RETRY, this );
               
               return;
            }
         }
         
         done = true;
         failed = true;

         postMessage( ON_FAILURE, this );
      }

      // Reached after both the success path and the plain failure path, so every run that gets as
      // far as the request ends with ON_RETRY; a normal success posts ON_START, ON_SUCCESS and
      // ON_RETRY in that order.
      postMessage( ON_RETRY, this );
   }


   protected abstract Object buildResult();
   
   
   /**
    * Uses the same proxy, User-Agent, timeout and wrapping steps as executePost, plus an Accept
    * header.
    */
   protected HttpResponse executeGet(String url, DefaultHttpClient httpClient) throws Exception {
      HttpGet request = new HttpGet( url );
      
      applyProxy(httpClient);
      
      try {
         request.setHeader("Accept", "text/html, application/xhtml+xml, */*");
         request.setHeader("User-Agent", "Android");
         
         HttpConnectionParams.setConnectionTimeout( httpClient.getParams(), connectTimeout );
         HttpConnectionParams.setSoTimeout( httpClient.getParams(), socketTimeout );
         
         return httpClient.execute( request );
         
      } catch ( Exception e ) {
         throw new Exception( e );
      }
   }
   
   
   
   /**
    * Keeps the current charset but, through configure, also clears params and resets the mode.
    */
   public final HttpRequestTask setUrl( String url )
   {
      return configure( url, charset );
   }


   public final String getUrl() {
      return baseUrl;
   }


   /**
    * Returns the live object, so parameters added through it go into the next request.
    */
   public final QueryParams getParams() {
      return params;
   }
   
   
   
   public final void setCallback( CacheStore callback ) {
      this.callback = callback;
   }

}
