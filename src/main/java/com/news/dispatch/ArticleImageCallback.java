/*
 * Puts an asynchronously loaded drawable into whichever image view in the adapter's list is tagged
 * with that image url.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

final class ArticleImageCallback
  implements DrawableCallback
{
  final ArticleListAdapter adapter;

  ArticleImageCallback(ArticleListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onDrawableLoaded(Drawable drawable, String imageUrl)
  {
    ListView listView = this.adapter.listView;
    ImageView imageView = (ImageView)listView.findViewWithTag(imageUrl);
    // No view matches once the row has scrolled away or been rebound to another url, and the
    // drawable is then dropped.
    if (imageView != null)
      imageView.setImageDrawable(drawable);
  }
}
