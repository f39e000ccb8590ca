/*
 * Shows a single news item picked by the "ContentID" extra. NewsDetailTask loads the item into a
 * JavaScript-enabled WebView, and a PlayerControlView reports to an AudioPlayerHandler. newsItem,
 * audioPlayer, audioTask and callListener are never assigned in this class. A once-a-second
 * RefreshTimerTask on the shared Timer is cancelled in onPause and recreated in onResume only if
 * one had been running, with needRefresh carrying that fact between the two. onDestroy cancels the
 * Timer, unregisters any call listener, releases the player and cancels tasks that are still
 * running.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.controls.PlayerControlView;
import com.news.dispatch.RefreshTimerTask;
import com.news.model.AudioPlayer;
import com.news.model.VocabEntry;

import java.util.Timer;

public class HeadNewsShowActivity extends Activity {
	Handler handler;
	WebView webView;
	Resources resources;
	ProgressBar progressBar;
	TextView statusText;
	Timer timer;
	private Button titleButton;
	AudioPlayer audioPlayer;
	LinearLayout playerLayout;
	PlayerControlView controlView;
	/**
	 * The share menu item and its handler both depend on this being non-null.
	 */
	VocabEntry newsItem = null;
	TelephonyManager telephonyManager = null;
	PhoneStateListener callListener = null;
	HeadNewsAudioDownloadTask audioTask = null;
	NewsDetailTask detailTask = null;
	RefreshTimerTask refreshTask = null;
	boolean pausedByCall = false;
	/**
	 * Set only when onPause stops a running refresh task, so onResume knows to start a new one.
	 */
	boolean needRefresh = false;
	
	
	/**
	 * 消息处理器初始化
	 */
	public void handlerProcessing() {
		this.handler = new AudioPlayerHandler(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏Window标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置页面的View
		setContentView(R.layout.news_content);
		
		resources = getResources();
		// 获取电话服务
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 计时器实例化
		timer = new Timer();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getLong returns 0 when ContentID is missing, so the task would then be asked for id "0".
		long newsID = bundle.getLong("ContentID");
		String title = bundle.getString("from"); 
		
		// 消息处理器初始化
		handlerProcessing();
		
		// 关闭当前页面的点击事件
		titleButton = (Button) findViewById(R.id.title_button);
		titleButton.setText(title);
		titleButton.setOnClickListener(new CloseActivityListener(this));
		
		// 隐藏上翻页按钮
		View prevButton = findViewById(R.id.prev_button);
		// This screen shows one item only, so both paging buttons are hidden.
		prevButton.setVisibility(View.GONE);
		// 隐藏下翻页按钮
		View nextButton = findViewById(R.id.next_button);
		nextButton.setVisibility(View.GONE);
		
		// 进度条的ProgressBar布局
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// 布局
		playerLayout = (LinearLayout) findViewById(R.id.layer);
		// 标题
		statusText = (TextView) findViewById(R.id.content_title);
		// 控制播放条
		controlView = new PlayerControlView(HeadNewsShowActivity.this , handler);
		// The control view is built after handlerProcessing, so it receives the already created
		// handler.
		playerLayout.addView(controlView);
		
		// 获取内容显示的WebView
		webView = (WebView) findViewById(R.id.content_webview);
		// 加入JavaScript接口
		// (not before 4.2: there page script reaches any added object by reflection)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Pages loaded into the WebView can call this activity's exposed methods through the
			// name javatojs.
			webView.addJavascriptInterface(HeadNewsShowActivity.this, "javatojs");
		}
		// 设置webView的参数
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		webSettings.setNeedInitialFocus(false); 
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认使用缓存
		// 设置WebViewClient
		webView.setWebViewClient(new HeadNewsWebViewClient(this));
		
		// 加载并显示内容
		detailTask = new NewsDetailTask(this);
		// The id is passed as a decimal string; for example, 1234L becomes "1234".
		detailTask.execute(new String[] {Long.toString(newsID)});
	}

	/**
	 * A cancelled Timer can take no further tasks, so cancelling it also drops any scheduled
	 * RefreshTimerTask for good.
	 */
	@Override
	protected void onDestroy() {
		// 定时器销毁
		timer.cancel();
		// stop listening for calls
		if (callListener != null) {
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		}
		// 释放播放用的AudioPlayer对象
		if (audioPlayer != null) {
			audioPlayer.release();
		}

		// Only tasks still running are cancelled; cancel(true) may interrupt the worker thread.
		// Pending or finished tasks are left alone.
		if (audioTask != null && audioTask.getStatus() == AsyncTask.Status.RUNNING) {
			audioTask.cancel(true);
			audioTask = null;
			Log.i("====", "datFree-----------");
		}
		if (detailTask != null && detailTask.getStatus() == AsyncTask.Status.RUNNING) {
			detailTask.cancel(true);
			detailTask = null;
			Log.i("====", "gctFree-----------");
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// The share item is added only once newsItem is set, which keeps the newsItem reads in
		// onOptionsItemSelected from reaching null.
		if (newsItem!= null) {
			menu.add(0, 0, 0, R.string.share).setIcon(android.R.drawable.ic_menu_share); //分享
		}
		return super.onPrepareOptionsMenu(menu);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(Intent.ACTION_SEND);
			String title = newsItem.getTitle();
			long contentId = newsItem.getContentId();
			intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_text)
					.replace("#title#", title).replace("#contentID#", Long.toString(contentId)));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, resources.getString(R.string.share_title)));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("====", "pause-----------");
		// 时间定时器先取消
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
			// Only a task that was actually running sets the flag, so resuming never starts a
			// timer that had not been started before.
			needRefresh = true;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("====", "resume-----------");
		// 需要显示数据
		if (needRefresh) {
			needRefresh = false;
			// 进度显示定时器启动
			refreshTask = new RefreshTimerTask(handler);
			// Runs immediately and then every 1000 ms at a fixed rate. A new RefreshTimerTask is
			// needed because a cancelled TimerTask cannot be scheduled again.
			timer.scheduleAtFixedRate(refreshTask, 0, 1000);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("====", "restart-----------");
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("====", "stop-----------");
	}

}
