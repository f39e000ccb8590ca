/*
 * Receives images as they finish loading and finds the image view in the adapter's list whose tag
 * equals the image URL. It then shows the drawable in that view.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class TaggedImageSetter implements UrlImageCallback {
    // Adapter whose list view holds the tagged image views
    final NewsListAdapter adapter;

    TaggedImageSetter(NewsListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        ImageView iv=(ImageView)this.adapter.listView.findViewWithTag(url);
        // If no visible view carries that URL as its tag, or no drawable was produced, nothing is
        // changed.
        if ((iv!=null)&&(drawable!=null))
            iv.setImageDrawable(drawable);
    }
}
