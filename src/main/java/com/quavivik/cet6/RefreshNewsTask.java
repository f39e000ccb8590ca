/*
 * Loads the first page of a chosen channel for a given time range and replaces the channel's
 * article list with it. The background step posts the channel id and range and parses the reply
 * into a NewsPage. onPreExecute swaps the refresh button for the loading bar, and onPostExecute
 * swaps them back on every outcome. On success it builds a new list and a new adapter instead of
 * extending the old ones.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;

/*
 * 选中某一频道时从服务器获取最新解析文章列表的任务类
 */
public final class RefreshNewsTask extends AsyncTask
{
	final CatalogueActivity activity;
	
	public RefreshNewsTask(CatalogueActivity parent)
	{
		activity = parent;
	}
	
	// 后台任务，下载指定频道中指定时间段内的解析文章的列表
	private NewsPage fetchNewsPage(String[] params)
	{
		// params are beginTime, endTime and the channel id, in that order.
		String beginTime = params[0];
		String endTime = params[1];
		String cateId = params[2];
		NewsPage result = null;
		String jsonResutStr;
		try
		{
			String paramStr = "langs=en&count=20&cateID=" + cateId
					+ "&beginTime=" + URLEncoder.encode(beginTime, "UTF-8") 
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByParentCateWithTime";
			
			String strNewsListPage = NewsHelper.postForm(url, paramStr);
			jsonResutStr = strNewsListPage;
			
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

	// 在后台任务开始之前显示正在载入提示
	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshButton.setVisibility(View.GONE);
	}

	// 将从服务器取得的新闻列表更新到列表控件中并显示到界面
	protected final void onPostExecute(Object result)
	{
		NewsPage newsListPage = (NewsPage) result;
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		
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
				// A new list is created for the new adapter to hold; LoadOlderNewsTask later
				// appends to this same list.
				activity.newsList = new ArrayList();
				
				for (int i = 0; i < count; i++) 
				{
					activity.newsList.add(newsListPage.items.get(i));
				}
				
				// 创建映射适配器，将文章列表中的数据与具体控件进行绑定
				activity.newsAdapter = new NewsListAdapter(activity, activity.newsList, activity.listView, activity.handler);
				
				activity.listView.setAdapter(activity.newsAdapter);
				// The list is made visible only while categoryButton is shown; otherwise its
				// visibility is left unchanged.
				if(activity.categoryButton.isShown())
				{
					activity.listView.setVisibility(View.VISIBLE);
				}
				
			} 
			else
			{
				// An empty page leaves the previous list and adapter in place.
				Toast.makeText(activity, R.string.noAvailableData, 1000).show();
			}
		}
	}
}
