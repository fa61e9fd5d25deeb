package cn.galvizo.ctrl;

import android.app.Dialog;
import android.content.Context;

/**
 * Popup dialog a block keeps open over its content.
 */
public class PopupPanel extends Dialog
{
	public PopupPanel(Context context)
	{
		super(context);
	}
}
