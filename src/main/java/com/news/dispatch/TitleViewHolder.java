/*
 * Holds a title row's text and arrow views for TitleListAdapter, along with the adapter that owns
 * it.
 */
package com.news.dispatch;

import android.widget.ImageView;
import android.widget.TextView;

public final class TitleViewHolder
{
  ImageView iconView;
  final TitleListAdapter owner;
  TextView titleView;

  public TitleViewHolder(TitleListAdapter owner)
  {
    this.owner = owner;
  }
}
