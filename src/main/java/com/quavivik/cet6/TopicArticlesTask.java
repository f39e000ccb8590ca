/*
 * Loads the first page of articles for ThemeActivity's current topic and replaces the article list
 * with it. onPreExecute swaps the refresh button for the progress bar. The background step posts
 * the topic query and parses each entry with ThemeActivity.parseArticle into a TopicArticles
 * tagged with the topic id. onPostExecute restores the button and drops the result if
 * currentTopicId has changed; otherwise it installs a new NewsDetailAdapter over a fresh articles
 * list.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.NewsDetailAdapter;
import com.news.dispatch.NewsHelper;
import com.news.model.NewsDetail;

/**
 * Async task to fetch topic articles from the server
 */
public final class TopicArticlesTask extends AsyncTask {

	final ThemeActivity activity;

	public TopicArticlesTask(ThemeActivity topicactivity) {
		activity = topicactivity;
	}

	private TopicArticles fetchTopicArticles(String... params) {
		// Expects [beginTime, endTime, topicId], unlike OlderTopicArticlesTask, which takes only
		// an end time and uses a fixed begin time.
		String beginTime = params[0];
		String endTime = params[1];
		String id = params[2];
		try {
			String query = "langs=en&count=" + 20 + "&topicID=" + id + "&beginTime=" + URLEncoder.encode(beginTime, "UTF-8") + "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String response = NewsHelper
			.postForm(
					"http://news.example/api/api_IOSNews.asmx/GetListByTopicWithTime",
					query);
			try {
				JSONArray jsonarray = new JSONArray(response);
				TopicArticles topicarticles = new TopicArticles(activity);
				topicarticles.topicId = Integer.parseInt(id);
				int it = 0;
				while(it < jsonarray.length()) {
					JSONObject jsonobject = jsonarray.getJSONObject(it);
					NewsDetail article = ThemeActivity.parseArticle(jsonobject);
					topicarticles.articles.add(article);
					it++;
				}
				return topicarticles;
			} catch (JSONException jsonexception) {
				Log.e("error", jsonexception.toString());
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
		return fetchTopicArticles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		TopicArticles topicarticles = (TopicArticles) obj;
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		if (topicarticles == null) {
			Toast.makeText(activity, R.string.msg_connection_failed, 1000).show();
			return;
		}
		if (topicarticles != null
				&& topicarticles.topicId != activity.currentTopicId) {
			return;
		}
		int it = topicarticles.articles.size();
		if (it > 0) {
			// A new list and adapter replace the old ones, so articles from a previous topic are
			// not kept; an empty result leaves the old list in place and shows a toast instead.
			activity.articles = new ArrayList();
			int i = 0;
			do {
				if (i >= it) {
					activity.articleAdapter = new NewsDetailAdapter(
							activity,
							activity.handler,
							activity.articles);
					activity.articleListView.setAdapter(activity.articleAdapter);
					// Shows the list only while the topic grid is hidden, so a load that finishes
					// after the user went back to the grid does not cover it.
					if (!activity.topicGrid.isShown()) {
						activity.articleListView.setVisibility(View.VISIBLE);
					}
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

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshButton.setVisibility(View.GONE);
	}
}
