/*
 * Loads the latest news for a time range in the background and puts it into the activity's list.
 * doInBackground takes two strings, a begin and an end time, posts them with fixed language and
 * count values, and parses the reply with LatestActivity.parseNewsList. Back on the UI thread it
 * hides the progress bar, restores the refresh button, and then either installs a new
 * NewsListAdapter or shows a toast.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class LoadNewsTask extends AsyncTask{

	final LatestActivity activity;
	
	public LoadNewsTask(LatestActivity activity)
	{
		this.activity = activity;
	}

	private List fetchNews(String[] dates)
	{
		// Stays null on any failure, which onPostExecute reports as an unavailable network.
		List newsList = null;
		String nowdate = dates[0];
		String newdate = dates[1];
		try
		{
		    String url = "http://www.newsapi.example/api/api_IOSNews.asmx/GetListByTime";
		    StringBuilder params = new StringBuilder();
		    params.append("langs=en");
		    params.append("&count=20");
		    params.append("&beginTime=");
		    // Both times are URL-encoded, so "a b:c" becomes "a+b%3Ac".
		    params.append(URLEncoder.encode(nowdate,"UTF-8"));
		    params.append("&endTime=");
		    params.append(URLEncoder.encode(newdate,"UTF-8"));
		    try
		     {
		        String response = NewsHelper.postForm(url,params.toString());
		        newsList = LatestActivity.parseNewsList(response);
		      }
		      catch (JSONException err)
		      {
		        Log.e("error", err.toString());
		      }
		      catch (Exception err)
		      {
		        Log.e("error", err.toString());
		      }
		   }
		    catch (Exception err)
		    {
		        Log.e("error", err.toString());
		     }
		    return newsList;
		}
	  
	@Override
	protected final Object doInBackground(Object[] params)
	  {
		    // execute must be given the begin and end time as strings, in that order.
		    return fetchNews((String[])params);
	  }

	@Override
	protected final void onPostExecute(Object result)
	{
		    List newsList = (List)result;
		    this.activity.progressBar.setVisibility(View.GONE);
		    this.activity.refreshButton.setVisibility(View.VISIBLE);
		    if (newsList != null)
		    {
		      int size = newsList.size();
		      // An empty reply keeps the current list and adapter and only shows the no-data
		      // toast.
		      if (size > 0)
		      {
		        // The items are copied into a new list, so the activity does not share the
		        // parser's list.
		        this.activity.newsList = new ArrayList();
		        for (int index = 0; index < size; index++)
		        	this.activity.newsList.add(newsList.get(index));
		        // A new adapter is built on each successful load instead of updating the old one.
		        this.activity.adapter = new NewsListAdapter(this.activity, this.activity.newsList, this.activity.listView,this.activity.handler);
		        this.activity.listView.setAdapter(this.activity.adapter);
		        this.activity.listView.setVisibility(View.VISIBLE);
		      }
		      else
		      {
		        Toast.makeText(this.activity, R.string.noAvailableData, 1000).show();
		      }
		    }
		    else
		    {
		      Toast.makeText(this.activity, R.string.NetWorkUnavailable, 1000).show();
		    }
	  }

	@Override
	protected final void onPreExecute()
	{
		    // Runs on the UI thread before the fetch, so the refresh button cannot start a second
		    // load meanwhile.
		    this.activity.progressBar.setVisibility(View.VISIBLE);
		    this.activity.refreshButton.setVisibility(View.GONE);
	}
}
