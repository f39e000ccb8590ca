/*
 * Loads the first page of a recommendation list for RecommendActivity, stores it through dbHelper
 * and replaces the list on screen. A category id goes to the child-category endpoint and a tag
 * goes to the tag endpoint. Either one is mapped to a numeric list type that tags both the cached
 * rows and the returned ContentListResult. onPostExecute compares that type with activity.category
 * and drops a result for a list the user has left. Otherwise it rebuilds otherItems and
 * otherAdapter, which RecommendNewsTask later appends to.
 */
package com.quavivik.cet6;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;
import com.news.model.NewsDetail;

public final class RecommendCacheNewsTask extends AsyncTask {
	final RecommendActivity activity;

	public RecommendCacheNewsTask(RecommendActivity activity) {
		this.activity = activity;
	}

	// params: "cateID" or "tag", the category id or tag, begin time, end time
	private ContentListResult fetchAndCacheNews(String... params) {
		int type;
		String response;
		// These reads sit outside the try, so a params array that is too short throws out of
		// doInBackground instead of returning null.
		String mode = params[0];
		String beginTime = params[2];
		String endTime = params[3];

		ContentListResult contentlistresult;
		String url = "";
		// This default stands when the category id matches none of the checks below, e.g. cateID
		// "1050" still yields 1002.
		type = 1002;

		try {
			String query = "langs=en&count=" + 20 + "&beginTime=" + URLEncoder.encode(beginTime, "UTF-8") + "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			if (mode.equals("cateID")) {
				query = query + "&cateID=" + params[1];
				if (params[1].equals("1042")) {
					type = 1002;
				} else if (params[1].equals("1048")) {
					type = 1003;
				} else if (params[1].equals("1044")) {
					type = 1005;
				}
				url = "http://news.example/api/api_IOSNews.asmx/GetListByChildCateWithTime";
			} else if (mode.equals("tag")) {
				// Only this one tag maps to type 1001; every other tag maps to 1004.
				if (params[1].equals("英语四级答案")) {
					type = 1001;
				} else {
					type = 1004;
				}
				url = "http://news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
				query = query + "&tag=" + URLEncoder.encode(params[1], "UTF-8");
			}
			response = NewsHelper.postForm(url, query);
			try {
				JSONArray jsonarray;
				JSONObject jsonobject;
				List list;
				ContentValues contentvalues;
				int i;
				int j;
				jsonobject = new JSONObject();
				jsonarray = new JSONArray(response);
				NewsDetail item;
				contentlistresult = new ContentListResult(activity);
				contentlistresult.type = type;
				list = new ArrayList();
				// replaceRecommend runs here with the still-empty list and again after the loop
				// with the filled one; a parse failure between them leaves only this first call
				// done.
				activity.dbHelper.replaceRecommend(list, type);
				i = jsonarray.length();
				j = 0;

				for (; j < i; j++) {
					jsonobject = jsonarray.getJSONObject(j);
					item = NewsHelper.jsonToArticle(jsonobject);
					// Each article is kept twice, as a NewsDetail for the screen and as
					// ContentValues for the cache, both in response order.
					contentvalues = RecommendActivity.toContentValues(item, type);
					contentlistresult.items.add(item);
					list.add(contentvalues);
				}
				activity.dbHelper.replaceRecommend(list, type);
				return contentlistresult;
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
	protected final Object doInBackground(Object params[]) {
		return fetchAndCacheNews((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		int it;
		ContentListResult contentlistresult = (ContentListResult) obj;
		super.onPostExecute(contentlistresult);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		if (contentlistresult == null) {
			Toast.makeText(activity, R.string.msg_connection_failed, 1000).show();
			return;
		}
		if (contentlistresult != null
				&& contentlistresult.type != activity.category) {
			return;
		}
		it = contentlistresult.items.size();
		if (it > 0) {

			activity.otherItems = new ArrayList();
			// Keeps the scroll position only when the list is already visible, so a list shown for
			// the first time starts at the top.
			int firstVisible = 0;
			if (activity.otherListView.isShown()) {
				firstVisible = activity.otherListView.getFirstVisiblePosition();
			}

			for (int i = 0; i < it; i++) {
				activity.otherItems.add(contentlistresult.items.get(i));
			}

			activity.otherAdapter = new NewsListAdapter(
					activity,
					activity.otherItems,
					activity.otherListView,
					activity.handler);
			activity.otherListView.setAdapter(activity.otherAdapter);
			activity.otherListView.setVisibility(View.VISIBLE);
			RecommendActivity.adBanner.showBanner();
			activity.otherListView.setSelection(firstVisible);
			activity.otherListView.onRefreshOldComplete();
			// Tells the activity which list finished, using the same type numbers that
			// fetchAndCacheNews assigned.
			if (activity.category == 1001) {
				activity.onAnswerListLoaded();
			} else if (activity.category == 1002) {
				activity.onCategoryListLoaded();
			} else if (activity.category == 1003) {
				activity.onSecondCategoryListLoaded();
			} else if (activity.category == 1004) {
				activity.onTagListLoaded();
			} else if (activity.category == 1005) {
				activity.onThirdCategoryListLoaded();
			}

		} else {
			Toast.makeText(activity, R.string.msg_more_not_found, 1000).show();
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshButton.setVisibility(View.GONE);
	}
}
