/*
 * Shows two lists, both built by TitleListAdapter: options from the more_menu string array and a
 * menu from the about string array. Each list has its own item-click listener that receives this
 * activity. Back asks for confirmation before quitting.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.news.dispatch.TitleListAdapter;

public class MoreActivity extends Activity {

	ListView menuListView;
	ListView optionsListView;
	Resources resources;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		this.resources = this.getResources();
		String[] titleText = resources.getStringArray(R.array.about); //文字
		String[] menuText = resources.getStringArray(R.array.more_menu); // 菜单文字

		optionsListView = (ListView) findViewById(R.id.lv_options);

		// 动态加载更多的菜单
		optionsListView.setAdapter(new TitleListAdapter(this, menuText, false));
		// Clicks on the options list are handled by MoreItemClickListener; clicks on the other
		// list go to MoreNavigationListener.
		optionsListView.setOnItemClickListener(new MoreItemClickListener(this));

		menuListView = (ListView) findViewById(R.id.lv_listview);
		// 动态加载更多的菜单
		menuListView.setAdapter(new TitleListAdapter(this, titleText, true));

		menuListView.setOnItemClickListener(new MoreNavigationListener(this));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	         
	        // The negative button has a null listener, so No only dismisses the dialog. Yes is
	        // handled by ExitDialogListener.
	        new AlertDialog.Builder(this)
	            .setMessage(R.string.exit_softwear)
	            .setPositiveButton(R.string.yes, 
	                new ExitDialogListener(this))
	            .setNegativeButton(R.string.no, null)
	            .show();
			// Returning true stops Back from finishing the activity directly.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
