/*
 * OK handler for a three-option dialog. The first, second and third radio buttons set
 * AppSettings.lineHeight to 19, 15 and 17; when none is checked the old value stays.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.AppSettings;

final class RadioSortConfirmListener
  implements DialogInterface.OnClickListener
{
  private final RadioButton firstRadio;
  final CBlockList list;
  private final RadioButton secondRadio;
  private final RadioButton thirdRadio;

  RadioSortConfirmListener(CBlockList paramCBlockList, RadioButton paramRadioButton1, RadioButton paramRadioButton2, RadioButton paramRadioButton3)
  {
    this.list = paramCBlockList;
    this.firstRadio = paramRadioButton1;
    this.secondRadio = paramRadioButton2;
    this.thirdRadio = paramRadioButton3;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.firstRadio.isChecked())
      AppSettings.lineHeight = 19;
    else if (this.secondRadio.isChecked())
      AppSettings.lineHeight = 15;
    else if (this.thirdRadio.isChecked())
      AppSettings.lineHeight = 17;
    // The new lineHeight is stored before the refresh, so rebuilt views that size their text from
    // it, such as the adapters here, pick it up.
    AppSettings.isLoading = true;
    this.list.getStockActivity().refreshCurrentBlock();
    // The preferences menu is reopened after the refresh.
    this.list.showPreferencesMenu();
  }
}
