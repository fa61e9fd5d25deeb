/*
 * Sends an SMS to the account name taken from the last search response.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class SearchPwdClickListener implements View.OnClickListener {
    final CBlockSystemSearchPWD searchBlock;

    SearchPwdClickListener(CBlockSystemSearchPWD block) {
        super();
        this.searchBlock = block;
    }

    @Override
    public final void onClick(View view) {
        // accountName is null until readResponse has set it.
        searchBlock.sendSms(searchBlock.accountName);
    }
}
