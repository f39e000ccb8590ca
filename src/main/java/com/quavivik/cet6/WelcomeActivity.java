/*
 * Splash screen: it starts a usage report thread, then runs UpdateCheckTask when online, or when
 * offline posts WelcomeContinueRunnable to run after 5 seconds. startMainTab opens MainTabActivity
 * and finishes this screen.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.UsageReportThread;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WelcomeActivity extends Activity {
	
	// 进入主界面
	static void startMainTab(WelcomeActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainTabActivity.class);
		activity.startActivity(intent);
		// Finishing here keeps the splash off the back stack, so back from the main tabs does not
		// return to it.
		activity.finish();
	}
	
	/**
	 * POST 请求 url，返回响应内容
	 * @throws IOException 
	 */
	public String getDataFromNetwork(String str_url,String args)throws IOException{
		
		URL url = new URL(str_url);
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		
		// Output must be enabled before connect for the body to be written; timeouts are 3 s to
		// connect and 5 s per read, and either one ends in an IOException.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(5000);
		
		connection.setRequestMethod("POST");
		connection.setUseCaches (false);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");		
		
		connection.connect();
		DataOutputStream out = new DataOutputStream (connection.getOutputStream());
		// writeBytes sends only the low byte of each char, so args must already be form-encoded
		// ASCII.
		out.writeBytes(args);
		out.flush();
		out.close(); 
		
		InputStream is = connection.getInputStream();
		byte[] res = MediaUtils.readAllBytes(is);
		// Decoded with the platform default charset.
		String result = new String(res);
		//取消连接，释放资源
		connection.disconnect();
		return result;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		new UsageReportThread(this).start();
		
		if (NewsHelper.isNetworkAvailable(this)) { // 检测有网络
			new UpdateCheckTask(this).execute(new Void[0]);
		}else {
			Handler handler1 = new Handler();
			handler1.postDelayed(new WelcomeContinueRunnable(this), 5000);
		}
	}
	
}
