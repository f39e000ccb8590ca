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
				.queryNews(1000);
		activity.startManagingCursor(cursor);
		int count = cursor.getCount();
		if (count > activity.newsItems.size()) {
			count = cursor.getCount();
		} else {
			count = 0;
		}
		if (count > 0) {
			int existingListSize = activity.newsItems.size();
			int i = 0;
			for (; i < 20
					&& existingListSize < count; i++, existingListSize++) {
				NewsDetail story = NewsHelper.cursorToArticle(cursor,
						existingListSize);
				activity.newsItems.add(story);
			}

			activity.adapter.notifyDataSetChanged();

			if (i < 20) {
				activity.listView.removeFooterViewFunc();
			} else {
				activity.listView.onRefreshOldComplete();
			}
		} else {
			String currentTagStr = "英语六级答案";
			OlderNewsTask olderNewsTask = new OlderNewsTask(activity);
			NewsDetail artiTicle = (NewsDetail) activity.newsItems.get(activity.newsItems
					.size() - 1);
			String oldestArticleTime = artiTicle.getCategory();
			olderNewsTask.execute(new String[] { "tag", currentTagStr, oldestArticleTime });
		}
	}
}
