/*
 * Adapter for a fixed array of title strings. Each row gets a background chosen by its position
 * and an optional arrow icon. A TitleViewHolder is stored as the view's tag only when the row is
 * first inflated, and later calls reuse it.
 */
package com.news.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.cet6.R;

public final class TitleListAdapter extends BaseAdapter
{
  LayoutInflater inflater;
  String[] items;
  Boolean showIcons;

  public TitleListAdapter(Context context, String[] items, boolean showIcons)
  {
    this.items = items;
    this.showIcons = Boolean.valueOf(showIcons);
    this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
  }

  public final int getCount()
  {
    return this.items.length;
  }

  public final Object getItem(int position)
  {
    // Always returns null, so callers must use the position to index the array.
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TitleViewHolder holder;
    if (convertView == null)
    {
      holder = new TitleViewHolder(this);
      convertView = this.inflater.inflate(R.layout.more_list_item, null);
      holder.titleView = (TextView)convertView.findViewById(R.id.more_textView);
      holder.iconView = (ImageView)convertView.findViewById(R.id.more_arrow);
      convertView.setTag(holder);
    }
    else
    {
      holder = (TitleViewHolder)convertView.getTag();
    }
    holder.titleView.setText(this.items[position]);
    // first, last and middle rows use different backgrounds
    if (position == 0)
    {
      // With 3 items, rows 0, 1 and 2 get the top, middle and bottom backgrounds. A single item
      // gets the top background, because that check comes first.
      convertView.setBackgroundResource(R.drawable.list_top_bg);
    }
    else if (position == -1 + this.items.length)
    {
      convertView.setBackgroundResource(R.drawable.list_bottom_bg);
    }
    else
    {
      convertView.setBackgroundResource(R.drawable.list_mid_bg);
    }
    // Both branches set the icon, so a reused view never keeps the previous row's arrow.
    if (this.showIcons.booleanValue())
      holder.iconView.setImageResource(R.drawable.gofor);
    else
      holder.iconView.setImageDrawable(null);
    return convertView;
  }
}
