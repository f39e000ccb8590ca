/*
 * Delivers a loaded drawable to the grid cell whose image view is tagged with the same
 * url-and-topic key.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

final class ThumbnailImageCallback
  implements UrlImageCallback
{
  final ThumbnailAdapter adapter;

  ThumbnailImageCallback(ThumbnailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onDrawableLoaded(Drawable drawable, String imageKey)
  {
    GridView gridView = this.adapter.gridView;
    ImageView imageView = (ImageView)gridView.findViewWithTag(imageKey);
    // Nothing changes if the cell was rebound to another key, its tag was cleared, or the drawable
    // is null.
    if ((imageView != null) && (drawable != null))
      imageView.setImageDrawable(drawable);
  }
}
