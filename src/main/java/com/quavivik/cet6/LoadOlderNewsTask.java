/*
 * Fetches up to 20 older articles of one channel, ending at a given time, and appends them to that
 * channel's article list. The background step posts the channel id and time range and uses
 * CatalogueActivity.parseCatalogue to turn the reply into a NewsPage tagged with the channel.
 * onPostExecute resets the list's load-more state, then appends the articles only if that channel
 * is still the current one.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;

import com.news.dispatch.NewsHelper;

/*
 * 获取后续新闻列表的任务，在用户下拉时从服务器获取新闻列表
 */
public final class LoadOlderNewsTask extends AsyncTask
{
	final CatalogueActivity activity;
	
	public LoadOlderNewsTask(CatalogueActivity parent)
	{
		activity = parent;
	}
	
	// 后台任务，下载新闻列表
	private NewsPage fetchNewsPage(String[] params) 
	{
		// params[0] is the end time and params[1] the channel id, in the order
		// CatalogueLoadMoreListener passes them.
		String endTime = params[0];
		String cateId = params[1];
		
		NewsPage result = null;
		try
		{
			// cateId is inserted as is, while both times are URL-encoded.
			String paramStr = "langs=en&count=20&cateID=" + cateId
					+ "&beginTime=" + URLEncoder.encode("2008-08-23 08:10:20", "UTF-8") 
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByParentCateWithTime";
			
			String strNewsListPage = NewsHelper.postForm(url, paramStr);
			String jsonResutStr = strNewsListPage;
			
			try 
			{
				result = CatalogueActivity.parseCatalogue(activity, jsonResutStr, cateId);
			} 
			catch (JSONException e) 
			{
				Log.e("error", e.toString());
			}
			catch (Exception ex)
			{
				Log.e("error", ex.toString());
			}
		}
		catch (Exception e) 
		{
			Log.e("error", e.toString());
		}
		return result;
	}

	protected final Object doInBackground(Object[] params) 
	{
		return fetchNewsPage((String[]) params);
	}

	protected final void onPreExecute() 
	{
		super.onPreExecute();
	}

	// 将更新的新闻列表显示到界面上
	protected final void onPostExecute(Object result) 
	{
		NewsPage newsListPage = (NewsPage) result;
		super.onPostExecute(newsListPage);
		activity.listView.onRefreshOldComplete();
		
		if (newsListPage == null) 
		{
			Toast.makeText(activity, R.string.NetWorkError, 1000).show();
		}
		else if ((newsListPage == null)
				|| (newsListPage.cateId.equals(activity.currentCateId))) 
		{
			int count = newsListPage.items.size();
			if (count > 0) 
			{
				for (int i = 0; i < count; i++) 
				{
					activity.newsList.add(newsListPage.items.get(i));
				}

				// The current adapter is notified because the list it holds was extended in place.
				activity.newsAdapter.notifyDataSetChanged();
			} 
			else 
			{
				Toast.makeText(activity, R.string.noAvailableData, 1000).show();
			}
		}
	}
}
