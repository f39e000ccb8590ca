/*
 * Fetches up to 20 head-news entries for a time window and replaces the stored head news with them
 * through the activity's database helper. doInBackground expects two strings: the begin time and
 * the end time. On success it clears the "hasHeadNews" preference flag and asks the activity to
 * show a random image. Any failure in encoding, posting, parsing or storing returns 0 and leaves
 * the UI untouched.
 */
package com.quavivik.cet6;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.news.model.TrackInfo;
import com.news.dispatch.NewsHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HeadNewsTask extends AsyncTask {
	final RecommendActivity activity;

	public HeadNewsTask(RecommendActivity activity) {
		this.activity = activity;
	}

	private Integer fetchHeadNews(String... paras) {
		int result = 0;
		String startTimeStr = paras[0];
		String endTimeStr = paras[1];

		try {
			// Both times are URL-encoded so characters such as spaces and colons survive inside
			// the form body.
			startTimeStr = URLEncoder.encode(startTimeStr, "UTF-8");
			endTimeStr = URLEncoder.encode(endTimeStr, "UTF-8");
			String nvPairs = "langs=en" + "&count=20" + "&beginTime="
					+ startTimeStr + "&endTime=" + endTimeStr;

			String response = NewsHelper
					.postForm(
							"http://www.news-service.example/api/api_IOSNews.asmx/GetHeadNews",
							nvPairs);

			JSONObject object = null;
			// The response must be a JSON array whose elements all carry ContentID, ImageLink,
			// ImageTitle and ImageUrl. A missing key throws, and the whole fetch returns 0.
			JSONArray jsonArray = new JSONArray(response);

			int arrayLength = jsonArray.length();
			List valuesList = new ArrayList();
			for (int i = 0; i < arrayLength; i++) {
				TrackInfo story = new TrackInfo();
				object = jsonArray.getJSONObject(i);

				story.setContentId(object.getLong("ContentID"));
				story.setImageLink(object.getString("ImageLink"));
				story.setImageTitle(object.getString("ImageTitle"));
				story.setImageUrl(object.getString("ImageUrl"));

				ContentValues values = new ContentValues();
				values.put("ContentID", story.getContentId());
				values.put("ImageLink", story.getImageLink());
				values.put("ImageTitle", story.getImageTitle());
				values.put("ImageUrl", story.getImageUrl());

				valuesList.add(values);
			}

			// Replacement runs only after every element has parsed, so a malformed response leaves
			// the stored head news unchanged.
			activity.dbHelper.replaceHeadNews(valuesList);
			result = 1;
		} catch (Exception e) {
			Log.e("error", e.toString());
			result = 0;
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] paras) {
		String[] params = (String[]) paras;
		return fetchHeadNews(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer i = (Integer) result;
		super.onPostExecute(i);
		if (i == 1) {
			SharedPreferences settings = activity.getSharedPreferences(
					"HeadNews", Context.MODE_PRIVATE);
			settings.getBoolean("hasHeadNews", true);

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("hasHeadNews", false);
			// commit writes the preference synchronously before the image is shown.
			editor.commit();
			activity.showRandomImage();
		}
	}
}
