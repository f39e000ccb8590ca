/*
 * Opens the head-news detail screen when a header view is tapped, passing the article's content ID
 * and a "from" label of recommended news.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class HeadNewsClickListener implements View.OnClickListener {
	final RecommendActivity activity;

	HeadNewsClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag must hold a Long content ID. Any other type throws ClassCastException.
		Long contentID = (Long) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("from", activity.resources.getString(R.string.recommend_news));
		bundle.putLong("ContentID", contentID);
		Intent intent = new Intent(activity, HeadNewsShowActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
