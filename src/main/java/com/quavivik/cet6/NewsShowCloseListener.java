/*
 * Finishes the news display activity when the view it is attached to is clicked.
 */
package com.quavivik.cet6;

import android.view.View;

final class NewsShowCloseListener implements View.OnClickListener {
	final NewsShowActivity newsShow;
	NewsShowCloseListener(final NewsShowActivity ns) {
		newsShow = ns; }
	public final void onClick(final View v) {
		newsShow.finish(); }
}
