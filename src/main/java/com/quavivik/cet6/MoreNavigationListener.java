/*
 * Opens the screen for a tapped entry on the More screen: position 0 the about screen, 1 the
 * feedback screen, 2 the recommendations screen; other positions do nothing.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.fb.UMFeedbackService;

final class MoreNavigationListener
  implements AdapterView.OnItemClickListener
{
  final MoreActivity activity;

  MoreNavigationListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
    default:
      return;
    case 0:
      this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
      return;
    case 1:
      // The back button is set visible before the feedback screen opens.
      UMFeedbackService.setGoBackButtonVisible();
      UMFeedbackService.openUmengFeedbackSDK(this.activity);
      return;
    // Position 2 leaves the switch and reaches the statement below.
    case 2:
    }
    this.activity.startActivity(new Intent(this.activity, RecommendMoreActivity.class));
  }
}
