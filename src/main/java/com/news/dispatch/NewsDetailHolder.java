/*
 * Keeps one detail row's title and summary views plus the position last bound to it, which the
 * click listener reads.
 */
package com.news.dispatch;

import android.widget.TextView;

public final class NewsDetailHolder
{
  final NewsDetailAdapter adapter;
  int position;
  TextView summaryView;
  TextView titleView;

  public NewsDetailHolder(NewsDetailAdapter adapter)
  {
    this.adapter = adapter;
  }
}
