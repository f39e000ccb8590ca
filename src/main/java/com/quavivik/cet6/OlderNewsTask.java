/*
 * Fetches up to 20 articles for a tag, from a fixed early begin time up to a given end time, and
 * appends them to the top list. doInBackground expects three strings; index 1 is the tag and index
 * 2 the end time, and index 0 is not read. A null result means a network or parse failure.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.news.model.NewsDetail;
import com.news.dispatch.NewsHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public final class OlderNewsTask extends AsyncTask {
	final RecommendActivity activity;

	public OlderNewsTask(RecommendActivity activity) {
		this.activity = activity;
	}

	private ContentListResult fetchOlderNews(String... paras) {
		ContentListResult result = null;
		String currentTimeStr = paras[2];
		// The window reaches back to this fixed start. LoadMoreListener passes the oldest shown
		// item's time as the end, so the window covers items up to that one.
		String oldestArticleTime = "2009-08-01" + " 08:10:20";

		try {
			oldestArticleTime = URLEncoder.encode(oldestArticleTime, "UTF-8");
			currentTimeStr = URLEncoder.encode(currentTimeStr, "UTF-8");
			String nvPairs = "langs=en" + "&count=20" + "&beginTime="
					+ oldestArticleTime + "&endTime=" + currentTimeStr;
			nvPairs = nvPairs + "&tag=" + URLEncoder.encode(paras[1], "UTF-8");
			String response = NewsHelper
					.postForm(
							"http://www.news-service.example/api/api_IOSNews.asmx/GetListByTagWithTime",
							nvPairs);
			try {
				JSONArray jsonArray = new JSONArray(response);
				result = new ContentListResult(activity);
				// The type code is set here but not read in this class.
				result.type = 1002;
				for (int i = 0; i < jsonArray.length(); i++) {
					NewsDetail article = NewsHelper.jsonToArticle(jsonArray
							.getJSONObject(i));
					result.items.add(article);
				}
			} catch (JSONException e) {
				Log.e("error", e.toString());
				result = null;
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
			result = null;
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] paras) {
		String[] params = (String[]) paras;
		return fetchOlderNews(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ContentListResult contextsResult = (ContentListResult) result;
		super.onPostExecute(contextsResult);
		// The loading state ends before the outcome is checked, so the footer stops spinning on
		// success, failure and empty results alike.
		activity.topListView.onRefreshOldComplete();
		if (contextsResult == null) {
			Toast.makeText(activity, R.string.network_connection_failed, 1000)
					.show();
		} else {
			int itemCount = contextsResult.items.size();

			if (itemCount > 0) {
				// Items are appended in response order after the existing ones, with no check
				// against articles already in the list.
				for (int i = 0; i < itemCount; i++) {
					Object article = contextsResult.items.get(i);
					activity.topItems.add((NewsDetail) article);
				}
				activity.topAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.no_new_records, 1000).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
