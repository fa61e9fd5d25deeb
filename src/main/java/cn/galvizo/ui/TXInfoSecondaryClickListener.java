/*
 * Button that makes the owning text block show the next news entry.
 */
package cn.galvizo.ui;

import android.view.View;

final class TXInfoSecondaryClickListener implements View.OnClickListener{
	
	final CBlockTXInfoText owner;

	TXInfoSecondaryClickListener(CBlockTXInfoText owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view){
		CBlockTXInfoText.showNextNews(this.owner);
	}
}
