/*
 * Ties the article WebView's page loads to the activity's progress bar. Every link the user
 * follows is handed to an external ACTION_VIEW activity instead of loading inside the view.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
	final NewsShowActivity activity;

	NewsWebViewClient(NewsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) { 
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		// Returning true keeps the WebView on the current page even when no app accepts the link;
		// that failure is only logged.
		return true;
	}
}
