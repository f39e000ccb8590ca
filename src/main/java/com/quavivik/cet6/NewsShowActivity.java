/*
 * Shows one news item at a time from a serializable list passed in the starting intent, starting
 * at the "position" extra; the previous and next buttons get listeners that receive this activity.
 * loadNewsItem is the single way to show the item at position: it hides the player, releases any
 * AudioPlayer, cancels running tasks, then starts a NewsContentTask for that item's content id. A
 * PlayerControlView reports to a NewsAudioHandler. A once-a-second RefreshTimerTask is cancelled
 * in onPause and recreated in onResume if one had been running. onDestroy cancels the Timer,
 * unregisters any call listener, releases the player and cancels tasks still running.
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
import android.widget.Toast;

import com.news.controls.PlayerControlView;
import com.news.dispatch.RefreshTimerTask;
import com.news.model.AudioPlayer;
import com.news.model.NewsDetail;
import com.news.model.VocabEntry;

import java.util.List;
import java.util.Timer;

public class NewsShowActivity extends Activity {
	Handler handler;
	WebView webView;
	Resources resources;
	ProgressBar progressBar;
	TextView statusText;
	Timer timer;
	/**
	 * Set once from the list size. position indexes newsList, so it must stay between 0 and
	 * totalCount minus 1.
	 */
	int totalCount;
	int position;
	private Button prevButton;
	private Button nextButton;
	private Button titleButton;
	AudioPlayer audioPlayer;
	LinearLayout playerLayout;
	PlayerControlView controlView;
	/**
	 * Never assigned in this class, so the share item stays hidden until other code sets it.
	 */
	VocabEntry currentItem = null;
	private List newsList = null;
	TelephonyManager telephonyManager = null;
	PhoneStateListener callListener = null;
	AudioDownloadTask audioTask = null;
	private NewsContentTask detailTask = null;
	RefreshTimerTask refreshTask = null;
	boolean pausedByCall = false;
	boolean needRefresh = false;
	
	/**
	 * 加载新闻的一条记录
	 */
	final void loadNewsItem() {
		
		// 隐藏布局
		playerLayout.setVisibility(View.GONE);
	
		// 等待加载新闻
		statusText.setVisibility(View.GONE);
		statusText.setText(R.string.news_loading);
		// position is zero-based and the toast is one-based; position 0 in a list of 5 shows
		// "1/5".
		Toast.makeText(this, (position + 1) + "/" + totalCount, 1000).show();
		// The previous item's player is released and dropped so its audio never carries over, and
		// so onDestroy does not release it a second time.
		if (audioPlayer != null){
			audioPlayer.release();
			audioPlayer = null;
		}
		// Only a download still running is cancelled; a finished task just stays referenced until
		// it is replaced.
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
		// A new task is created for each item, because an AsyncTask can be executed only once.
		detailTask = new NewsContentTask(NewsShowActivity.this);
		// Every element must be a NewsDetail, or the cast throws ClassCastException; a position
		// outside the list throws IndexOutOfBoundsException.
		detailTask.execute(new String[] {Long.toString(((NewsDetail) newsList.get(position)).getContentId())});
	}
	
	/**
	 * 消息处理器初始化
	 */
	public void handlerProcessing() {
		this.handler = new NewsAudioHandler(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏Window的标题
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
		// getInt returns 0 when position is missing, which opens the first item.
		this.position = bundle.getInt("position");
		String title = bundle.getString("from");
		// The starting intent must carry newslist, because the size call below reads it at once.
		this.newsList = (List) bundle.getSerializable("newslist");
		this.totalCount = newsList.size(); // 总计数
		
		// 消息处理器初始化
		handlerProcessing();

		// 关闭当前页面的点击事件
		titleButton = (Button) findViewById(R.id.title_button);		
		titleButton.setText(title);
		titleButton.setOnClickListener(new NewsShowCloseListener(this));
		// 上翻页按钮的点击事件
		prevButton = (Button) findViewById(R.id.prev_button);
		prevButton.setOnClickListener(new PreviousPageListener(this));
		// 下翻页按钮的点击事件
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new NextPageListener(this));
		// 进度条的ProgressBar布局
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// 布局
		playerLayout = (LinearLayout) findViewById(R.id.layer);
		// 标题
		statusText = (TextView) findViewById(R.id.content_title);
		// 控制播放条
		controlView = new PlayerControlView(NewsShowActivity.this,handler);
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
			webView.addJavascriptInterface(NewsShowActivity.this, "javatojs");
		}
		// 设置webView的参数
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		webSettings.setNeedInitialFocus(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认使用缓存
		// 设置WebViewClient
		webView.setWebViewClient(new NewsWebViewClient(this));
		// 加载并显示内容
		loadNewsItem();
	}

	@Override
	protected void onDestroy() {
		// 定时器销毁
		timer.cancel();
		// stop listening for calls
		if (callListener != null) {
			// LISTEN_NONE stops call-state callbacks from reaching the destroyed activity.
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		}
		// 释放播放用的AudioPlayer对象
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		// Only tasks still running are cancelled; cancel(true) may interrupt the worker thread.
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
		// Adding share only when currentItem is set keeps the currentItem reads in
		// onOptionsItemSelected from reaching null.
		if (currentItem != null) {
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
			String title = currentItem.getTitle();
			long contentId = currentItem.getContentId();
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
			// Set only when a running task was stopped, so onResume starts a new timer task only
			// in that case.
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
			// Runs immediately and then every 1000 ms at a fixed rate; a cancelled TimerTask
			// cannot be rescheduled, so a fresh one is made each time.
			timer.scheduleAtFixedRate(refreshTask,	0,1000);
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
