/*
 * Lists the latest news. onCreate fetches it once with LoadNewsTask when the network is up, and
 * the refresh button, the refresh menu item and the list's load-more listener all receive this
 * activity. parseNewsList converts a JSON array into a list of articles built by
 * NewsHelper.jsonToArticle. Back always opens the quit dialog instead of closing the screen.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.news.controls.PullToRefreshListView;
import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LatestActivity extends Activity{
	ProgressBar progressBar;
	ImageButton refreshButton;
	List newsList = null;
	PullToRefreshListView listView;
	NewsListAdapter adapter;
	Resources resources;
	Handler handler;

	/**
	 * 解析新闻列表的JSON数据
	 */
	static List parseNewsList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List list = new ArrayList();
		int length = array.length();
		for (int i = 0; i < length; i++) {
			list.add(NewsHelper.jsonToArticle(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 载入新闻数据
	 */
	final void loadData() {
		// With no network, only a toast is shown.
		if (NewsHelper.isNetworkAvailable(LatestActivity.this)) {
			LoadNewsTask task = new LoadNewsTask(this);
			// The task gets two strings: a fixed date string and the current timestamp.
			task.execute(new String[] {"2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		} else {
			Toast.makeText(LatestActivity.this, R.string.network_disconnected, 1000).show();
		}
	}
	
	/**
	 * 消息处理器初始化
	 */
	public void handlerProcessing() {
		this.handler = new LatestOpenHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest);
		resources = this.getResources();
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_latest);
		refreshButton = (ImageButton) findViewById(R.id.refreshBtn);
		refreshButton.setOnClickListener(new LatestRefreshClickListener(this));
		// 带上拉刷新的
		listView = (PullToRefreshListView) findViewById(R.id.refreshable_list_latest);
		// 消息处理器初始化
		handlerProcessing();
		// 加载更多的监听
		listView.setOnRefreshOldListener(new LatestLoadMoreListener(this));
		// 未加载时先下载一次
		if (NewsHelper.isNetworkAvailable(LatestActivity.this)) {
			LoadNewsTask task = new LoadNewsTask(this);
			task.execute(new String[] {"2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		} else {
			Toast.makeText(LatestActivity.this, R.string.network_disconnected, 1000).show();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is inflated once, so the refresh item is always present.
		inflater.inflate(R.menu.refresh_latest, menu);
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed; closing the app is left to the quit dialog.
			NewsHelper.showQuitDialog(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh_latest:
			loadData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
