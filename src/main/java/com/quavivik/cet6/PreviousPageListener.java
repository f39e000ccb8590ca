/*
 * Moves the news display back one item and reloads it; at position 0 it shows only a first-item
 * toast and changes nothing.
 */
package com.quavivik.cet6;

import android.view.View;
import android.widget.Toast;

final class PreviousPageListener implements View.OnClickListener {
	final NewsShowActivity newsShow;
	PreviousPageListener(final NewsShowActivity ns) {
		newsShow = ns; }
	public final void onClick(final View v) {
		if (newsShow.position == 0)
			Toast.makeText(newsShow, R.string.first_item_reached,
				1000).show();
		else {
			newsShow.position--;
			newsShow.loadNewsItem();
		}
	}
}
