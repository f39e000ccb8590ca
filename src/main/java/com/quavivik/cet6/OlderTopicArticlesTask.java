/*
 * Fetches the next page of older articles for the topic shown on ThemeActivity and appends them to
 * its list. ThemeLoadMoreListener starts it with the last loaded article's update time and the
 * current topic id. The background step returns a TopicArticles tagged with that id, or null on
 * failure. onPostExecute merges the page into activity.articles only if the user has not switched
 * topics in the meantime.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.NewsHelper;
import com.news.model.NewsDetail;

/**
 * Async task to fetch older topic articles from the server
 */
public final class OlderTopicArticlesTask extends AsyncTask {

	final ThemeActivity activity;

	public OlderTopicArticlesTask(ThemeActivity topicactivity) {
		activity = topicactivity;
	}

	private TopicArticles fetchOlderTopicArticles(String... params) {
		// Expects exactly [endTime, topicId]; a non-numeric id makes parseInt throw, which is
		// caught and yields null.
		String endTime = params[0];
		String id = params[1];
		int it = 0;
		try {
			String response;
			String query = "langs=en&count=" + 20 + "&topicID=" + id + "&beginTime=" + URLEncoder.encode("2008-08-23 08:10:20", "UTF-8") + "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			response = NewsHelper
			.postForm(
					"http://news.example/api/api_IOSNews.asmx/GetListByTopicWithTime",
					query);
			try {
				JSONArray jsonarray = new JSONArray(response);
				TopicArticles topicarticles = new TopicArticles(activity);
				topicarticles.topicId = Integer.parseInt(id);

				for (; it < jsonarray.length(); it++) {
					JSONObject jsonobject = jsonarray.getJSONObject(it);
					NewsDetail article = ThemeActivity.parseArticle(jsonobject);
					topicarticles.articles.add(article);
				}
				return topicarticles;
			} catch (JSONException e) {
				Log.e("error", e.toString());
			} catch (Exception exception) {
				Log.e("error", exception.toString());
			}

		} catch (Exception exception) {
			Log.e("error", exception.toString());
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchOlderTopicArticles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		TopicArticles topicarticles = (TopicArticles) obj;
		super.onPostExecute(topicarticles);
		// Runs before any early return, so the list's refresh state ends on every outcome,
		// including failure and stale results.
		activity.articleListView.onRefreshOldComplete();
		if (topicarticles == null) {
			Toast.makeText(activity, R.string.msg_connection_failed, 1000).show();
			return;
		}
		// Drops results for a topic the user has since left, e.g. a task started for topic 7 that
		// finishes after the user opened topic 9.
		if (topicarticles != null
				&& topicarticles.topicId != activity.currentTopicId) {
			return;
		}
		int it = topicarticles.articles.size();
		if (it > 0) {

			int i = 0;
			do {
				if (i >= it) {
					activity.articleAdapter.notifyDataSetChanged();
					return;
				}
				activity.articles.add(topicarticles.articles.get(i));
				i++;
			} while (true);
		} else {
			Toast.makeText(activity, R.string.msg_more_not_found, 1000).show();
		}
		return;
	}

}
