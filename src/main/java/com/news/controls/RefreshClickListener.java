/*
 * Handles the footer button click: it switches the list to its loading state first, then asks the
 * list to notify its refresh listener.
 */
package com.news.controls;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {
    final PullToRefreshListView listView;

    RefreshClickListener(PullToRefreshListView list) {
        this.listView = list;
    }

    @Override
    public final void onClick(View view) {
        listView.prepareForRefreshOld();
        listView.onRefreshOld();
    }
}
