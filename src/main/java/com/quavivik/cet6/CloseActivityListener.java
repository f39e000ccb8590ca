/*
 * Closes the news page by finishing the activity when the view is clicked.
 */
package com.quavivik.cet6;

import android.view.View;

/*
 * 关闭新闻浏览界面监听器
 */
final class CloseActivityListener implements View.OnClickListener
{
	final HeadNewsShowActivity activity;

	CloseActivityListener(HeadNewsShowActivity parent)
	{
		activity = parent;
	}

	// 关闭新闻显示界面
	public final void onClick(View v)
	{
		activity.finish();
	}
}
