/*
 * Callback interface with two methods: one takes a view, an int array and a map, and the other
 * takes a view group with x and y values.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public interface LayoutCallback
{
  public abstract void applyLayout(View view, int[] values, HashMap map);

  public abstract void positionChild(ViewGroup group, int x, int y);
}
