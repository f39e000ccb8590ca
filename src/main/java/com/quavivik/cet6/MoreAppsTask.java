/*
 * Loads the list of recommended apps in the background and shows it on RecommendMoreActivity.
 * onPreExecute shows the progress layout. doInBackground posts a fixed query and turns the JSON
 * array into NewsArticle objects. onPostExecute hides the progress layout, then either installs an
 * ArticleListAdapter on the activity's list view or shows a failure toast when the result is null.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.ArticleListAdapter;
import com.news.dispatch.NewsHelper;
import com.news.model.NewsArticle;

public final class MoreAppsTask extends AsyncTask {
	final RecommendMoreActivity activity;

	public MoreAppsTask(
			RecommendMoreActivity recommendmoreactivity) {
		activity = recommendmoreactivity;
	}

	/**
	 * Returns null on a network or parse failure, so callers treat null as failure; an empty JSON
	 * array yields an empty list, not null.
	 */
	private static List fetchMoreApps() {
		
			String url = "http://apps.example/app/api/mobile_Utility.ashx?";
			String query = "action=get_more_app&alias=YOUR_APP_ID";
			String response;
			try {
				response = NewsHelper.postForm(url, query);
			} catch (Exception exception) {
				Log.e("error", exception.toString());
				return null;
			}
			try {
				JSONObject jsonobject;
				JSONArray jsonarray;
				NewsArticle article;
				List list;
				int i;
				int j;
				jsonobject = new JSONObject();
				jsonarray = new JSONArray(response);
				list = new ArrayList();
				j = jsonarray.length();
				for(i = 0; i < j; i++)
				{
					article = new NewsArticle();
					// getString throws JSONException when any of the six keys is missing, so one
					// incomplete entry discards the whole list and the method returns null.
					jsonobject = jsonarray.getJSONObject(i);
					article.setTitle(jsonobject.getString("appname"));
					article.setImageUrl(jsonobject.getString("appicon"));
					article.setSubtitle(jsonobject.getString("desc"));
					article.setVersion(jsonobject.getString("ver"));
					article.setDownloadUrl(jsonobject.getString("downurl"));
					article.setLink(jsonobject.getString("linkurl"));
					list.add(article);
				}

				return list;
			} catch (JSONException jsonexception) {
				Log.e("error", jsonexception.toString());
			} catch (Exception exception) {
				Log.e("error", exception.toString());
			}
			return null;
		
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchMoreApps();
	}

	@Override
	protected void onPostExecute(Object obj) {
		List list = (List) obj;
		super.onPostExecute(list);
		activity.progressLayout.setVisibility(View.GONE);
		if (list != null) {
			activity.listView.setAdapter(new ArticleListAdapter(
					activity,
					list,
					activity.listView,
					activity.isHighDensity));
		} else {
			Toast.makeText(activity, R.string.requestFailAndWait, 1000).show();
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressLayout.setVisibility(View.VISIBLE);
	}
}
