/*
 * Main news screen with a tab bar of categories: code 1000 is the top list with a random header
 * picture, and 1001 to 1005 each map to a server tag or category ID. Each list is shown from the
 * local NewsDao cache first and fetched remotely when the cache is empty or a refresh is asked
 * for, through async tasks that hold this activity. Per-category boolean flags, set by the
 * on...Loaded callbacks, limit automatic fetches to one per category, while refreshList ignores
 * them. The handler must exist before any list adapter is built, and the database stays open from
 * onCreate to onDestroy.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.news.dispatch.AdDatePrefs;
import com.news.dispatch.DateUtils;
import com.news.dispatch.FileImageLoader;
import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsDao;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;
import com.news.controls.PullToRefreshListView;
import com.news.model.NewsDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommendActivity extends Activity {
	/**
	 * Selected tab code: 1000 is the top list, 1001 to 1005 the other tabs; refreshList,
	 * refreshOtherList and setOtherList all branch on it, and other values start no fetch.
	 */
	int category = 1000;
	RadioGroup toolbarGroup;
	RadioButton tabTop;
	RadioButton tabOne;
	RadioButton tabTwo;
	RadioButton tabThree;
	RadioButton tabFour;
	RadioButton tabFive;
	NewsDao dbHelper;
	PullToRefreshListView topListView;	// 置顶 listview
	PullToRefreshListView otherListView;	// 其他分类 listview
	com.news.dispatch.NewsListAdapter topAdapter;
	com.news.dispatch.NewsListAdapter otherAdapter;
	/**
	 * Items bound to topAdapter and otherAdapter; rebuilt from a fresh cursor on every setTopList
	 * or setOtherList call.
	 */
	List topItems = null;
	List otherItems = null;
	ProgressBar progressBar;
	ImageButton refreshButton;	// 刷新按钮
	// 浮动图片
	ImageView sideImage; // 滑动图片
	int imageWidth;// 图片框宽度
	int slideOffset = 0; // 图片滑过距离
	TranslateAnimation slideAnimation;// 平移动画
	// 头部
	ImageView headerImage;
	private TextView headerTitle;
	// 广告
	public static com.news.dispatch.AdBanner adBanner;
	public RelativeLayout adLayout;
	
	/**
	 * Each flag is set once its list has been fetched from the server; setHeadList, setTopList and
	 * refreshOtherList skip their automatic fetch while it is true, and nothing shown resets them.
	 */
	boolean headLoaded = false;
	boolean englishTagLoaded = false;
	boolean cate1042Loaded = false;
	boolean cate1048Loaded = false;
	boolean dramaTagLoaded = false;
	boolean cate1044Loaded = false;
	
	// 文章转为数据库记录
	static ContentValues toContentValues(NewsDetail article, int columnId) {
		// Keys are the database column names; columnId tags the row with the tab code it belongs
		// to, and ContentID is stored as a long.
		ContentValues values = new ContentValues();
		values.put("colunm_id", Integer.valueOf(columnId));
		values.put("TopicID", Integer.valueOf(article.getTopicId()));
		values.put("Tags", article.getTags());
		values.put("Title", article.getTitle());
		values.put("AuditorName", article.getAuditorName());
		values.put("AutoSummary", article.getSummary());
		values.put("LangsParentCate", Integer.valueOf(article.getLangsParentCate()));
		values.put("LastUpdateTime", article.getLastUpdateTime());
		values.put("LangsCate", Integer.valueOf(article.getLangsCate()));
		values.put("AppList", article.getAppList());
		values.put("IconUrl", article.getIconUrl());
		values.put("ContentID", Long.valueOf(article.getContentId()));
		return values;
	}
	
	/**
	 * Slides the side image horizontally from forX to toX over 200 ms; slideOffset remembers toX
	 * so the next slide can start where this one ended, and fill-after keeps the image there once
	 * the animation stops.
	 */
	public void floatAnimation(int forX, int toX) {
		slideAnimation = new TranslateAnimation(forX, toX, 0, 0);
		slideOffset = toX;
		slideAnimation.setDuration(200);
		slideAnimation.setFillAfter(true);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		sideImage.startAnimation(slideAnimation);
	}
			
	Resources resources;
	Handler handler;
	// 初始化Handler
	public void handlerProcessing() {	
		// Created here so that list adapters built afterwards receive a non-null handler.
		handler = new NavigationHandler(this);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_layout);
        resources = getResources();
        sideImage = (ImageView)findViewById(R.id.side_anim);
        //屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;
		// One sixth of the screen width, e.g. a 720 px wide screen gives 120 px; the side image
		// spans the full height.
		imageWidth = screenW/6;//初始化图片宽度
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, FrameLayout.LayoutParams.MATCH_PARENT);
		sideImage.setLayoutParams(lp);
		// Read back from the params just set, so it equals the value computed above.
		imageWidth = sideImage.getLayoutParams().width;
		slideOffset = 0;
		// Opened here and closed in onDestroy; every query in this activity relies on it being
		// open.
		dbHelper = new NewsDao(this);
		dbHelper.openDatabase();
		progressBar = (ProgressBar)findViewById(R.id.progress);
		refreshButton = (ImageButton)findViewById(R.id.btn_menu);
		refreshButton.setOnClickListener(new RecommendRetryListener(this));
		topListView = (PullToRefreshListView) findViewById(R.id.news_list_recommend);
		otherListView = (PullToRefreshListView) findViewById(R.id.news_list_other);
		// 头部控件
		LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added as a list header, so it scrolls together with the
		// top list.
		final View headerView = mInflater.inflate(R.layout.news_header_layout, null);
		topListView.addHeaderView(headerView);
		headerImage = (ImageView)headerView.findViewById(R.id.news_header_img);
		headerImage.setOnClickListener(new HeadNewsClickListener(this));
		headerTitle = (TextView)headerView.findViewById(R.id.news_header_title);
		// Must run before setTopList, which passes handler into the adapter it builds.
		handlerProcessing();
		
		topListView.setOnRefreshOldListener(new LoadMoreListener(this));
		otherListView.setOnRefreshOldListener(new RefreshListener(this));
		
		// 导航初始化
		toolbar_radioSet();
		// 加载第一页数据
		setTopList();
		
		// adBanner is only assigned here, after setTopList, which does not touch it.
		adLayout = (RelativeLayout)findViewById(R.id.ad_layout);
		adBanner = new com.news.dispatch.AdBanner(adLayout, RecommendActivity.this);
		otherListView.setOnScrollListener(new ScrollListener(this));
	}
		
	@Override
    protected void onDestroy() {
		// Pairs with openDatabase in onCreate.
		dbHelper.closeDatabase();
		super.onDestroy();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity, menu);
		return true;
	}
	
	// Catch the menu tap events
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_refresh:{
				refreshList();
				break;
			}
			default:{
				break;
			}
		}
		// The refresh item is still passed on to super, whose return value decides whether the
		// event counts as handled.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the quit confirmation, so this key never finishes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	com.news.dispatch.NewsHelper.showQuitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	// 主页显示重新加载
	final void refreshList() {
		// Forced reload that ignores the loaded flags, unlike refreshOtherList: the top tab
		// refetches both header and list, other tabs pass {key type, value, fixed start time,
		// current timestamp} to RecommendCacheNewsTask.
		if(category == 1000) {
			fetchHeadListRemote();
			fetchTopListRemote();
		}else {		// 其它列表，重新加载
			RecommendCacheNewsTask task = new RecommendCacheNewsTask(this);
			if(category == 1001) {
				task.execute(new String[] {"tag", "英语四级答案","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
			}else if(category == 1002) {
				task.execute(new String[] {"cateID", "1042","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
			}else if(category == 1003) {
				task.execute(new String[] {"cateID", "1048","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
			}else if(category == 1004) {
				task.execute(new String[] {"tag", "美剧","2009-08-01 08:10:20",  MediaUtils.currentTimestamp()});
			}else if(category == 1005) {
				task.execute(new String[] {"cateID", "1044","2009-08-01 08:10:20",  MediaUtils.currentTimestamp()});
			}
		}
	}
	
	// 获取置顶（recommend）列表数据
	private void fetchTopListRemote() {
		// Offline only a toast is shown and the cached list stays as it is.
		if(com.news.dispatch.NewsHelper.isNetworkAvailable(this)) {
			new TagListTask(this).execute(new Void[0]);
		}else {
			Toast.makeText(this, R.string.net_not_available, 1000).show();
		}
	}
	
	// 获取头部数据
	private void fetchHeadListRemote() {
		// Offline this does nothing at all, not even a toast, unlike fetchTopListRemote.
		if(com.news.dispatch.NewsHelper.isNetworkAvailable(this)) {	
			new HeadNewsTask(this).execute(new String[] {"2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		}
	}
	
	// 设置“关闭”按钮监听
	public void closeAd(View v) {
		// Stores today as an eight-digit yyyyMMdd string through AdDatePrefs, then hides the
		// banner layout at once.
		AdDatePrefs.setAdDate(DateUtils.formatDate(new Date(), "yyyyMMdd"), this);
		adLayout.setVisibility(View.GONE);
	}
	
	// 随机加载头部图片
	final void showRandomImage() {
		Cursor cursor = dbHelper.queryHeadNews();
		// Managed by the activity, so it is not closed here.
		startManagingCursor(cursor);
		if(cursor.getCount() > 0) {			
			// Picks a random row in 0..count-1: e.g. count 5 gives Math.random()*5 in [0,5), cast
			// down to 0 to 4. An empty cursor leaves the header unchanged.
			cursor.moveToPosition((int)(Math.random()*cursor.getCount()));
			headerTitle.setText(cursor.getString(cursor.getColumnIndex("ImageTitle")));
			String url = cursor.getString(cursor.getColumnIndex("ImageUrl"));
			long key = cursor.getLong(cursor.getColumnIndex("ContentID"));
			// The view tag carries the shown article's ContentID alongside the picture.
			headerImage.setTag(key); // 图片的ContentID
			FileImageLoader loader = new FileImageLoader();
			Drawable defaultIcon = loader.loadImage(url, key, new ImageLoadCallback(this));
			// A null result means no drawable is available yet, so the bundled default header is
			// shown instead.
			if(defaultIcon != null) {
				headerImage.setImageDrawable(defaultIcon);
			}else {
				headerImage.setImageResource(R.drawable.default_header);
			}
		}
	}
	
	// 恢复activity时，随机生成头部图片
	@Override
    protected void onResume() {
    	Log.i("====", "========resume"); 
		super.onResume();
		// Runs on every resume, so the header picture changes each time the screen comes back.
		showRandomImage();
	}
	
	// 刷新非top新闻列表
	public void refreshOtherList() {
		RecommendCacheNewsTask task = new RecommendCacheNewsTask(this);
		// Each branch fetches only while that tab's flag is still false; once it is set, later
		// calls start nothing for that tab. The task object is created even when no branch
		// matches, and is then never executed.
		if(category == 1001  && !englishTagLoaded) {
			task.execute(new String[] {"tag", "英语四级答案","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		}else if(category == 1002  && !cate1042Loaded) {
			task.execute(new String[] {"cateID", "1042","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		}else if(category == 1003  && !cate1048Loaded) {
			task.execute(new String[] {"cateID", "1048","2009-08-01 08:10:20", MediaUtils.currentTimestamp()});
		}else if(category == 1004  && !dramaTagLoaded) {
			task.execute(new String[] {"tag", "美剧","2009-08-01 08:10:20",  MediaUtils.currentTimestamp()});
		}else if(category == 1005  && !cate1044Loaded) {
			task.execute(new String[] {"cateID", "1044","2009-08-01 08:10:20",  MediaUtils.currentTimestamp()});
		}
	}
	
	// 列表已从服务器加载一次
	final void onListLoaded() { headLoaded = true; }
	final void onAnswerListLoaded() { englishTagLoaded = true; }
	final void onCategoryListLoaded() { cate1042Loaded = true; }
	final void onSecondCategoryListLoaded() { cate1048Loaded = true; }
	final void onTagListLoaded() { dramaTagLoaded = true; }
	final void onThirdCategoryListLoaded() { cate1044Loaded = true; }

	// 头部数据未加载时获取
	public void setHeadList() {
		// Header news is requested on every call until headLoaded is set.
		if(!headLoaded) {
			fetchHeadListRemote();
		}
	}
	
	// 设置置顶之外其它分类的listview
	public void setOtherList() {
		// Both lists and the banner are hidden first, so nothing from the previous tab stays
		// visible while the new tab's data loads.
		topListView.setVisibility(View.GONE);
		otherListView.setVisibility(View.GONE);
		adBanner.hideBanner();
		if(category == 1000) {
			setTopList();
		}else {
			// 先取数据库，后台再获取数据
			Cursor cursor = dbHelper.queryRecommend(category);
			startManagingCursor(cursor);
			// Empty cache: the list stays hidden and only the remote fetch runs, which is skipped
			// if this tab is already flagged as loaded.
			if(cursor.getCount() == 0) {
				refreshOtherList();
			}else {
				otherItems = new ArrayList();
				int count = cursor.getCount();
				for(int i = 0; i < count; i++) {
					// cursorToArticle takes the row index, so the loop does not move the cursor
					// itself.
					otherItems.add(NewsHelper.cursorToArticle(cursor, i));
				}
				otherAdapter = new NewsListAdapter(this, otherItems, otherListView, handler);
				otherListView.setAdapter(otherAdapter);
				otherListView.setVisibility(View.VISIBLE);
				adBanner.showBanner();
				// Marks the list's older-items refresh as complete now that cached rows are bound.
				otherListView.onRefreshOldComplete();
				// Cached rows are shown first, then a background fetch updates them when online
				// and the tab is not yet flagged as loaded.
				if (NewsHelper.isNetworkAvailable(this)) {
					refreshOtherList();
				}
			}
		}
	}
	
	// 加载和刷新RecommendTopList
	public void setTopList() {
		// The header fetch does not depend on the list cache; it runs whenever headLoaded is
		// false.
		setHeadList();
		Cursor cursor =  dbHelper.queryRecommend(1000);
		startManagingCursor(cursor);
		if(cursor.getCount() == 0) {
			fetchTopListRemote();
		}else {
			topItems = new ArrayList();
			int count = cursor.getCount();
			// Shows at most 20 cached rows, e.g. 35 rows in the database give 20 items.
			if(count > 20) {
				count = 20;
			}
			for(int i = 0; i < count; i++) {
				topItems.add(NewsHelper.cursorToArticle(cursor, i));
			}
			topAdapter = new NewsListAdapter(RecommendActivity.this, topItems, topListView, handler);
			topListView.setAdapter(topAdapter);
			topListView.setVisibility(View.VISIBLE);
			// A cached top list is still refetched online while headLoaded is false.
			if(!headLoaded) {
				if(NewsHelper.isNetworkAvailable(this)) {
					new TagListTask(this).execute(new Void[0]);
				}
			}
		}
	}
	
	// 导航
	public void toolbar_radioSet() {
		toolbarGroup = (RadioGroup)findViewById(R.id.radio_group);
		tabTop = (RadioButton)findViewById(R.id.radio_top);
		tabOne = (RadioButton)findViewById(R.id.radio_one);
		tabTwo = (RadioButton)findViewById(R.id.radio_two);
		tabThree = (RadioButton)findViewById(R.id.radio_three);
		tabFour = (RadioButton)findViewById(R.id.radio_four);
		tabFive = (RadioButton)findViewById(R.id.radio_five);
		// Attached before the initial check, so that check change is delivered to
		// TabCheckListener.
		toolbarGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		tabTop.setChecked(true);
	}
}
