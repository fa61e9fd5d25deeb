/*
 * Handles a button press on an award dialog: if the award block has query info, it builds a new
 * award-query block and gives it that info. It then dismisses the dialog and, when finishAfter is
 * set, navigates back.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;

import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

final class AwardDialogClickListener
        implements android.content.DialogInterface.OnClickListener
{

    AwardDialogClickListener(CBlockQueryAward block, boolean flag)
    {
        award = block;
        finishAfter = flag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(award.queryInfo != null)
        {
            // The new block is built from two layout resources, anchored to the current layout
            // index and installed as the content block, and only then given the old block's
            // queryInfo.
            CBlockQueryAward block1 = (CBlockQueryAward)CBlockQueryAward.createViewFromRegistry(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_queryaward);
            block1.setAnchorIndex(BlockNavigator.currentLayout);
            CBlockQueryAward.setContentBlock((ViewGroup)block1);
            block1.queryInfo = award.queryInfo;
        }
        if(dialoginterface != null)
        {
            dialoginterface.dismiss();
            // dialogShowing is cleared only when a dialog is passed in; with a null dialog the
            // flag keeps its value.
            award.dialogShowing = false;
        }
        if(finishAfter)
            BlockNavigator.instance.goBack();
    }

    final private boolean finishAfter;
    final CBlockQueryAward award;

}
