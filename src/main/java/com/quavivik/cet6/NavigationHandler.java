/*
 * Opens the article screen when message 1 arrives with an article bundle. It adds a "from" label
 * chosen from the activity's current category, 1000 to 1005. All other message codes are ignored.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class NavigationHandler extends Handler {
	final RecommendActivity activity;

	NavigationHandler(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Intent intent1 = new Intent(activity, NewsShowActivity.class);

			// The message's own bundle is changed and then passed on as the intent extras. A
			// category outside 1000 to 1005 leaves "from" unset.
			Bundle bundle = msg.getData();
			if (activity.category == 1000) {
				bundle.putString("from",
						activity.resources.getString(R.string.recommend_news));
			} else if (activity.category == 1001) {
				bundle.putString("from",
						activity.resources.getString(R.string.standard_anws));
			} else if (activity.category == 1002) {
				bundle.putString("from",
						activity.resources.getString(R.string.magazine));
			} else if (activity.category == 1003) {
				bundle.putString("from",
						activity.resources.getString(R.string.website));
			} else if (activity.category == 1004) {
				bundle.putString("from",
						activity.resources.getString(R.string.movie));
			} else if (activity.category == 1005) {
				bundle.putString("from",
						activity.resources.getString(R.string.music));
			}
			intent1.putExtras(bundle);
			activity.startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
