/*
 * Sends one usage report on a background thread once started. It builds a form-encoded body from
 * the saved user name and id, the Wi-Fi MAC address and the device model, posts it to a fixed
 * statistics endpoint, and logs both the body and the reply. Exceptions are caught and logged, so
 * the thread ends quietly.
 */
package com.news.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UsageReportThread extends Thread
{
  Context context;

  public UsageReportThread(Context context)
  {
    this.context = context;
  }

  @Override
  public final void run()
  {
    try
    {
      SharedPreferences userPrefs = this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
      String userName = userPrefs.getString("username", null);
      String userId = userPrefs.getString("userid", null);
      // The body always starts with rnd=1; user fields are added only when a name or an id was
      // saved.
      StringBuilder body = new StringBuilder("rnd=1");
      if ((userName != null) || (userId != null))
      {
        body.append("&user=");
        try
        {
          // For a saved name "a b", this appends "a+b".
          String encodedName = URLEncoder.encode(userName, "UTF-8");
          body.append(encodedName);
        }
        catch (UnsupportedEncodingException encodingException)
        {
          encodingException.printStackTrace();
          // The one-argument encode uses the platform's default charset.
          body.append(URLEncoder.encode(userName));
        }
        body.append("&userid=");
        // The id is appended as stored, without encoding.
        body.append(userId);
      }
      body.append("&mac=");
      String macAddress = ((WifiManager)this.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
      body.append(macAddress).append("&phonename=");
      String phoneName = URLEncoder.encode(Build.MODEL);
      // A finished body looks like
      // rnd=1&user=a+b&userid=42&mac=...&phonename=...&ostype=1&apptype=23.
      body.append(phoneName).append("&ostype=1").append("&apptype=23");
      String postData = body.toString();
      Log.i("postLog=========", postData);
      try
      {
        URL url = new URL("http://stats.newsapi.example/app/api/client_Utility.ashx?");
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.connect();
        OutputStream outputStream = connection.getOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        // writeBytes sends the low eight bits of each char.
        dataOutputStream.writeBytes(postData);
        dataOutputStream.flush();
        dataOutputStream.close();
        // Getting the input stream waits for the server's reply; the whole reply is then read into
        // memory.
        InputStream inputStream = connection.getInputStream();
        byte[] responseBytes = MediaUtils.readAllBytes(inputStream);
        String response = new String(responseBytes);
        Log.i("postLog=========", "value=" + response);
        connection.disconnect();
        return;
      }
      catch (Exception requestException)
      {
        requestException.printStackTrace();
        // A failed request is only printed; the outer catch covers errors while building the body,
        // such as a missing Wi-Fi service.
        return;
      }
    }
    catch (Exception exception)
    {
      Log.e("error", exception.toString());
    }
  }
}
