/*
 * Validates and submits the card form on click, checking the number field and then the password
 * field, before dispatching by payType.
 */
package cn.galvizo.ui;

import android.view.View;

final class CardSubmitClickListener implements View.OnClickListener {
	final CBlockCard card;
	CardSubmitClickListener(CBlockCard owner)
	{
		this.card = owner;
	}

	@Override
	public final void onClick(View paramView)
	{
		// An empty field shows an error dialog and stops, but a null getText() skips that field's
		// check.
		if ((this.card.numberInput.getText() != null) && (this.card.numberInput.getText().toString().length() <= 0))
			this.card.createDialog("软件缴费", "卡号输入错误, 请重新输入!", "确定");
		else if ((this.card.passwordInput.getText() != null) && (this.card.passwordInput.getText().toString().length() <= 0))
			this.card.createDialog("软件缴费", "密码输入错误, 请重新输入!", "确定");
		else
		{
			this.card.submitting = false;
			// Only payType 1 and 2 submit; type 2 first stores getCardText() as bytes in payload.
			if (this.card.payType == 1)
				this.card.submitCard();
			else if (this.card.payType == 2)
			{
				this.card.payload = this.card.getCardText().getBytes();
				this.card.submitCard();
			}
		}
	}
}
