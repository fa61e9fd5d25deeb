/*
 * Runnable that dismisses the card's progress dialog, doing nothing when progressDialog is null.
 */
package cn.galvizo.ui;

final class CardDismissRunnable implements Runnable {
	final CBlockCard card;

	CardDismissRunnable(CBlockCard paramCBlockCard) {
		this.card = paramCBlockCard;
	}

	@Override
	public final void run() {
		if (this.card.progressDialog != null)
			this.card.progressDialog.dismiss();
	}
}
