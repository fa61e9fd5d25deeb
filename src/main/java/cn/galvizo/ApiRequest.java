/*
 * Sends the app's HTTP GET and POST calls with a fixed User-Agent, an optional Cookie header, the
 * inherited timeouts and a proxy. It also offers a tilde splitter and a status-message lookup. The
 * two execute methods override hooks of CachedRequest, so responses go through its body decoding
 * and time-bucketed cache keys. Any failure inside an execute call is rethrown wrapped in a plain
 * Exception.
 */
package cn.galvizo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class ApiRequest extends CachedRequest {
   /**
    * Thirteen fixed messages looked up by position in hasFlag, so valid indexes run from 0 to 12.
    */
   private String[] messages = new String[]{"操作成功", "URL参数错误", "Uin不匹配", "登录超时", "Key验证失败", "股票代码错误", "股票定制数目已经超出最大值(60只)", "股票已经定制", "股票尚未定制", "股票代码不确定", "组合达到最大值", "组合不存在", "系统维护中"};
   /**
    * Starts true and nothing in this class clears it, so both execute methods send the Cookie
    * header.
    */
   private boolean sendCookie = true;

   /**
    * Splits on every '~' (char 126) and keeps empty parts, including leading and trailing ones.
    * The first pass records each tilde's position by its ordinal, so the second pass can slice
    * between neighbours. Example: "a~~b" gives count 2 and parts "a", "" and "b", while "a~" gives
    * "a" and "". An empty or tilde-free string gives one part holding the whole input.
    */
   public static String[] splitTilde(String s) {
      Map map = new HashMap();
      int count = 0;

      for(int i = 0; i < s.length(); ++i) {
         if(s.charAt(i) == 126) {
            map.put(Integer.valueOf(count), Integer.valueOf(i));
            ++count;
         }
      }

      String[] parts = new String[count + 1];
      int index = 0;

      for(int pos = 0; pos < s.length(); ++pos) {
         if(s.charAt(pos) == 126) {
            if(index == 0) {
               if(pos == 0) {
                  parts[index] = "";
               } else {
                  parts[index] = s.substring(0, pos);
               }
            } else {
               // Position of the previous tilde; this part runs from just after it up to the
               // current one.
               int end = ((Integer)map.get(Integer.valueOf(index - 1))).intValue();
               if(end + 1 == pos) {
                  parts[index] = "";
               } else {
                  parts[index] = s.substring(end + 1, pos);
               }
            }

            ++index;
         }
      }

      // With no tilde, lastIndexOf returns -1, so substring(0) makes the single part the whole
      // string.
      int last = s.lastIndexOf(126);
      if(last == s.length() - 1) {
         parts[index] = "";
      } else {
         parts[index] = s.substring(last + 1);
      }

      return parts;
   }

   /**
    * Returns the message at that position; an index outside 0..12 throws
    * ArrayIndexOutOfBoundsException.
    */
   public final String hasFlag(int index) {
      return this.messages[index];
   }

   /**
    * Builds a form-encoded POST from the name-value list and applies the proxy to the client
    * before sending. It returns the raw response for the caller to decode.
    */
   @Override
   protected final HttpResponse executePost(String url, HttpClient httpClient, List list) throws Exception {
      this.applyProxy(httpClient);
      HttpPost httpPost = new HttpPost(url);
      httpPost.setEntity(new UrlEncodedFormEntity(list));

      try {
         httpPost.setHeader("User-Agent", "Android");
         if(this.sendCookie) {
            httpPost.setHeader("Cookie", AppSettings.userId);
         }

         // Timeouts are written into the client's own parameters, so they stay on that client for
         // later requests too.
         HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), this.connectTimeout);
         HttpConnectionParams.setSoTimeout(httpClient.getParams(), this.socketTimeout);
         return httpClient.execute(httpPost);
      } catch (Exception e) {
         throw new Exception(e);
      }
   }

   /**
    * Same header and timeout setup as executePost, for a GET whose query is already in the URL.
    */
   @Override
   protected final HttpResponse executeGet(String url, DefaultHttpClient httpClient) throws Exception {
      HttpGet httpGet = new HttpGet(url);
      this.applyProxy(httpClient);

      try {
         httpGet.setHeader("User-Agent", "Android");
         if(this.sendCookie) {
            httpGet.setHeader("Cookie", AppSettings.userId);
         }

         HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), this.connectTimeout);
         HttpConnectionParams.setSoTimeout(httpClient.getParams(), this.socketTimeout);
         return httpClient.execute(httpGet);
      } catch (Exception e) {
         throw new Exception(e);
      }
   }
}
