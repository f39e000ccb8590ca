/*
 * Topic screen with two views: a grid of topics read from the NewsDao cache or fetched remotely,
 * and an article list for the chosen topic. Async tasks hold this activity and rely on
 * currentTopicId, the handler and the adapters set here. Refresh and back behave according to
 * which view is showing: a visible grid means topics, and a visible topicTitle means an article
 * list is open.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.news.controls.PullToRefreshListView;
import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsDao;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.ThumbnailAdapter;
import com.news.model.NewsDetail;
import com.news.model.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity {
	GridView topicGrid;
	Button topicTitle;
	Resources resources;
	PullToRefreshListView articleListView;		 // 主题文章列表
	// 加载主题
	ProgressBar progressBar;
	ImageButton refreshButton;
	List topics;
	List articles;
	com.news.dispatch.NewsDetailAdapter articleAdapter;
	com.news.dispatch.ThumbnailAdapter topicAdapter;
	Handler handler;
	/**
	 * Topic whose articles loadArticles requests; stays 0 until something else sets it.
	 */
	int currentTopicId = 0;
	/**
	 * Static, so one instance is shared by all ThemeActivity objects and replaced by each
	 * onCreate.
	 */
	static NewsDao dbHelper;
	
	// 解析json为文章
	static NewsDetail parseArticle(JSONObject object) throws JSONException {
		// getInt, getString and getLong throw JSONException when a key is missing or has the wrong
		// type, so one bad field rejects the whole article.
		NewsDetail article = new NewsDetail();
		article.setTopicId(object.getInt("TopicID"));
		article.setTags(object.getString("Tags"));
		article.setTitle(object.getString("Title"));
		article.setAuditorName(object.getString("AuditorName"));
		article.setSummary(object.getString("AutoSummary"));
		article.setLangsParentCate(object.getInt("LangsParentCate"));
		article.setLastUpdateTime(object.getString("LastUpdateTime"));
		article.setLangsCate(object.getInt("LangsCate"));
		article.setAppList(object.getString("AppList"));
		article.setContentId(object.getLong("ContentID"));
		return article;
	}
	
	// 加载主题文章列表
	final void loadArticles() {
		if(com.news.dispatch.NewsHelper.isNetworkAvailable(this)) {			
			// Parameters are the fixed start time, the current timestamp and the topic ID as text,
			// e.g. "0" before any topic is chosen.
			new TopicArticlesTask(this).execute(new String[] {"2009-08-01 08:10:20", MediaUtils.currentTimestamp(), Integer.toString(currentTopicId)});
		}else {
			Toast.makeText(this, R.string.net_not_available, 1000).show();
		}
	}
	
	// 获取全部的主题grid
	private void fetchAllThemes() {
		if(com.news.dispatch.NewsHelper.isNetworkAvailable(this)) {
			new TopicsFetchTask(this).execute(new Void[0]);
		}else {
			Toast.makeText(this, R.string.net_not_available, 1000).show();
		}
	}
	
	// 强制刷新
	final void refresh() {
		// isShown also requires every ancestor to be visible, so the grid counts only when it is
		// really on screen; otherwise the current topic's articles are reloaded.
		if(topicGrid.isShown()) {
			fetchAllThemes();
		}else {
			loadArticles();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_layout);
		resources = getResources();
		dbHelper = new NewsDao(this);
		dbHelper.openDatabase();
		progressBar = (ProgressBar)findViewById(R.id.theme_progress);
		refreshButton = (ImageButton)findViewById(R.id.theme_back);
		refreshButton.setOnClickListener(new ThemeRetryListener(this));
		topicGrid = (GridView)findViewById(R.id.theme_grid);
		topicGrid.setOnItemClickListener(new ThemeItemClickListener(this));
		articleListView = (PullToRefreshListView)findViewById(R.id.theme_list);
		topicTitle = (Button)findViewById(R.id.theme_more);
		topicTitle.setOnClickListener(new ThemeDismissListener(this));
		// Sets the handler before setThemeGrid starts the first load.
		handlerProcessing();
		
		articleListView.setOnRefreshOldListener(new ThemeLoadMoreListener(this));
		setThemeGrid();		
	}
	
	public void handlerProcessing() {
		handler = new ThemeMessageHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		dbHelper.closeDatabase();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 屏蔽BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While an article list is open, back acts like tapping topicTitle and its listener;
			// otherwise the quit dialog is shown. Either way back is consumed.
			if(topicTitle.getVisibility() == View.VISIBLE) {
				topicTitle.performClick();
			} else {
				NewsHelper.showQuitDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.theme, menu);
		return true;
	}

	// Catch the menu tap events
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.theme_refresh:{
				refresh();
				break;
			}
			default:{
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void setThemeGrid() {
		Cursor cursor = dbHelper.queryTopics();
		startManagingCursor(cursor);
		if(cursor.getCount() == 0) {
			fetchAllThemes();
		}else {
			topics = new ArrayList();
			int count = cursor.getCount();
			// Caps the grid at 24 topics; with more rows a "more" cell with topic ID -1 is added,
			// e.g. 30 rows give 24 topics plus that cell.
			int maxCount = count > 24 ? 24 : count;
			for(int i = 0; i < maxCount; i++) {
				// Rows are read by position and columns by name.
				cursor.moveToPosition(i);
				ThumbnailItem theme = new ThumbnailItem();
				theme.setTopicId(cursor.getInt(cursor.getColumnIndex("TopicID")));
				theme.setTitle(cursor.getString(cursor.getColumnIndex("TopicTitle")));
				theme.setImageUrl(cursor.getString(cursor.getColumnIndex("IconUrl")));
				// IsActive is stored as an integer; only 1 counts as active.
				theme.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) == 1);
				theme.setDateAdded(cursor.getString(cursor.getColumnIndex("DateAdded")));
				theme.setArticleCount(cursor.getInt(cursor.getColumnIndex("ArticleCount")));
				theme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
				theme.setLangs(cursor.getString(cursor.getColumnIndex("Langs")));
				theme.setAlias(cursor.getString(cursor.getColumnIndex("Alias")));
				topics.add(theme);
			}
			if(count > 24) {
				ThumbnailItem theme = new ThumbnailItem();
				theme.setTitle(resources.getString(R.string.topic_more));
				theme.setTopicId(-1);
				topics.add(theme);
			}
			topicAdapter = new ThumbnailAdapter(ThemeActivity.this, topics, topicGrid);
			topicGrid.setAdapter(topicAdapter);
			topicGrid.setVisibility(View.VISIBLE);
		}
	}
}
