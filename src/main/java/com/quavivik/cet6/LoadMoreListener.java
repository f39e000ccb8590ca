/*
 * Handles "load older" on the top list. First it pages up to 20 more articles from the locally
 * cached category-1000 rows. Only when the cache holds no more rows than the list already shows
 * does it start OlderNewsTask with the fixed tag and the oldest shown item's update time.
 */
package com.quavivik.cet6;

import android.database.Cursor;

import com.news.controls.OnRefreshListener;
import com.news.model.NewsDetail;
import com.news.dispatch.NewsHelper;

final class LoadMoreListener implements OnRefreshListener {
	final RecommendActivity activity;

	LoadMoreListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		Cursor cursor = activity.dbHelper
				.queryRecommend(1000);
		activity.startManagingCursor(cursor);
		int count = cursor.getCount();
		if (count > activity.topItems.size()) {
			count = cursor.getCount();
		} else {
			count = 0;
		}
		if (count > 0) {
			// Copying starts at the cursor row equal to the current list size. E.g. 45 cached and
			// 40 shown copies rows 40 to 44, so i ends at 5.
			int existingListSize = activity.topItems.size();
			int i = 0;
			for (; i < 20
					&& existingListSize < count; i++, existingListSize++) {
				NewsDetail story = NewsHelper.cursorToArticle(cursor,
						existingListSize);
				activity.topItems.add(story);
			}

			activity.topAdapter.notifyDataSetChanged();

			// Fewer than 20 copied means the cache ran out, so the footer is removed; a full page
			// of 20 just ends the loading state.
			if (i < 20) {
				activity.topListView.removeFooterViewFunc();
			} else {
				activity.topListView.onRefreshOldComplete();
			}
		} else {
			String currentTagStr = "英语六级答案";
			OlderNewsTask olderNewsTask = new OlderNewsTask(activity);
			// The last list item is taken as the oldest, which requires topItems to be non-empty.
			NewsDetail oldest = (NewsDetail) activity.topItems.get(activity.topItems
					.size() - 1);
			String oldestArticleTime = oldest.getLastUpdateTime();
			olderNewsTask.execute(new String[] { "tag", currentTagStr, oldestArticleTime });
		}
	}
}
