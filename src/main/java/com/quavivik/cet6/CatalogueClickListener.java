/*
 * Handles the back button on a channel's article list by hiding the button itself, the refresh
 * button, the loading bar and the article list, and showing the channel chooser layout again.
 */
package com.quavivik.cet6;

import android.view.View;

/*
 * 频道列表界面中的“返回”按钮监听器
 */
final class CatalogueClickListener implements View.OnClickListener
{
	final CatalogueActivity activity;
	
	CatalogueClickListener(CatalogueActivity parent)
	{
		activity = parent;
	}
	
	// 点击“返回”时，隐藏界面的主要区域，使频道列表恢复到显示状态
	public final void onClick(View v)
	{
		v.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		activity.listView.setVisibility(View.GONE);
		activity.categoryLayout.setVisibility(View.VISIBLE);
	}
}
