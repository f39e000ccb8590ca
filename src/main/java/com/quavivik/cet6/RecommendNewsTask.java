/*
 * Loads an older page of the recommendation list shown on RecommendActivity and appends it to the
 * current items. It builds the same category or tag request as RecommendCacheNewsTask, but with a
 * fixed begin time and no caching, and tags the result with the same type numbers. onPostExecute
 * appends only while that type still equals activity.category. It relies on otherItems and
 * otherAdapter being set, as RecommendCacheNewsTask does.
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

public final class RecommendNewsTask extends AsyncTask {

	final RecommendActivity activity;

	public RecommendNewsTask(RecommendActivity activity) {
		this.activity = activity;
	}

	// params: "cateID" or "tag", the category id or tag, unused, end time
	private ContentListResult fetchNews(String... params) {
		int type;
		String response;
		String mode = params[0];
		// The end time is taken from index 2; nothing in this method reads index 3.
		String endTime = params[2];

		String url = "";
		type = 1002;

		try {
			String query = "langs=en&count=" + 20 + "&beginTime=" + URLEncoder.encode("2009-08-01 08:10:20", "UTF-8") + "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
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
				if (params[1].equals("英语四级答案")) {
					url = "http://news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
					type = 1001;
				} else {
					url = "http://news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
					type = 1004;
				}
				query = query + "&tag=" + URLEncoder.encode(params[1], "UTF-8");
			}
			response = NewsHelper.postForm(url, query);
			try {
				JSONArray jsonarray = new JSONArray(response);
				NewsDetail item;
				ContentListResult result = new ContentListResult(activity);
				result.type = type;
				int it = 0;

				for (; it < jsonarray.length(); it++) {
					JSONObject jsonobject = jsonarray.getJSONObject(it);
					item = NewsHelper.jsonToArticle(jsonobject);
					result.items.add(item);
				}
				// Here only JSONException is caught inside; other errors fall to the outer catch,
				// and both paths return null.
				return result;
			} catch (JSONException jsonexception) {
				Log.e("error", jsonexception.toString());
			}
		} catch (Exception exception) {
			Log.e("error", exception.toString());
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchNews((String[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		ContentListResult contentlistresult = (ContentListResult) obj;
		super.onPostExecute(contentlistresult);
		// Ends the list's refresh state before any early return, so every outcome clears it.
		activity.otherListView.onRefreshOldComplete();
		if (contentlistresult == null) {
			Toast.makeText(activity, R.string.msg_connection_failed, 1000).show();
			return;
		}
		if (contentlistresult != null
				&& contentlistresult.type != activity.category) {
			return;
		}
		int it = contentlistresult.items.size();
		if (it > 0) {

			int i = 0;
			do {
				if (i >= it) {
					// Notifies the adapter once, after all rows are appended, not once per row.
					activity.otherAdapter.notifyDataSetChanged();
					return;
				}
				activity.otherItems.add(contentlistresult.items.get(i));
				i++;
			} while (true);
		} else {
			// An empty page leaves the current list unchanged and only shows the not-found toast.
			Toast.makeText(activity, R.string.msg_more_not_found, 1000).show();
		}
		return;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
