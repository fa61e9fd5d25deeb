/*
 * Callback that receives a view together with an int index for it.
 */
package cn.galvizo.ui;

import android.view.View;

public abstract interface ViewIndexListener
{
  public abstract void onIndexSelected(View paramView, int paramInt);
}
