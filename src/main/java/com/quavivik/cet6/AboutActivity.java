/*
 * Shows the about screen with no window title, and passes this activity to AboutCloseListener so
 * that listener can handle the close button.
 */
package com.quavivik.cet6;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// 关闭按钮的点击事件
		View backtoButton = findViewById(R.id.btn_backto);
		backtoButton.setOnClickListener(new AboutCloseListener(this));
	}
}
