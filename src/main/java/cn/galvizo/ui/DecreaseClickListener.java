/*
 * Makes the news text two steps smaller and then reloads it on the owner's handler.
 */
package cn.galvizo.ui;

import android.view.View;

final class DecreaseClickListener implements View.OnClickListener{
	
	final CBlockTXInfoText owner;

	DecreaseClickListener(CBlockTXInfoText owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view){
		this.owner.fontSizeLevel -= 2;
		// The level is clamped at -6, so from -6 a tap gives -8, which becomes -6 again.
		if (this.owner.fontSizeLevel < -6)
			this.owner.fontSizeLevel = -6;
		// The reload is posted rather than run directly, so it runs after this click returns.
		this.owner.handler.post(new DecreaseRunnable(this));
	}
}
