/*
 * Shows the list of other apps: it sets up the back button, records whether the display is high
 * density, and starts MoreAppsTask to fill the list when a network is active, otherwise it shows a
 * toast.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 更多APP
 */
public class RecommendMoreActivity extends Activity {
	ListView listView;
	Button backButton;
	RelativeLayout progressLayout;
	boolean isHighDensity = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, or the window feature request is rejected.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.recommend_more);
			backButton = (Button)findViewById(R.id.recommend_more_back);
			backButton.setOnClickListener(new RecommendMoreBackListener(this)); // 返回
			//Determine the pixel density
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// True only for exactly DENSITY_HIGH; lower and higher densities both leave it false.
			if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
				isHighDensity = true;
			}
		
			listView = (ListView)findViewById(R.id.more_list);
			progressLayout = (RelativeLayout)findViewById(R.id.progress);
			// 查网络情况
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active connection; any connected
			// type counts here, not only Wi-Fi.
			if(wifiInfo != null && wifiInfo.isAvailable()) {
				// 加载更多外部APP
				new MoreAppsTask(this).execute(new Void[0]);
			} else {
				Toast.makeText(this, R.string.net_not_available, Toast.LENGTH_SHORT).show();
			}
	}
}
