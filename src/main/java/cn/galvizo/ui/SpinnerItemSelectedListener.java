/*
 * Reacts to a new selection in the indicator spinner. It closes the custom keyboard and styles the
 * chosen item view. It then tells the owner how many parameter fields to show and fills them from
 * the flat paramValues array. The first nine entries are packed three per entry, and entries from
 * 9 on are packed four per entry starting at offset 27.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SpinnerItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final CBlockSetParam owner;

  SpinnerItemSelectedListener(CBlockSetParam owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // A keyboard left open would still be bound to fields whose values are about to be replaced.
    if (this.owner.keyBox != null)
      this.owner.removeView(this.owner.keyBox);
    if ((TextView)view != null)
    {
      ((TextView)view).setTextSize(13.0F);
      ((TextView)view).setGravity(17);
    }
    this.owner.selectedIndex = position;
    // paramLimits holds each entry's field count. It controls both the visible fields and the
    // number of loop passes.
    this.owner.showParamCount(this.owner.paramLimits[this.owner.selectedIndex]);
    for (int i = 0; i < this.owner.paramLimits[this.owner.selectedIndex]; i++)
    {
      // For index 2, field i=1 reads paramValues[1 + 2*3] = paramValues[7].
      if (this.owner.selectedIndex < 9)
      {
        // the first nine entries keep three values each
        if (i == 0)
        {
          this.owner.paramEdit1.setText("" + this.owner.paramValues[(i + this.owner.selectedIndex * 3)]);
          // Moves the cursor to the end of the newly set text, as each branch below also does.
          this.owner.paramEdit1.setSelection(this.owner.paramEdit1.getText().length());
        }
        else if (i == 1)
        {
          this.owner.paramEdit2.setText("" + this.owner.paramValues[(i + this.owner.selectedIndex * 3)]);
          this.owner.paramEdit2.setSelection(this.owner.paramEdit2.getText().length());
        }
        else if (i == 2)
        {
          this.owner.paramEdit3.setText("" + this.owner.paramValues[(i + this.owner.selectedIndex * 3)]);
          this.owner.paramEdit3.setSelection(this.owner.paramEdit3.getText().length());
        }
        else if (i == 3)
        {
          this.owner.paramEdit4.setText("" + this.owner.paramValues[(i + this.owner.selectedIndex * 3)]);
          this.owner.paramEdit4.setSelection(this.owner.paramEdit4.getText().length());
        }
      }
      else if (this.owner.selectedIndex >= 9)
      {
        // the later entries keep four values each, stored after the first 27
        if (i == 0)
        {
          this.owner.paramEdit1.setText("" + this.owner.paramValues[(i + 27 + (this.owner.selectedIndex - 9) * 4)]);
          this.owner.paramEdit1.setSelection(this.owner.paramEdit1.getText().length());
        }
        else if (i == 1)
        {
          this.owner.paramEdit2.setText("" + this.owner.paramValues[(i + 27 + (this.owner.selectedIndex - 9) * 4)]);
          this.owner.paramEdit2.setSelection(this.owner.paramEdit2.getText().length());
        }
        else if (i == 2)
        {
          this.owner.paramEdit3.setText("" + this.owner.paramValues[(i + 27 + (this.owner.selectedIndex - 9) * 4)]);
          this.owner.paramEdit3.setSelection(this.owner.paramEdit3.getText().length());
        }
        else if (i == 3)
        {
          this.owner.paramEdit4.setText("" + this.owner.paramValues[(i + 27 + (this.owner.selectedIndex - 9) * 4)]);
          this.owner.paramEdit4.setSelection(this.owner.paramEdit4.getText().length());
        }
      }
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
