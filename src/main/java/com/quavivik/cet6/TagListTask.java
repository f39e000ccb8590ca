/*
 * Loads the newest 40 articles for a fixed tag, caches all of them as category-1000 rows, and
 * shows the first 20 in the top list with a new adapter. onPreExecute swaps the refresh button for
 * the progress bar, and onPostExecute swaps them back in every outcome. The list is rebuilt only
 * if the category is still 1000 when the result arrives, though the cache is already replaced. A
 * null result means a network or parse failure.
 */
package com.quavivik.cet6;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.news.model.NewsDetail;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class TagListTask extends AsyncTask {
	final RecommendActivity activity;

	public TagListTask(RecommendActivity activity) {
		this.activity = activity;
	}

	private List fetchTagList() {
		List newsItemList = null;
		String tag = "英语六级答案";

		try {
			tag = URLEncoder.encode(tag, "UTF-8");
			// Forty are fetched but 20 shown; LoadMoreListener pages the rest from the cache
			// before asking the service for more.
			String nvPairs = "langs=en" + "&count=40" + "&tag=" + tag;
			System.out
					.println("aaaaaaaa:http://www.news-service.example/api/api_IOSNews.asmx/GetListByTag"
							+ nvPairs);
			String response = NewsHelper
					.postForm(
							"http://www.news-service.example/api/api_IOSNews.asmx/GetListByTag",
							nvPairs);

			try {
				JSONArray jsonArray = new JSONArray(response);

				int arrayLength = jsonArray.length();

				newsItemList = new ArrayList();
				List valuesList = new ArrayList();

				for (int i = 0; i < arrayLength; i++) {
					NewsDetail story = NewsHelper.jsonToArticle(jsonArray
							.getJSONObject(i));
					// Rows are stored under 1000, the same id LoadMoreListener queries.
					ContentValues values = RecommendActivity.toContentValues(story, 1000);

					newsItemList.add(story);
					valuesList.add(values);
				}

				// The cache is replaced only after every element parsed; a parse error leaves it
				// unchanged.
				activity.dbHelper
						.replaceRecommend(valuesList, 1000);
			} catch (JSONException e) {
				Log.e("error", e.toString());
				newsItemList = null;
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
			newsItemList = null;
		}

		return newsItemList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchTagList();
	}

	@Override
	protected final void onPostExecute(Object newsStories) {
		List newStories = (List) newsStories;
		super.onPostExecute(newStories);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		// If the user switched tabs while loading, the top list is left as it was.
		if (activity.category == 1000) {
			if (newStories != null) {
				int storyCount = newStories.size();
				if (storyCount > 0) {
					// Caps the shown items at 20; e.g. 40 fetched shows 20, 7 fetched shows 7.
					int maxItemCount = (storyCount < 20) ? storyCount
							: 20;

					int positionOnTheList = 0;
					// The first visible row is read before the adapter is replaced and restored
					// after, keeping the user's place on a visible list.
					if (activity.topListView.isShown()) {
						positionOnTheList = activity.topListView
								.getFirstVisiblePosition();
					}

					// A new list object is made, and the new adapter is built on it, so later
					// appends to topItems followed by notifyDataSetChanged reach this adapter.
					activity.topItems = new ArrayList();

					for (int i = 0; i < maxItemCount; i++) {
						NewsDetail story = (NewsDetail) newStories.get(i);
						activity.topItems.add(story);
					}

					activity.topAdapter = new NewsListAdapter(activity,
							activity.topItems, activity.topListView,
							activity.handler);
					activity.topListView.setAdapter(activity.topAdapter);
					activity.topListView.setVisibility(View.VISIBLE);
					activity.topListView.setSelection(positionOnTheList);
					activity.onListLoaded();
				} else {
					Toast.makeText(activity, R.string.no_new_records, 1000)
							.show();
				}
			} else {
				Toast.makeText(activity, R.string.network_connection_failed,
						1000).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshButton.setVisibility(View.GONE);

	}
}
