package com.news.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.cet6.R;

/**
 * Shows a fixed array of titles, with an optional icon on every row.
 */
public final class TitleListAdapter extends BaseAdapter
{
  LayoutInflater inflater;
  String[] items;
  Boolean showIcons;

  public TitleListAdapter(Context paramContext, String[] paramArrayOfString, boolean paramBoolean)
  {
    this.items = paramArrayOfString;
    this.showIcons = Boolean.valueOf(paramBoolean);
    Object localObject = paramContext.getSystemService("layout_inflater");
    this.inflater = LayoutInflater.class.cast(localObject);
  }

  public final int getCount()
  {
    return this.items.length;
  }

  /**
   * Items are not exposed; rows are identified only by position.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TitleViewHolder localTitleViewHolder;
    // A new row gets a holder stored as its tag, and a recycled row reuses that tag.
    if (paramView == null)
    {
      localTitleViewHolder = new TitleViewHolder(this);
      paramView = this.inflater.inflate(R.layout.more_list_item, null);
      localTitleViewHolder.titleView = (TextView)paramView.findViewById(R.id.more_textView);
      localTitleViewHolder.iconView = (ImageView)paramView.findViewById(R.id.more_arrow);
      paramView.setTag(localTitleViewHolder);
    }
    else
    {
      localTitleViewHolder = (TitleViewHolder)paramView.getTag();
    }
    localTitleViewHolder.titleView.setText(this.items[paramInt]);
    // first, last and middle rows use different backgrounds
    if (paramInt == 0)
    {
      // With a single item, position 0 is also the last row, and the first-row background wins.
      paramView.setBackgroundResource(R.drawable.list_top_bg);
    }
    else if (paramInt == -1 + this.items.length)
    {
      paramView.setBackgroundResource(R.drawable.list_bottom_bg);
    }
    else
    {
      paramView.setBackgroundResource(R.drawable.list_mid_bg);
    }
    // The icon is set or cleared on every bind because a recycled row keeps the previous row's
    // image.
    if (this.showIcons.booleanValue())
      localTitleViewHolder.iconView.setImageResource(R.drawable.gofor);
    else
      localTitleViewHolder.iconView.setImageDrawable(null);
    return paramView;
  }
}
