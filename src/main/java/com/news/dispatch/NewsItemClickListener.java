/*
 * Handles a click on a news row. It reads the row index from the view's LatestViewHolder tag and
 * sends message what=1 to the adapter's handler. The message carries that index and the adapter's
 * whole item list.
 */
package com.news.dispatch;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.io.Serializable;

final class NewsItemClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    NewsItemClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be a LatestViewHolder, or the cast throws.
        int position=((LatestViewHolder)(view.getTag())).index;
        Message msgObj = adapter.handler.obtainMessage();
        msgObj.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The cast requires the item list's runtime class to be Serializable; it throws
        // ClassCastException otherwise.
        bundle.putSerializable("newslist", (Serializable) adapter.items);
        msgObj.setData(bundle);
        adapter.handler.sendMessage(msgObj);
    }
}
