/*
 * Downloads every topic and stores them in the topics table through ThemeActivity.dbHelper, then
 * asks the activity to rebuild its grid. The background step returns the number of topics saved,
 * or -1 on any network or parse failure. onPostExecute uses that single integer to choose between
 * setThemeGrid, a not-found toast for zero, and a connection-failed toast.
 */
package com.quavivik.cet6;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.NewsHelper;

/**
 * Async Task to fetch topics from the server
 */
public final class TopicsFetchTask extends AsyncTask {

	final ThemeActivity activity;

	public TopicsFetchTask(ThemeActivity context) {
		activity = context;
	}

	private static Integer fetchTopics() {
		try {
			String query = "langs=en";
			String response = NewsHelper
			.postForm(
					"http://news.example/api/api_IOSNews.asmx/GetAllTopic",
					query);
			try {
				JSONObject jsonobject = new JSONObject();
				JSONArray jsonarray = new JSONArray(response);
				List contentvalues = new ArrayList();
				int count = jsonarray.length();
				// The column names here match those that ThemeItemClickListener reads back through
				// queryTopics; keep the two in step when changing either.
				for (int j = 0; j < count; j++) {
					jsonobject = jsonarray.getJSONObject(j);
					ContentValues values = new ContentValues();
					values.put("TopicID",Integer.valueOf(jsonobject.getInt("TopicID")));
					values.put("TopicTitle", jsonobject.getString("TopicTitle"));
					values.put("IconUrl", jsonobject.getString("IconUrl"));
					// The JSON boolean is stored as 1 or 0, which ThemeItemClickListener turns
					// back into a boolean by comparing with 1.
					values.put("IsActive", Integer.valueOf(jsonobject.getBoolean("IsActive") ? 1 : 0));
					values.put("DateAdded", jsonobject.getString("DateAdded"));
					values.put("ArticleCount", Integer.valueOf(jsonobject.getInt("ArticleCount")));
					values.put("Type", Integer.valueOf(jsonobject.getInt("Type")));
					values.put("Langs", jsonobject.getString("Langs"));
					values.put("Alias", jsonobject.getString("Alias"));
					contentvalues.add(values);
				}

				// Rows are written only after every entry has parsed; one bad entry returns -1
				// before replaceTopics runs.
				ThemeActivity.dbHelper.replaceTopics(contentvalues);
				return Integer.valueOf(count);
			} catch (JSONException jsonexception) {
				Log.e("error", jsonexception.toString());
			} catch (Exception exception) {
				Log.e("error", exception.toString());
			}
		} catch (Exception exception) {
			Log.e("error", exception.toString());
		}
		return Integer.valueOf(-1);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchTopics();
	}

	@Override
	protected void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		super.onPostExecute(integer);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		if (integer.intValue() != -1) {
			if (integer.intValue() > 0) {
				activity.setThemeGrid();
			} else {
				Toast.makeText(activity, R.string.msg_more_not_found, 1000).show();
			}
		} else {
			Toast.makeText(activity, R.string.msg_connection_failed, 1000).show();
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshButton.setVisibility(View.GONE);
	}
}
