/*
 * Request that keeps a single result object, stored by onResult or by subclasses and returned by
 * getResult and buildResult.
 */
package cn.galvizo;

public abstract class ValueRequest extends HttpRequestTask {
   Object value;

   public final Object getResult() {
      return this.value;
   }

   @Override
   protected final void onResult(Object result) {
      this.value = result;
   }

   /**
    * Default serializer for cached results; BitmapRequest swaps in BitmapSerializer.
    */
   @Override
   protected Serializer createRequestData() {
      return ObjectSerializer.getInstance();
   }

   @Override
   protected final Object buildResult() {
      return this.value;
   }
}
