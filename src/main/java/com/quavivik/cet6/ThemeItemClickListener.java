/*
 * Handles taps on the ThemeActivity topic grid. The cell whose topic id is -1 expands the grid
 * with up to 24 more topics read from the cached topics table. Any other cell opens that topic's
 * article list and starts a new load only when it differs from the current topic.
 */
package com.quavivik.cet6;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.news.model.ThumbnailItem;

/**
 * Listener for click event on grid icons
 */
final class ThemeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

  final ThemeActivity activity;

  ThemeItemClickListener(ThemeActivity topicactivity)
  {
    activity = topicactivity;
  }

  public void onItemClick(AdapterView av, View view, int position, long id)
  {
    if(((ThumbnailItem) activity.topics.get(position)).getTopicId() == -1)
    {//more
        Cursor use = ThemeActivity.dbHelper.queryTopics();
        activity.startManagingCursor(use);
        // Rows already shown number topics.size() - 1, since the last cell is the -1 cell; fewer
        // cached rows than cells gives 0 and nothing changes. E.g. 25 cells and 30 rows add rows
        // 24 to 29, so k reaches 30 and the -1 cell is removed, while 60 rows add rows 24 to 47
        // and keep it.
        int newsSize = (use.getCount() >= activity.topics.size())?(use.getCount()):0;
	    if (newsSize > 0) {
		    int k = activity.topics.size() - 1;
		    for(int k2 = 0; k < newsSize && k2 < 24; k2++){
		    	use.moveToPosition(k);
		    	ThumbnailItem one = new ThumbnailItem();
		    	one.setTopicId(use.getInt(use.getColumnIndex("TopicID")));
				one.setTitle(use.getString(use.getColumnIndex("TopicTitle")));
				one.setImageUrl(use.getString(use.getColumnIndex("IconUrl")));
				boolean isActive = (use.getInt(use.getColumnIndex("IsActive")) == 1)?true:false;
				one.setActive(isActive);
				one.setDateAdded(use.getString(use.getColumnIndex("DateAdded")));
				one.setArticleCount(use.getInt(use.getColumnIndex("ArticleCount")));
				one.setType(use.getInt(use.getColumnIndex("Type")));
				one.setLangs(use.getString(use.getColumnIndex("Langs")));
				one.setAlias(use.getString(use.getColumnIndex("Alias")));
		    	// Inserts before the last element so the -1 cell stays at the end of the grid.
		    	activity.topics.add(activity.topics.size() - 1, one);
		    	k++;
		    }
			if(k >= newsSize)
			activity.topics.remove(activity.topics.size() - 1);
		    	activity.topicAdapter.notifyDataSetChanged();
	    }
    }else{
	    int topicId = ((ThumbnailItem) activity.topics.get(position)).getTopicId();
	    activity.topicGrid.setVisibility(View.GONE);
	    activity.topicTitle.setVisibility(View.VISIBLE);
	    activity.topicTitle.setText(((ThumbnailItem) activity.topics.get(position)).getTitle());
	    if(topicId != activity.currentTopicId)
	    {
	      activity.currentTopicId = topicId;
	      activity.loadArticles();
	    } else
	    {
	      activity.articleListView.setVisibility(View.VISIBLE);
	    }
    }
  }
}
