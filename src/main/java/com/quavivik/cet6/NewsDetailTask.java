/*
 * Loads one article for the news page. The background step posts the content id and parses the
 * JSON array reply into a VocabEntry. The UI step fills the NewsDetail.html asset template with
 * the title, update time and processed content and shows it in the WebView. If the article has a
 * media address, it also starts HeadNewsAudioDownloadTask and keeps it in the activity's
 * audioTask. The loading bar is shown before the request and hidden afterwards whatever the
 * result.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsHelper;
import com.news.model.VocabEntry;

/*
 * 通过WebService获取解析文章原文的信息（如标题，内容，音频下载地址等）
 */
public final class NewsDetailTask extends AsyncTask
{
	final HeadNewsShowActivity activity;

	public NewsDetailTask(HeadNewsShowActivity parent)
	{
		activity = parent;
	}

	// 后台任务：通过WebService获取解析文章原文的信息
	private static VocabEntry fetchNewsDetail(String[] params)
	{
		VocabEntry result = null;
		// params[0] is the article's content id, sent as the only form field.
		String newsId = params[0];

		try
		{
			String paramStr = "contentID=" + newsId;
			String url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetContent";

			String strNewsListPage = NewsHelper.postForm(url, paramStr);
			String jsonResutStr = strNewsListPage;
			
			try
			{
				JSONObject jsonObj = new JSONObject();

				JSONArray jsonArray = new JSONArray(jsonResutStr);

				int count = jsonArray.length();

				// Every array element overwrites all the fields, so with several elements the last
				// one wins; an empty array still returns a new VocabEntry on which no setter has
				// been called.
				result = new VocabEntry();

				for (int i = 0; i < count; i++)
				{
					JSONObject item = jsonArray.getJSONObject(i);
					result.setMediaUrl(item.getString("MediaUrl"));
					result.setTitle(item.getString("Title"));
					result.setContentId(item.getLong("ContentID"));
					result.setLangsParentCate(item.getInt("LangsParentCate"));
					result.setLastUpdateTime(item.getString("LastUpdateTime"));
					result.setLangsCate(item.getInt("LangsCate"));
					result.setContent(item.getString("Content"));
					result.setTags(item.getString("Tags"));
					result.setPostType(item.getInt("PostType"));
				}
			}
			catch (JSONException e)
			{
				Log.e("error", e.toString());
				// A parsing error discards a partly filled entry, so the caller gets null rather
				// than half an article.
				result = null;
			}
			catch (Exception ex)
			{
				Log.e("error", ex.toString());
				result = null;
			}
		}
		catch (Exception e)
		{
			Log.e("error", e.toString());
		}
		return result;
	}

	protected final Object doInBackground(Object[] params)
	{
		return fetchNewsDetail((String[]) params);
	}

	// 在获取解析文章原文详情的任务开始之前显示正在载入进度条
	protected final void onPreExecute()
	{
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	// 任务结束后将解析文章的原文详情显示到界面上
	protected final void onPostExecute(Object result)
	{
		VocabEntry newsDetail = (VocabEntry) result;

		activity.progressBar.setVisibility(View.GONE);
		if (newsDetail != null)
		{
			activity.newsItem = newsDetail;

			// 制备文章原文显示的html模板
			String html = "";
			try
			{
				// If the template cannot be read, html stays empty and the replacements below
				// produce an empty page.
				InputStream is = activity.getAssets().open("NewsDetail.html");
				byte[] buffer = MediaUtils.readAllBytes(is);
				html = new String(buffer);
			}
			catch (Exception ex)
			{
				Log.e("error", ex.toString());
			}

			// 如果有关联的音频文件则在后台开始下载
			String mediaUrl = newsDetail.getMediaUrl();
			// An empty media address means there is no audio, so no status text is shown and no
			// download starts.
			if (!mediaUrl.equals(""))
			{
				activity.statusText.setVisibility(View.VISIBLE);

				activity.audioTask = new HeadNewsAudioDownloadTask(activity, mediaUrl);
				activity.audioTask.execute(new String[] { mediaUrl });
			}

			String content = newsDetail.getContent();
			// Only the body goes through MediaUtils before it is inserted; the title and time are
			// inserted as received.
			content = MediaUtils.resizeEmbeds(content);
			content = MediaUtils.stripInlineStyle(content);

			// 将从服务器取得的新闻文章信息赋给模板中的指定元素
			
			// 显示文章标题
			String tag = "#title#";
			// replace swaps every occurrence of the placeholder, not just the first.
			html = html.replace(tag, newsDetail.getTitle());
			
			// 更新时间
			tag = "#time#";
			html = html.replace(tag, newsDetail.getLastUpdateTime());
			
			tag = "#content#";
			html = html.replace(tag, content);

			// 将该html对象交给WebView以程序设定的方式解释并显示其中的内容
			activity.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
		}
		else
		{
			Toast.makeText(activity, R.string.NetWorkError, 1000).show();
		}
	}
}
