/*
 * When the latest list reaches its end, starts a task that fetches older entries ending at the
 * update time of the last loaded entry.
 */
package com.quavivik.cet6;

import com.news.controls.OnRefreshListener;
import com.news.model.NewsDetail;

/*
 * 到达底端的监听器
 */
final class LatestLoadMoreListener implements OnRefreshListener
{
	final LatestActivity activity;

	LatestLoadMoreListener(LatestActivity parent)
	{
		activity = parent;
	}

	// 在下拉刷新时获取更多的最新解析
	@Override
	public final void onRefresh()
	{
		// Requires at least one loaded entry; an empty list throws here.
		String endTime = ((NewsDetail) activity.newsList.get(activity.newsList.size() - 1)).getLastUpdateTime();

		LoadOlderLatestTask task = new LoadOlderLatestTask(activity);
		task.execute(new String[] { endTime });
	}
}
