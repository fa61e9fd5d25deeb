/*
 * Adds one more period input row to the owner page each time the add button is tapped. The row
 * limit and the preset period depend on the indicator code: code 0 allows 5 rows and takes presets
 * from periodArray, and code 1 allows 4 rows and takes them from shortPeriods. When no preset
 * fits, the new row starts at 30. After the row is added, the owner updates which buttons are
 * visible.
 */
package cn.galvizo.ui;

import android.view.View;

final class AddItemClickListener implements View.OnClickListener {
	final CBlockSetParamPage owner;

	AddItemClickListener(CBlockSetParamPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Sets the row cap before counting rows. For any other code, lastIndex keeps its previous
		// value.
		if (this.owner.indicatorConfig.getCode() == 0)
			this.owner.lastIndex = 5;
		else if (this.owner.indicatorConfig.getCode() == 1)
			this.owner.lastIndex = 4;
		// Fallback period, used when the preset array is shorter than the current row count.
		int period = 30;
		if ((this.owner.indicatorConfig != null)
				&& (this.owner.periodInputs != null)) {
			int size = this.owner.periodInputs.size();
			// The page is already full, so nothing is added and the button state is left as it is.
			if (size >= this.owner.lastIndex)
				return;
			// The current row count is used as the preset index. For example, code 0 with 2 rows
			// takes periodArray[2].
			if ((this.owner.indicatorConfig.getCode() == 0)
					&& (size < this.owner.periodArray.length))
				period = this.owner.periodArray[size];
			else if ((this.owner.indicatorConfig.getCode() == 1)
					&& (size < this.owner.shortPeriods.length))
				period = this.owner.shortPeriods[size];
		}
		this.owner.addRowView(this.owner.createPeriodLine(
				this.owner.periodInputs, period));
		this.owner.updateButtonVisibility(this.owner.indicatorConfig.getCode());
	}
}
