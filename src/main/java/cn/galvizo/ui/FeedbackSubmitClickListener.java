/*
 * Click handler that hides the feedback block's soft inputs. Then, if a BlockNavigator instance
 * exists, it goes back and refreshes.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class FeedbackSubmitClickListener implements View.OnClickListener
{
  final CBlockFeeback feeback;
  
  FeedbackSubmitClickListener(CBlockFeeback paramCBlockFeeback)
  {
    this.feeback = paramCBlockFeeback;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.feeback.hideSoftInputs();
    if (BlockNavigator.instance != null) {
      BlockNavigator.instance.backAndRefresh();
    }
  }
}
