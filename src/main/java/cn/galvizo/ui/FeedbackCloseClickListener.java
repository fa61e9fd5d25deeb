/*
 * Click handler that calls submitFeedback on the feedback block; the clicked view is not read.
 */
package cn.galvizo.ui;

import android.view.View;

final class FeedbackCloseClickListener implements View.OnClickListener
{
  final CBlockFeeback feeback;
  
  FeedbackCloseClickListener(CBlockFeeback paramCBlockFeeback)
  {
    this.feeback = paramCBlockFeeback;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.feeback.submitFeedback();
  }
}
