/*
 * Fetches entries older than a given time and appends them to the latest list. The background step
 * posts a form request and parses the JSON with LatestActivity.parseNewsList. The UI step ends the
 * list's load-more state, then appends the entries or reports the outcome.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

import com.news.dispatch.NewsHelper;

/*
 * 获取后续最新解析列表的任务，在用户下拉时从服务器获取最新解析列表
 */
public final class LoadOlderLatestTask extends AsyncTask
{
	final LatestActivity activity;

	public LoadOlderLatestTask(LatestActivity parent)
	{
		activity = parent;
	}

	// 后台下载任务，下载用户要求的解析列表
	private List fetchLatestList(String[] params)
	{
		// params[0] is the end time, the update time of the last loaded entry.
		String endTime = params[0];

		List newItems = null;
		String jsonResutStr;
		try
		{
			// Requests up to 20 English entries between a fixed early begin time and endTime; both
			// times are URL-encoded because they contain spaces and colons.
			String paramStr = "langs=en&count=20&" + "beginTime="
					+ URLEncoder.encode("2009-08-23 08:10:20", "UTF-8") + "&endTime="
					+ URLEncoder.encode(endTime, "UTF-8");
			String url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByTime";

			String strNewsListPage = NewsHelper.postForm(url, paramStr);
			jsonResutStr = strNewsListPage;

			// Any failure, whether network or parsing, leaves newItems null, which onPostExecute
			// reports as a network error.
			try
			{
				newItems = LatestActivity.parseNewsList(jsonResutStr);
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
		return newItems;
	}

	protected final Object doInBackground(Object[] params)
	{
		return fetchLatestList((String[]) params);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	// 将获取的后续解析列表数据填入到解析的列表中
	protected final void onPostExecute(Object result)
	{
		List newItems = (List) result;
		super.onPostExecute(newItems);

		// Called before the result is checked, so the load-more indicator is reset on every
		// outcome.
		activity.listView.onRefreshOldComplete();

		if (newItems != null)
		{
			int count = newItems.size();
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					activity.newsList.add(newItems.get(i));
				}

				// The entries are appended to the list the adapter already holds, so notifying the
				// adapter is enough to show them.
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				// A reply with no entries means there is nothing older; this is reported
				// separately from a network failure.
				Toast.makeText(activity, R.string.noAvailableData, 1000).show();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.NetWorkError, 1000).show();
		}
	}
}
