/*
 * Ties the activity's progress bar to page loading, shown on start and hidden on finish, and sends
 * every link the page follows to an outside VIEW activity instead of loading it in the WebView.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * 能用系统浏览器显示链接地址的WebView的类
 */
final class HeadNewsWebViewClient extends WebViewClient
{
	final HeadNewsShowActivity activity;

	HeadNewsWebViewClient(HeadNewsShowActivity parent)
	{
		activity = parent;
	}

	// 在页面载入结束后隐藏正在加载提示
	public final void onPageFinished(WebView webview, String s)
	{
		super.onPageFinished(webview, s);
		activity.progressBar.setVisibility(View.GONE);
	}

	// 在页面开始载入时显示正在加载提示
	public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
	{
		super.onPageStarted(webview, s, bitmap);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	// 利用系统浏览器显示Web页面
	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		try
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e("error", e.toString());
		}
		// Returning true keeps the WebView from loading the link even when starting the activity
		// failed.
		return true;
	}
}
