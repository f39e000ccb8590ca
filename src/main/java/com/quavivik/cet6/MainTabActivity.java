/*
 * Hosts five tab screens in a TabHost and switches between them with five radio buttons. Checking
 * a button records its tag in currentTab and shows the tab with that tag. currentTab is written to
 * private preferences in onDestroy and read back in onCreate, so the app reopens on the last tab
 * shown. The tab tags are plain strings and must match across createTabSpec calls,
 * onCheckedChanged, the restore chain and the saved value. Umeng analytics and feedback calls are
 * made in onCreate, onPause and onResume.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public class MainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	private TabHost tabHost;
	
	private Intent recommendIntent;
	private Intent latestIntent;
	private Intent catalogueIntent;
	private Intent themeIntent;
	private Intent aboutIntent;
	
	private RadioButton recommendRadio;
	private RadioButton latestRadio;
	private RadioButton catalogueRadio;
	private RadioButton themeRadio;
	private RadioButton aboutRadio;
	
	/**
	 * Holds the tag of the tab last selected; onDestroy saves it.
	 */
	String currentTab = "";
	
	/**
	 * Every tab gets the same drawable; the tag is what setCurrentTabByTag later looks up.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String indicator, Intent labelIntent){
		return tabHost.newTabSpec(tag)
				.setIndicator(indicator, getResources().getDrawable(R.drawable.dummy_pressed))
				.setContent(labelIntent);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so each selection switches the tab only once.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_tab1:
					currentTab = "recommend";
					tabHost.setCurrentTabByTag("recommend");
					break;
				case R.id.rb_tab2:
					currentTab = "latest";
					tabHost.setCurrentTabByTag("latest");
					break;
				case R.id.rb_tab3:
					currentTab = "catalogue";
					tabHost.setCurrentTabByTag("catalogue");
					break;
				case R.id.rb_tab4:
					currentTab = "theme";
					tabHost.setCurrentTabByTag("theme");
					break;
				case R.id.rb_tab5:
					currentTab = "about";
					tabHost.setCurrentTabByTag("about");
					break;
		    }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		
		recommendIntent = new Intent(this, RecommendActivity.class);
		latestIntent = new Intent(this, LatestActivity.class);
		catalogueIntent = new Intent(this, CatalogueActivity.class);
		themeIntent = new Intent(this, ThemeActivity.class);
		aboutIntent = new Intent(this, MoreActivity.class);
		
		recommendRadio = (RadioButton)findViewById(R.id.rb_tab1);
        recommendRadio.setOnCheckedChangeListener(this);
        latestRadio = (RadioButton)findViewById(R.id.rb_tab2);
        latestRadio.setOnCheckedChangeListener(this);
        catalogueRadio = (RadioButton)findViewById(R.id.rb_tab3);
        catalogueRadio.setOnCheckedChangeListener(this);
        themeRadio = (RadioButton)findViewById(R.id.rb_tab4);
        themeRadio.setOnCheckedChangeListener(this);
        aboutRadio = (RadioButton)findViewById(R.id.rb_tab5);
        aboutRadio.setOnCheckedChangeListener(this);
        
        tabHost = getTabHost();
        // All five tabs use the indicator text "news"; only the tags tell them apart.
        tabHost.addTab(createTabSpec("recommend", "news", recommendIntent));
        tabHost.addTab(createTabSpec("latest", "news", latestIntent));
        tabHost.addTab(createTabSpec("catalogue", "news", catalogueIntent));
        tabHost.addTab(createTabSpec("theme", "news", themeIntent));
        tabHost.addTab(createTabSpec("about", "news", aboutIntent));
        
        // 显示哪个Tab
		SharedPreferences mySharedPreferences = getSharedPreferences("setStartTab", Activity.MODE_PRIVATE);
		// On first launch nothing is saved yet, so the default "recommend" opens the first tab.
		currentTab = mySharedPreferences.getString("whichTab", "recommend");
		// Listeners are attached and tabs are added before this point, so setChecked fires
		// onCheckedChanged and actually switches the tab.
		if (currentTab.equals("recommend")) {
			recommendRadio.setChecked(true);
		} else if (currentTab.equals("latest")) {
			latestRadio.setChecked(true);
		} else if (currentTab.equals("catalogue")) {
			catalogueRadio.setChecked(true);
		} else if (currentTab.equals("theme")) {
			themeRadio.setChecked(true);
		} else {
			// Any other saved value falls through to here; for example, a stored "foo" opens the
			// about tab.
			aboutRadio.setChecked(true);
		}
		
		/**
		 * 友盟的统计功能
		 */
        MobclickAgent.onError(this);
        // Makes the feedback service alert new replies with a dialog.
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
	}

	@Override
	protected void onDestroy() {
		SharedPreferences mySharedPreferences = getSharedPreferences("setStartTab", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("whichTab", currentTab);
		// commit writes synchronously, so the tab is saved before the activity is destroyed.
		editor.commit();
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		/**
		 *	友盟的统计
		 */
        MobclickAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		/**
		 *	友盟的统计
		 */
        MobclickAgent.onResume(this);
	}

}
