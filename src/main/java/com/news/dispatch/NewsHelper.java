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
   * Precondition: paramInt is a valid row of paramCursor. Columns map to setters exactly as in
   * jsonToArticle, so a change to one mapping must be made in both. getColumnIndex gives -1 for a
   * missing column, and the getter after it then fails.
   */
  public static NewsDetail cursorToArticle(Cursor paramCursor, int paramInt)
  {
    paramCursor.moveToPosition(paramInt);
    NewsDetail localNewsDetail = new NewsDetail();
    localNewsDetail.setTopicId(paramCursor.getInt(paramCursor.getColumnIndex("TopicID")));
    localNewsDetail.setTags(paramCursor.getString(paramCursor.getColumnIndex("Tags")));
    localNewsDetail.setTitle(paramCursor.getString(paramCursor.getColumnIndex("Title")));
    localNewsDetail.setAuditorName(paramCursor.getString(paramCursor.getColumnIndex("AuditorName")));
    localNewsDetail.setSummary(paramCursor.getString(paramCursor.getColumnIndex("AutoSummary")));
    localNewsDetail.setLangsParentCate(paramCursor.getInt(paramCursor.getColumnIndex("LangsParentCate")));
    localNewsDetail.setLastUpdateTime(paramCursor.getString(paramCursor.getColumnIndex("LastUpdateTime")));
    localNewsDetail.setLangsCate(paramCursor.getInt(paramCursor.getColumnIndex("LangsCate")));
    localNewsDetail.setIconUrl(paramCursor.getString(paramCursor.getColumnIndex("IconUrl")));
    localNewsDetail.setAppList(paramCursor.getString(paramCursor.getColumnIndex("AppList")));
    localNewsDetail.setContentId(paramCursor.getLong(paramCursor.getColumnIndex("ContentID")));
    return localNewsDetail;
  }

  /**
   * Uses the same key-to-setter pairing as cursorToArticle. A missing or non-coercible key throws
   * JSONException, so one absent field fails the whole item.
   */
  public static NewsDetail jsonToArticle(JSONObject paramJSONObject) throws JSONException
  {
    NewsDetail localNewsDetail = new NewsDetail();
    localNewsDetail.setTopicId(paramJSONObject.getInt("TopicID"));
    localNewsDetail.setTags(paramJSONObject.getString("Tags"));
    localNewsDetail.setTitle(paramJSONObject.getString("Title"));
    localNewsDetail.setAuditorName(paramJSONObject.getString("AuditorName"));
    localNewsDetail.setSummary(paramJSONObject.getString("AutoSummary"));
    localNewsDetail.setLangsParentCate(paramJSONObject.getInt("LangsParentCate"));
    localNewsDetail.setLastUpdateTime(paramJSONObject.getString("LastUpdateTime"));
    localNewsDetail.setLangsCate(paramJSONObject.getInt("LangsCate"));
    localNewsDetail.setIconUrl(paramJSONObject.getString("IconUrl"));
    localNewsDetail.setAppList(paramJSONObject.getString("AppList"));
    localNewsDetail.setContentId(paramJSONObject.getLong("ContentID"));
    return localNewsDetail;
  }

  /**
   * POSTs paramString2 as the form body and returns the response body as a string. The connect
   * timeout is 15 s and the read timeout is 30 s. Any IOException propagates to the caller,
   * including the one getInputStream throws on an error status.
   */
  public static String postForm(String paramString1, String paramString2)
    throws IOException
  {
    URL localURL = new URL(paramString1);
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
    localDataOutputStream.writeBytes(paramString2);
    localDataOutputStream.flush();
    localDataOutputStream.close();
    InputStream localInputStream = localHttpURLConnection.getInputStream();
    // Decodes with the platform default charset.
    String str = new String(MediaUtils.readAllBytes(localInputStream));
    localHttpURLConnection.disconnect();
    return str;
  }

  /**
   * Returns false when no network is active; otherwise returns whatever the active network
   * reports.
   */
  public static boolean isNetworkAvailable(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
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
   * The positive button finishes paramContext, so paramContext must be an Activity. The negative
   * button only dismisses the dialog.
   */
  public static void showQuitDialog(Context paramContext)
  {
    new AlertDialog.Builder(paramContext).setMessage(R.string.sureToQuit).setPositiveButton(R.string.Confirm, new FinishOnClickListener(paramContext)).setNegativeButton(R.string.Cancel, null).show();
  }
}
