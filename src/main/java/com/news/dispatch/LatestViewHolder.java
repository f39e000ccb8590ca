/*
 * Holds the views of one NewsListAdapter row and an int index; only the adapter is set when it is
 * constructed.
 */
package com.news.dispatch;

import android.widget.ImageView;
import android.widget.TextView;

public final class LatestViewHolder
{
  final NewsListAdapter adapter;
  int index;
  ImageView iconView;
  ImageView imageView;
  TextView subtitleView;
  TextView titleView;

  public LatestViewHolder(NewsListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
