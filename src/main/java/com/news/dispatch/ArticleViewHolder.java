/*
 * Caches one article row's views and its link so a reused row is rebound without looking views up
 * again; the link starts empty.
 */
package com.news.dispatch;

import android.widget.ImageView;
import android.widget.TextView;

public final class ArticleViewHolder
{
  final ArticleListAdapter adapter;
  String link = "";
  TextView subtitleView;
  ImageView thumbnail;
  TextView titleView;

  public ArticleViewHolder(ArticleListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
