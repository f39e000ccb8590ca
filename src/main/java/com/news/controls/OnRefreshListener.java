/*
 * One no-argument callback, onRefresh, that implementers supply to be told when a load is asked
 * for.
 */
package com.news.controls;

/**
 * Told by PullToRefreshListView when its footer button asks for older items.
 */
public interface OnRefreshListener {
    void onRefresh();
}
