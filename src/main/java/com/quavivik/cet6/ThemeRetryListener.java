/*
 * Click listener that calls ThemeActivity.refresh each time the attached view is clicked.
 */
package com.quavivik.cet6;

import android.view.View;

final class ThemeRetryListener implements View.OnClickListener
{

  final ThemeActivity activity;

  ThemeRetryListener(ThemeActivity topicactivity)
  {
    activity = topicactivity;
  }

  public void onClick(View v)
  {
    activity.refresh();
  }
}
