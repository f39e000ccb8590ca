/*
 * Holds one page of fetched articles: a type code and an item list, which starts empty.
 */
package com.quavivik.cet6;

import java.util.ArrayList;
import java.util.List;

public final class ContentListResult {
	final RecommendActivity activity;

	int type;
	List items;

	public ContentListResult(RecommendActivity activity) {
		this.activity = activity;
		type = 0;
		items = new ArrayList();
	}
}
