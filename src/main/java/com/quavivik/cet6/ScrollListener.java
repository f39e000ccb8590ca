/*
 * Shows the ad banner while the list's first visible row is 0 or 1 and hides it further down. The
 * row comes from onScroll and is acted on at each scroll-state change.
 */
package com.quavivik.cet6;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	private int firstVisibleItem;
	final RecommendActivity activity;

	ScrollListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// E.g. when row 2 is first visible the banner hides; scrolling back to row 1 shows it
		// again.
		if (firstVisibleItem > 1) {
			RecommendActivity.adBanner.hideBanner();
		} else {
			RecommendActivity.adBanner.showBanner();
		}
	}
}
