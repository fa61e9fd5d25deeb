/*
 * Routes task status messages to reflective callbacks on this handler's thread. HttpRequestTask
 * posts messages whose what field is one of its ON_ constants and whose obj is the task.
 * handleMessage picks the stored callback for that stage and invokes it with the task, and it
 * drops any message whose code is unknown or whose callback was never set.
 */
package cn.galvizo;

import android.os.Handler;
import android.os.Message;

public final class CallbackHandler extends Handler {

   private ReflectiveCallback onSuccess;
   private ReflectiveCallback onFailure;
   private ReflectiveCallback onStart;
   private ReflectiveCallback onRetry;
   
   public CallbackHandler() {
   }
   
   public final void setOnSuccess( ReflectiveCallback callback ) {
      this.onSuccess = callback;
   }

   public final void setOnFailure( ReflectiveCallback callback ) {
      this.onFailure = callback;
   }
   
   public final void setOnStart( ReflectiveCallback callback ) {
      this.onStart = callback;
   }

   @Override
   public final void handleMessage( Message msg ) {
      ReflectiveCallback callback = null;
      
      switch ( msg.what ) {
      case HttpRequestTask.ON_START:
         callback = onStart;
         break;
      case HttpRequestTask.ON_RETRY:
         callback = onRetry;
         break;
      case HttpRequestTask.ON_SUCCESS:
         callback = onSuccess;
         break;
      case HttpRequestTask.ON_FAILURE:
         callback = onFailure;
         break;
      }
      
      // invokeTarget also does nothing when obj is null, and a failure inside the listener method
      // reaches this thread as an IllegalArgumentException.
      if ( callback != null ) {
         callback.invokeTarget( msg.obj );
      }
   }

}
