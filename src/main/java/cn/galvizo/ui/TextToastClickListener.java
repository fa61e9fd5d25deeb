/*
 * Shows a tapped text view's full text in a long toast. The view passed in must be a TextView.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class TextToastClickListener implements View.OnClickListener
{
  final CBlockSetParamPage owner;

  TextToastClickListener(CBlockSetParamPage owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    Toast.makeText(this.owner.getContext(), ((TextView)view).getText().toString(), Toast.LENGTH_LONG).show();
  }
}
