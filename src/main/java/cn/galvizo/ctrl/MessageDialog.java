/*
 * Title-less AlertDialog that shows a content view supplied by the caller, sized to a square of
 * 80% of the screen's shorter side. The content view must contain the ad_msg, ad_OK and ad_Cancel
 * views that onCreate looks up. The setters use those lookups, so they work only after the dialog
 * has been created, for example after show().
 */
package cn.galvizo.ctrl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.emoney.R;

public final class MessageDialog extends AlertDialog
{
  private View contentView;
  private Button okButton;
  private Button cancelButton;
  private TextView messageView;
  private int margin = 15;

  public MessageDialog(Context paramContext, View paramView)
  {
    super(paramContext);
    this.contentView = paramView;
    // Feature 1 is FEATURE_NO_TITLE, which has to be requested before any content is set.
    requestWindowFeature(1);
  }

  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(this.contentView);
    DisplayMetrics localDisplayMetrics = getContext().getResources().getDisplayMetrics();
    // On a 720 x 1280 screen i is 720, which gives a 576 x 576 window and 45 px of side padding on
    // each button.
    int i = localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels ? localDisplayMetrics.widthPixels : localDisplayMetrics.heightPixels;
    getWindow().getAttributes().height=(int)(i * 0.8D);
    getWindow().getAttributes().width=(int)(i * 0.8D);
    this.messageView = ((TextView)findViewById(R.id.ad_msg));
    this.okButton = ((Button)findViewById(R.id.ad_OK));
    this.cancelButton = ((Button)findViewById(R.id.ad_Cancel));
    int j = (int)(i * 0.0625F);
    this.okButton.setPadding(j, 3, j, 3);
    this.cancelButton.setPadding(j, 3, j, 3);
  }

  public final void setMessage(CharSequence paramCharSequence) {
    this.messageView.setText(paramCharSequence);
  }

  public final void setOkListener(View.OnClickListener listener) {
    this.okButton.setOnClickListener(listener);
  }

  public final void setCancelListener(View.OnClickListener listener)
  {
    this.cancelButton.setOnClickListener(listener);
  }
}
