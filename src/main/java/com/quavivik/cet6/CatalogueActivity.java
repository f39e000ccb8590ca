/*
 * Shows a grid of four category tiles. Tapping a tile picks a category id, hides the grid, shows
 * the category and refresh buttons, and loads that category's news through RefreshNewsTask.
 * parseCatalogue turns a fetched JSON array into a NewsPage tagged with the category id.
 * currentCateId remembers the last category asked for, so picking the same one again only shows
 * the list again instead of fetching it. The category button's visibility decides what Back does
 * and whether the refresh menu item appears.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.news.controls.PullToRefreshListView;
import com.news.dispatch.MediaUtils;
import com.news.dispatch.NewsHelper;
import com.news.dispatch.NewsListAdapter;
import com.news.model.NewsDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CatalogueActivity extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	ImageButton refreshButton;
	List newsList;
	/**
	 * Starts empty, so the first tile tap never matches it and always triggers a load.
	 */
	String currentCateId = "";
	LinearLayout categoryLayout; // 分类图标布局
	RelativeLayout itemLayout1; // 口语图标布局
	RelativeLayout itemLayout2; // 图片点播图标布局
	RelativeLayout itemLayout3; // 词汇口语图标布局
	RelativeLayout itemLayout4; // 阅读图标布局
	PullToRefreshListView listView; // 带上拉刷新的
	Button categoryButton;
	NewsListAdapter newsAdapter;
	Resources resources;
	Handler handler;

	/**
	 * 解析新闻列表的JSON数据，并记录所属类别
	 */
	static NewsPage parseCatalogue(CatalogueActivity activity, String json, String type) throws JSONException {
		JSONArray array = new JSONArray(json);
		NewsPage result = new NewsPage(activity);
		result.cateId = type;
		for (int i = 0; i < array.length(); i++) {
			NewsDetail news = NewsHelper.jsonToArticle(array.getJSONObject(i));
			result.items.add(news);
		}
		return result;
	}

	/**
	 * 载入新闻数据
	 */
	final void loadData() {
		// With no network, only a toast is shown and no task is started.
		if (NewsHelper.isNetworkAvailable(CatalogueActivity.this)) {
			RefreshNewsTask task = new RefreshNewsTask(this);
			// The task gets three strings: a fixed date string, the current timestamp, and the
			// category id. Before any tile has been tapped, that id is the empty string.
			task.execute(new String[] {"2009-08-01 08:10:20", MediaUtils.currentTimestamp(), this.currentCateId});
		} else {
			Toast.makeText(CatalogueActivity.this, R.string.network_disconnected, 1000).show();
		}
	}

	/**
	 * 消息处理器初始化
	 */
	public void handlerProcessing() {
		// onCreate calls this before the load-more listener is attached, so the handler field is
		// set from then on.
		this.handler = new CatalogueOpenHandler(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalogue);
		this.resources = this.getResources();
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		refreshButton = (ImageButton) findViewById(R.id.submitBtn);
		refreshButton.setOnClickListener(new CatalogueButtonListener(this));
		categoryLayout = (LinearLayout) findViewById(R.id.ll_category); // 分类图标布局
		// 口语图标布局
		itemLayout1 = (RelativeLayout) findViewById(R.id.layout1);
		((TextView) itemLayout1.findViewById(R.id.tv_item)).setText(R.string.catalog_item1_text); // 文字
		((ImageView) itemLayout1.findViewById(R.id.btn_item)).setImageResource(R.drawable.item_oral);// 图标
		itemLayout1.setOnClickListener(this);
		// 图片点播图标布局
		itemLayout2 = (RelativeLayout) findViewById(R.id.layout2);
		((TextView) itemLayout2.findViewById(R.id.tv_item)).setText(R.string.catalog_item2_text); // 文字
		((ImageView) itemLayout2.findViewById(R.id.btn_item)).setImageResource(R.drawable.item_picture);// 图标
		itemLayout2.setOnClickListener(this);
		// 词汇口语图标布局
		itemLayout3 = (RelativeLayout) findViewById(R.id.layout3);
		((TextView) itemLayout3.findViewById(R.id.tv_item)).setText(R.string.catalog_item3_text); // 文字
		((ImageView) itemLayout3.findViewById(R.id.btn_item)).setImageResource(R.drawable.item_vocabulary);// 图标
		itemLayout3.setOnClickListener(this);
		// 阅读图标布局
		itemLayout4 = (RelativeLayout) findViewById(R.id.layout4);
		((TextView) itemLayout4.findViewById(R.id.tv_item)).setText(R.string.catalog_item4_text); // 文字
		((ImageView) itemLayout4.findViewById(R.id.btn_item)).setImageResource(R.drawable.item_reading);// 图标
		itemLayout4.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.refreshable_list_catalog); // 带上拉刷新的
		categoryButton = (Button) findViewById(R.id.catalogue_tab_button);
		categoryButton.setOnClickListener(new CatalogueClickListener(this));
		// 消息处理器初始化
		handlerProcessing();
		listView.setOnRefreshOldListener(new CatalogueLoadMoreListener(this));
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// The default equals the first tile's id, so a click from a view not listed below loads
		// that category but leaves the button text unchanged.
		String type = "1040";
		switch (view.getId()) {
		case R.id.layout1:
			type = "1040";
			categoryButton.setText(resources.getString(R.string.catalog_item1_text));
			break;
		case R.id.layout2:
			type = "1020";
			categoryButton.setText(resources.getString(R.string.catalog_item2_text));
			break;
		case R.id.layout3:
			type = "1070";
			categoryButton.setText(resources.getString(R.string.catalog_item3_text));
			break;
		case R.id.layout4:
			type = "1010";
			categoryButton.setText(resources.getString(R.string.catalog_item4_text));
			break;
		}
		categoryLayout.setVisibility(View.GONE); // 分类图标布局
		categoryButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		// Example: tapping tile 2 twice sets currentCateId to "1020" and loads once; the second
		// tap only makes the list visible again.
		if (type.equals(this.currentCateId)) {
			listView.setVisibility(View.VISIBLE); // 带上拉刷新的
		} else {
			this.currentCateId = type;
			loadData();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible category button means a category has been picked; performClick runs the
			// same listener a real tap would.
			if(categoryButton.getVisibility() == View.VISIBLE){
				// 模拟点击【新闻分类】按钮
				categoryButton.performClick();
			}else{
				NewsHelper.showQuitDialog(this);
			}
			// Returning true consumes Back, so the activity is never finished by the default
			// handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every preparation, so the refresh item never appears twice and
		// vanishes while the category button is hidden.
		menu.clear();
		if (categoryButton.isShown()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.refresh, menu);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh:
			// Refresh reloads the current category, sending the empty string as the id if none has
			// been picked yet.
			loadData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
