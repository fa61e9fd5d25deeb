/*
 * Page callback that asks the owner to validate input, but only after some period field has
 * received focus.
 */
package cn.galvizo.ui;

final class PageReadyListener implements CBlockAction{

	final CBlockSetParamPage owner;

	PageReadyListener(CBlockSetParamPage owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void execute(){
		if (owner.periodEdit != null){
			owner.isInputValid();
		}
	}
	

}
