/*
 * Builds rows from theme_content_list_item, reusing a NewsDetailHolder kept as the row's tag, and
 * passes clicks on to the given Handler through NewsDetailClickListener. The handler and items
 * fields are package-visible because that listener reads both to build its message.
 */
package com.news.dispatch;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.model.NewsDetail;
import com.quavivik.cet6.R;

import java.util.List;

/**
 * List adapter over NewsDetail items. Each row shows the title and the summary below it.
 */
public final class NewsDetailAdapter extends BaseAdapter
{
  Handler handler;
  LayoutInflater inflater;
  List items;

  public NewsDetailAdapter(Context context, Handler handler, List items)
  {
    // Looks the inflater up by its service name; the context itself is not kept.
    Object service = context.getSystemService("layout_inflater");
    this.inflater = ((LayoutInflater)service);
    this.handler = handler;
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Ids are positions, so they change when items are inserted or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    NewsDetail detail = (NewsDetail)this.items.get(position);
    NewsDetailHolder holder;
    if (convertView == null)
    {
      holder = new NewsDetailHolder(this);
      convertView = this.inflater.inflate(R.layout.theme_content_list_item, null);
      TextView titleView = (TextView)convertView.findViewById(R.id.theme_list_text_title);
      holder.titleView = titleView;
      TextView summaryView = (TextView)convertView.findViewById(R.id.theme_list_text_desc);
      holder.summaryView = summaryView;
    }
    else
    {
      holder = (NewsDetailHolder)convertView.getTag();
    }
    holder.titleView.setText(detail.getTitle());
    holder.summaryView.setText(detail.getSummary());
    // The position is stored on every bind, so a reused row reports its current item when clicked.
    holder.position = position;
    // Setting the tag after both branches gives new rows their holder; reused rows get the same
    // holder back.
    convertView.setTag(holder);
    NewsDetailClickListener clickListener = new NewsDetailClickListener(this);
    // A new listener is attached on each bind.
    convertView.setOnClickListener(clickListener);
    return convertView;
  }
}
