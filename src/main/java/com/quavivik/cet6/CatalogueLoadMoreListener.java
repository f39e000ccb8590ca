/*
 * When the article list reaches its end, fetches older articles of the current channel, using the
 * update time of the last loaded article as the end of the range.
 */
package com.quavivik.cet6;

import com.news.controls.OnRefreshListener;
import com.news.model.NewsDetail;

/*
 * 到达底端的监听器
 */
final class CatalogueLoadMoreListener implements OnRefreshListener 
{
	final CatalogueActivity activity;

	CatalogueLoadMoreListener(CatalogueActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onRefresh() 
	{
		// 以当前文章列表中最后一篇文章的时间和当前频道，向服务器获取后续的新闻列表
		String endTime = ((NewsDetail)activity.newsList.get(activity.newsList.size() - 1)).getLastUpdateTime();
		String cateId = activity.currentCateId;
		
		LoadOlderNewsTask task = new LoadOlderNewsTask(activity);
		task.execute(new String[] { endTime, cateId });
	}
}
