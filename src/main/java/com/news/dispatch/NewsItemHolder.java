/*
 * Holds one row's image and title views for ThumbnailAdapter, along with the adapter that owns it.
 */
package com.news.dispatch;

import android.widget.ImageView;
import android.widget.TextView;

public final class NewsItemHolder {
  ImageView imageView;
  final ThumbnailAdapter owner;
  TextView titleView;
  
  public NewsItemHolder(ThumbnailAdapter adapter)
  {
    owner = adapter;
  }
  
}
