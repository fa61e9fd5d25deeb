/*
 * Keeps the seconds label in step with the seek bar while the user drags it. When the drag ends,
 * it parses the label back into a number, stores it in AppSettings.maxRows, flags loading and
 * saves the user data.
 */
package cn.galvizo.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvizo.AppSettings;

final class SecondsSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final CBlockSetParamHome owner;
  private final TextView label;

  SecondsSeekBarListener(CBlockSetParamHome owner, TextView label)
  {
    this.owner = owner;
    this.label = label;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The shown value is offset by 5, so progress 0 displays "5秒" and progress 10 displays "15秒".
    if (this.label != null)
      this.label.setText(String.valueOf(progress + 5) + "秒");
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.label != null)
    {
      String str = this.label.getText().toString();
      // Keeps the digits before the unit character, so "15秒" yields "15". The label is the only
      // source of the value.
      str = str.substring(0, str.indexOf("秒"));
      if (str.length() > 0)
      {
        // The parsed value goes into AppSettings.maxRows, and the change is persisted at once
        // through the activity.
        AppSettings.maxRows = Integer.parseInt(str);
        AppSettings.isLoading = true;
        this.owner.getStockActivity().saveUserData();
      }
    }
  }
}
