package com.news.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
      paramView = this.inflater.inflate(2130903050, null);
      localTitleViewHolder.titleView = (TextView)paramView.findViewById(2131492897);
      localTitleViewHolder.iconView = (ImageView)paramView.findViewById(2131492896);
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
      paramView.setBackgroundResource(2130837539);
    }
    else if (paramInt == -1 + this.items.length)
    {
      paramView.setBackgroundResource(2130837533);
    }
    else
    {
      paramView.setBackgroundResource(2130837536);
    }
    // The icon is set or cleared on every bind because a recycled row keeps the previous row's
    // image.
    if (this.showIcons.booleanValue())
      localTitleViewHolder.iconView.setImageResource(2130837522);
    else
      localTitleViewHolder.iconView.setImageDrawable(null);
    return paramView;
  }
}
