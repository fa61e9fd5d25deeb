/*
 * Stock variant of ymEditBox that loads the stock layout as its key container. It then hands over
 * to the base class, which binds the keys and adds the views.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.emoney.R;

class ymEditBoxStock extends ymEditBox {

	public ymEditBoxStock(Context context) {
		super(context);
	}

	public ymEditBoxStock(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	@Override
	public final void inflateKeyboard(boolean inludeEdit) {
		Activity activity = (Activity) getContext();
		// container must be set before the super call, since the base method does nothing while
		// container is null.
		container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.edt_stock, null);
		super.inflateKeyboard(inludeEdit);
	}
}
