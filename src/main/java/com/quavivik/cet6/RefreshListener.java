/*
 * Starts a RecommendNewsTask on pull-to-refresh for categories 1001 to 1005. Its parameters are a
 * query kind ("tag" or "cateID"), the matching value and the update time of the last item in
 * otherItems. Category 1000 starts no task.
 */
package com.quavivik.cet6;

import com.news.controls.OnRefreshListener;
import com.news.model.NewsDetail;

final class RefreshListener implements OnRefreshListener {
	final RecommendActivity activity;

	RefreshListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		/*
		 * Refresh the list.
		 */
		RecommendNewsTask task = new RecommendNewsTask(activity);
		// Reads the last item of otherItems, which must be non-empty or get throws.
		String latestTime = ((NewsDetail) activity.otherItems.get(
				activity.otherItems.size() - 1)).getLastUpdateTime();

		if (activity.category == 1001) {
			String currentTagStr = "英语四级答案";
			task.execute(new String[] { "tag", currentTagStr, latestTime });
		} else if (activity.category == 1002) {
			task.execute(new String[] { "cateID", "1042", latestTime });
		} else if (activity.category == 1003) {
			task.execute(new String[] { "cateID", "1048",
					latestTime });
		} else if (activity.category == 1004) {
			task.execute(new String[] { "tag", "美剧", latestTime });
		} else if (activity.category == 1005) {
			task.execute(new String[] { "cateID", "1044",
					latestTime });
		}

	}
}
