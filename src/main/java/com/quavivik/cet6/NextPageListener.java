/*
 * Moves the news display forward one item and reloads it; on the last item it only shows a toast,
 * e.g. with totalCount 10 position 9 stops.
 */
package com.quavivik.cet6;

import android.view.View;
import android.widget.Toast;

final class NextPageListener implements View.OnClickListener {
	final NewsShowActivity newsShow;

	NextPageListener(final NewsShowActivity ns) {
		newsShow = ns; }

	public final void onClick(final View v) {
		if (newsShow.position == newsShow.totalCount - 1)
			Toast.makeText(newsShow, R.string.last_item_reached,
				1000).show();
		else {
			newsShow.position++;
			newsShow.loadNewsItem();
		}
	}
}
