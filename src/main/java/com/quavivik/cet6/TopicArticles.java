/*
 * Holds one page of articles fetched for a topic, with topicId marking which topic the page
 * belongs to.
 */
package com.quavivik.cet6;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that maintains a topic's articles
 */
public final class TopicArticles {

	final ThemeActivity activity;
	List articles;
	int topicId;

	public TopicArticles(ThemeActivity topicactivity) {
		activity = topicactivity;
		articles = new ArrayList();
		topicId = 0;
	}
}
