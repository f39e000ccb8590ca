/*
 * Loads one article by content ID and fills a VocabEntry from the service's JSON array. It then
 * renders the entry in the activity's WebView through an HTML template from assets. If the entry
 * has a media URL, it also starts an AudioDownloadTask and keeps it on the activity. A null result
 * stands for any network or parse failure and produces a toast. The progress bar is shown in
 * onPreExecute and hidden first thing in onPostExecute.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.news.model.VocabEntry;
import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsHelper;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsContentTask extends AsyncTask {
	final NewsShowActivity activity;

	public NewsContentTask(NewsShowActivity activity) {
		this.activity = activity;
	}

	private static VocabEntry fetchContent(String... paras) {
		VocabEntry currentVocab = null;
		String contentId = paras[0];
		try {
			String nvPairs = "contentID=" + contentId;

			String response = NewsHelper
					.postForm(
							"http://www.news-service.example/api/api_IOSNews.asmx/GetContent",
							nvPairs);

			try {
				JSONObject object = null;
				JSONArray jsonArray = new JSONArray(response);
				currentVocab = new VocabEntry();
				// Every element writes the same fields, so with several elements the last one
				// wins.
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.getJSONObject(i);
					currentVocab.setMediaUrl(object.getString("MediaUrl"));
					currentVocab.setTitle(object.getString("Title"));
					currentVocab.setContentId(object.getLong("ContentID"));
					currentVocab.setLangsParentCate(object.getInt("LangsParentCate"));
					currentVocab.setLastUpdateTime(object.getString("LastUpdateTime"));
					currentVocab.setLangsCate(object.getInt("LangsCate"));
					currentVocab.setContent(object.getString("Content"));
					currentVocab.setTags(object.getString("Tags"));
					currentVocab.setPostType(object.getInt("PostType"));
				}
			} catch (JSONException e) {
				Log.e("error", e.toString());
				currentVocab = null;
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
			currentVocab = null;
		}
		return currentVocab;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchContent((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object content) {
		VocabEntry vocabContent = (VocabEntry) content;
		activity.progressBar.setVisibility(View.GONE);
		if (vocabContent != null) {
			activity.currentItem = vocabContent;
			/*
			 * 实例化html模板
			 */
			String htmlTemplate = "";
			try {
				InputStream in = activity.getAssets().open("NewsDetail.html");
				byte[] array = MediaUtils.readAllBytes(in);
				// The template bytes are decoded with the platform default charset.
				htmlTemplate = new String(array);
			} catch (Exception e) {
				Log.e("error", e.toString());
				// If the template cannot be read, it stays empty, so the replacements below
				// produce an empty page.
				htmlTemplate = "";
			}

			String audioUrl = vocabContent.getMediaUrl();
			// An empty media URL means the article has no audio, so no download starts.
			if (!audioUrl.equals("")) {
				activity.statusText.setVisibility(View.VISIBLE);
				activity.audioTask = new AudioDownloadTask(activity, audioUrl);
				activity.audioTask.execute(new String[] { audioUrl });
			}

			content = vocabContent.getContent();
			content = MediaUtils.resizeEmbeds((String) content);
			content = MediaUtils.stripInlineStyle((String) content);

			// The content is substituted last, so placeholder text inside the article body is
			// never replaced. A "#content#" inside the title, however, would be filled by the
			// later replace.
			htmlTemplate = htmlTemplate.replace("#title#", vocabContent.getTitle());
			htmlTemplate = htmlTemplate.replace("#time#", vocabContent.getLastUpdateTime());
			htmlTemplate = htmlTemplate.replace("#content#", (String) content);

			// With the asset base URL, relative paths in the template resolve against the app's
			// assets.
			activity.webView.loadDataWithBaseURL("file:///android_asset/",
					htmlTemplate, "text/html", "utf-8", null);
		} else {
			Toast.makeText(activity, R.string.network_connection_failed, 1000)
					.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
