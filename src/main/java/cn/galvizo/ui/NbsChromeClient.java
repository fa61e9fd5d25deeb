/*
 * WebChromeClient for CBlockNbs that replaces JavaScript alert and confirm with native dialogs the
 * user cannot cancel. It also tracks page load in the block's progress bar and copies page titles
 * into the activity title. Returning true from the JS handlers tells the WebView the dialog is
 * handled, so the page waits until a button listener confirms or cancels the JsResult.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class NbsChromeClient extends WebChromeClient {

   final CBlockNbs nbs;

   public NbsChromeClient(CBlockNbs nbs) {
      this.nbs = nbs;
   }

   @Override
   public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.nbs.getStockActivity());
      builder.setTitle("提示对话框");
      builder.setMessage(message);
      builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener4(this, result));
      // The dialog cannot be cancelled, so back or outside taps cannot close it without resolving
      // the JsResult, which would leave the page waiting.
      builder.setCancelable(false);
      builder.create();
      builder.show();
      return true;
   }

   @Override
   public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.nbs.getStockActivity());
      builder.setTitle("带选择的对话框");
      builder.setMessage(message);
      builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener4(this, result));
      // Cancel sits on the neutral button; its listener cancels the result, so confirm() returns
      // false.
      builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener4(this, result));
      builder.setCancelable(false);
      builder.create();
      builder.show();
      return true;
   }

   @Override
   public final void onProgressChanged(WebView view, int progress) {
      if(this.nbs.progressBar != null) {
         // The bar is shown while progress is below 100 and hidden once it reaches 100, after the
         // superclass has been called.
         if(progress < 100) {
            this.nbs.progressBar.setVisibility(0);
         }

         this.nbs.progressBar.setProgress(progress);
      }

      super.onProgressChanged(view, progress);
      if(this.nbs.progressBar != null && progress >= 100) {
         this.nbs.progressBar.setVisibility(8);
      }

   }

   @Override
   public final void onReceivedTitle(WebView view, String title) {
      this.nbs.getStockActivity().setTitle(title);
      super.onReceivedTitle(view, title);
   }
}
