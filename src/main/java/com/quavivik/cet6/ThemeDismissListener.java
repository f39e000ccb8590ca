/*
 * Hides the clicked button and the article list, and brings back the topic grid on ThemeActivity.
 */
package com.quavivik.cet6;

import android.view.View;

final class ThemeDismissListener
    implements android.view.View.OnClickListener
{

  final ThemeActivity activity;

  ThemeDismissListener(ThemeActivity topicactivity)
  {
    activity = topicactivity;
  }

  public void onClick(View btn)
  {
    btn.setVisibility(View.GONE);
    activity.articleListView.setVisibility(View.GONE);
    activity.topicGrid.setVisibility(View.VISIBLE);

  }
}
