/*
 * Shows the proxy-type chooser for a block after cancelling any pending dialog. On first use it
 * inflates a radio group and preselects one of four options. The choice comes from
 * CBlock.savedProxyType when one was saved; otherwise it comes from two characters of the SIM
 * subscriber ID together with AppSettings.serverMode, and the pick is written to both
 * selectedProxyType and savedProxyType. Types 0 to 3 map to the ctwap, cmwap, cmnet and uniwap
 * buttons. Later changes go to NetworkRadioListener, and the OK and cancel buttons go to
 * NetworkConfirmListener and ResetSessionListener.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

final class ProxySettingsDialogTask implements Runnable
{
    final CBlock block;
    
    ProxySettingsDialogTask(final CBlock block) {
        this.block = block;
    }
    
    @Override
    public final void run() {
        if (this.block.pendingDialog != null) {
            this.block.pendingDialog.cancel();
        }
        // The dialog is built once and reused afterwards
        if (this.block.proxyDialog == null) {
            final View inflate = LayoutInflater.from(CStock.current).inflate(R.layout.radio_network, null);
            final RadioGroup radioGroup = (RadioGroup)inflate.findViewById(R.id.radio_network);
            // Stays "00" when there is no telephony service, no subscriber ID, an ID shorter than
            // five characters, or any exception while reading it.
            String operatorCode = "00";
            try {
                final TelephonyManager telephonyManager = (TelephonyManager)this.block.getContext().getSystemService("phone");
                if (telephonyManager != null) {
                	final String subscriberId = telephonyManager.getSubscriberId();
                	if ( subscriberId != null && subscriberId.length() >= 5 ) {
                		// Reads the ID again and takes the characters at index 3 and 4; for an ID
                		// beginning "12345" that gives "45".
                		operatorCode = telephonyManager.getSubscriberId().substring(3, 5);
                	} else {
                		operatorCode = "00";
                	}
                } else {
                	operatorCode = "00";
                }
            }
            catch (Exception ex) {}
            // Preselection runs only when the group reports no checked button id above zero.
            if (radioGroup.getCheckedRadioButtonId() <= 0) {
                if (CBlock.savedProxyType == -1) {
                    // Case trace: "03" with serverMode 0 gives type 0, and "01" or "02" with mode
                    // 0 gives 1. "00", or mode 1 with any code not caught above, gives 2. Any
                    // other code with mode 0, or a mode other than 0 and 1 with a code other than
                    // "00", gives 3.
                    if (operatorCode.equals("03") && AppSettings.serverMode == 0) {
                        radioGroup.check(R.id.radio_network_ctwap);
                        CBlock.selectedProxyType = 0;
                        CBlock.savedProxyType = 0;
                    }
                    else if ((operatorCode.equals("02") || operatorCode.equals("01")) && AppSettings.serverMode == 0) { //cmwap
                    	radioGroup.check(R.id.radio_network_cmwap);
                        CBlock.selectedProxyType = 1;
                        CBlock.savedProxyType = 1;
                    }
                    else {
                    	if(operatorCode.equals("00") || AppSettings.serverMode == 1){//cmnet
                    		radioGroup.check(R.id.radio_network_cmnet);
                    		CBlock.selectedProxyType = 2;
                    		CBlock.savedProxyType = 2;
                    	} else {
                    		radioGroup.check(R.id.radio_network_uniwap);
                    		CBlock.selectedProxyType = 3;
                    		CBlock.savedProxyType = 3;
                    	}
                    }
                }
                else {
                    // A saved value outside 0 to 3 matches no case and leaves the group unchecked.
                    switch (CBlock.savedProxyType) {
                        case 0: {
                            radioGroup.check(R.id.radio_network_ctwap);
                            break;
                        }
                        case 1: {
                            radioGroup.check(R.id.radio_network_cmwap);
                            break;
                        }
                        case 2: {
                            radioGroup.check(R.id.radio_network_cmnet);
                            break;
                        }
                        case 3: {
                        	radioGroup.check(R.id.radio_network_uniwap);
                        	break;
                        }
                    }
                }
            }
            radioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)new NetworkRadioListener(this));
            // Built on CStock.current, not on the block's context. It is stored on the block so
            // that the null check above skips all setup on later runs.
            this.block.proxyDialog = new AlertDialog.Builder(CStock.current).setTitle("代理服务器设置").setView(inflate).setPositiveButton("确定", new NetworkConfirmListener(this)).setNegativeButton("取消", new ResetSessionListener(this)).create();
        }
        this.block.proxyDialog.show();
    }
}
