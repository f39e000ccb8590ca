package com.news.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.news.model.NewsDetail;
import com.quavivik.cet6.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsHelper
{
  /**
   * Precondition: position is a valid row of cursor. Columns map to setters exactly as in
   * jsonToArticle, so a change to one mapping must be made in both. getColumnIndex gives -1 for a
   * missing column, and the getter after it then fails.
   */
  public static NewsDetail cursorToArticle(Cursor cursor, int position)
  {
    cursor.moveToPosition(position);
    NewsDetail article = new NewsDetail();
    article.setTopicId(cursor.getInt(cursor.getColumnIndex("TopicID")));
    article.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
    article.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
    article.setAuditorName(cursor.getString(cursor.getColumnIndex("AuditorName")));
    article.setSummary(cursor.getString(cursor.getColumnIndex("AutoSummary")));
    article.setLangsParentCate(cursor.getInt(cursor.getColumnIndex("LangsParentCate")));
    article.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LastUpdateTime")));
    article.setLangsCate(cursor.getInt(cursor.getColumnIndex("LangsCate")));
    article.setIconUrl(cursor.getString(cursor.getColumnIndex("IconUrl")));
    article.setAppList(cursor.getString(cursor.getColumnIndex("AppList")));
    article.setContentId(cursor.getLong(cursor.getColumnIndex("ContentID")));
    return article;
  }

  /**
   * Uses the same key-to-setter pairing as cursorToArticle. A missing or non-coercible key throws
   * JSONException, so one absent field fails the whole item.
   */
  public static NewsDetail jsonToArticle(JSONObject json) throws JSONException
  {
    NewsDetail article = new NewsDetail();
    article.setTopicId(json.getInt("TopicID"));
    article.setTags(json.getString("Tags"));
    article.setTitle(json.getString("Title"));
    article.setAuditorName(json.getString("AuditorName"));
    article.setSummary(json.getString("AutoSummary"));
    article.setLangsParentCate(json.getInt("LangsParentCate"));
    article.setLastUpdateTime(json.getString("LastUpdateTime"));
    article.setLangsCate(json.getInt("LangsCate"));
    article.setIconUrl(json.getString("IconUrl"));
    article.setAppList(json.getString("AppList"));
    article.setContentId(json.getLong("ContentID"));
    return article;
  }

  /**
   * POSTs form as the form body and returns the response body as a string. The connect
   * timeout is 15 s and the read timeout is 30 s. Any IOException propagates to the caller,
   * including the one getInputStream throws on an error status.
   */
  public static String postForm(String url, String form)
    throws IOException
  {
    URL localURL = new URL(url);
    HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
    // All request settings must come before connect(), because they cannot be changed once
    // connected.
    localHttpURLConnection.setDoOutput(true);
    localHttpURLConnection.setDoInput(true);
    localHttpURLConnection.setConnectTimeout(15000);
    localHttpURLConnection.setReadTimeout(30000);
    localHttpURLConnection.setRequestMethod("POST");
    localHttpURLConnection.setUseCaches(false);
    localHttpURLConnection.setInstanceFollowRedirects(true);
    localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    localHttpURLConnection.connect();
    // writeBytes keeps only the low byte of each char, so the body must already be URL-encoded
    // ASCII.
    DataOutputStream localDataOutputStream = new DataOutputStream(localHttpURLConnection.getOutputStream());
    localDataOutputStream.writeBytes(form);
    localDataOutputStream.flush();
    localDataOutputStream.close();
    InputStream localInputStream = localHttpURLConnection.getInputStream();
    // Decodes with the platform default charset.
    String response = new String(MediaUtils.readAllBytes(localInputStream));
    localHttpURLConnection.disconnect();
    return response;
  }

  /**
   * Returns false when no network is active; otherwise returns whatever the active network
   * reports.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
    if (localNetworkInfo != null)
    {
        return localNetworkInfo.isAvailable();
    }
    else
    {
        return false;
    }
  }

  /**
   * The positive button finishes context, so context must be an Activity. The negative
   * button only dismisses the dialog.
   */
  public static void showQuitDialog(Context context)
  {
    new AlertDialog.Builder(context).setMessage(R.string.sureToQuit).setPositiveButton(R.string.Confirm, new FinishOnClickListener(context)).setNegativeButton(R.string.Cancel, null).show();
  }
}
