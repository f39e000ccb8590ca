/*
 * Starts an OlderTopicArticlesTask when the article list asks for more, passing the last loaded
 * article's update time as end time and the current topic id.
 */
package com.quavivik.cet6;

import com.news.controls.OnRefreshListener;
import com.news.model.NewsDetail;

final class ThemeLoadMoreListener
    implements OnRefreshListener
{

  final ThemeActivity activity;

  ThemeLoadMoreListener(ThemeActivity topicactivity)
  {
    activity = topicactivity;
  }

  @Override
  public void onRefresh()
  {
	  OlderTopicArticlesTask task = new OlderTopicArticlesTask(activity);
    task.execute(new String[]{((NewsDetail)activity.articles.get(-1 + activity.articles.size())).getLastUpdateTime(),Integer.toString(activity.currentTopicId)});
  }
}
