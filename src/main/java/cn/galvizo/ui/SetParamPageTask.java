package cn.galvizo.ui;

/**
 * Task that checks the parameter page's period input.
 */
final class SetParamPageTask implements Runnable {
	final CBlockSetParamPage owner;

	SetParamPageTask(CBlockSetParamPage owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.isInputValid();
	}
}
