/*
 * Reloads the latest list through the activity's loadData whenever the refresh button is clicked.
 */
package com.quavivik.cet6;

import android.view.View;

/*
 * 点下刷新时的监听器
 */
final class LatestRefreshClickListener implements View.OnClickListener
{
	final LatestActivity activity;

	LatestRefreshClickListener(LatestActivity parent)
	{
		activity = parent;
	}

	public final void onClick(View v)
	{
		activity.loadData();
	}
}
