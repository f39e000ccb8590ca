/*
 * Reloads the recommend list when the retry view is clicked, through the activity's refreshList.
 */
package com.quavivik.cet6;

import android.view.View;

final class RecommendRetryListener implements View.OnClickListener {
	final RecommendActivity activity;

	RecommendRetryListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.refreshList();
	}
}
