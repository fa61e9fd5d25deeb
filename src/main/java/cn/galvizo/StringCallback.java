/*
 * Single-method callback that receives a result as a String.
 */
package cn.galvizo;

public interface StringCallback {
   void onResult(String result);
}
