package com.news.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.model.NewsDetail;
import com.quavivik.cet6.R;

import java.util.List;

public final class NewsListAdapter extends BaseAdapter
{
  Handler handler;
  ListView listView;
  private UrlImageLoader imageLoader;
  private LayoutInflater inflater;
  List items;

  public NewsListAdapter(Context paramContext, List paramList, ListView paramListView, Handler paramHandler)
  {
    this.listView = paramListView;
    this.imageLoader = new UrlImageLoader();
    this.handler = paramHandler;
    this.items = paramList;
    Object localObject = paramContext.getSystemService("layout_inflater");
    this.inflater = LayoutInflater.class.cast(localObject);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    NewsDetail localNewsDetail = (NewsDetail)this.items.get(paramInt);
    LatestViewHolder localLatestViewHolder;
    // Both branches reach the setTag call below, so a reused row always carries a holder.
    if (paramView == null)
    {
      localLatestViewHolder = new LatestViewHolder(this);
      paramView = this.inflater.inflate(R.layout.listview_item, null);
      localLatestViewHolder.titleView = (TextView)paramView.findViewById(R.id.list_text_title);
      localLatestViewHolder.subtitleView = (TextView)paramView.findViewById(R.id.list_text_desc);
      localLatestViewHolder.imageView = (ImageView)paramView.findViewById(R.id.list_image_icon);
      localLatestViewHolder.iconView = (ImageView)paramView.findViewById(R.id.list_image_audio_icon);
    }
    else
    {
      localLatestViewHolder = (LatestViewHolder)paramView.getTag();
    }
    String str1 = localNewsDetail.getIconUrl();
    long l = localNewsDetail.getContentId();
    String str2 = str1 + "|" + l;
    localLatestViewHolder.imageView.setTag(str2);
    Drawable localDrawable = this.imageLoader.loadImage(str2, new TaggedImageSetter(this));
    // A null result means a download has started, so the placeholder image shows until the
    // callback arrives.
    if (localDrawable != null)
      localLatestViewHolder.imageView.setImageDrawable(localDrawable);
    else
      localLatestViewHolder.imageView.setImageResource(R.drawable.img_default);
    localLatestViewHolder.titleView.setText(localNewsDetail.getTitle());
    localLatestViewHolder.subtitleView.setText(localNewsDetail.getSummary());
    localLatestViewHolder.index = paramInt;
    // The icon is set both ways every time because recycled rows keep the previous visibility.
    if (localNewsDetail.getAppList().contains("4"))
      localLatestViewHolder.iconView.setVisibility(View.VISIBLE);
    else
      localLatestViewHolder.iconView.setVisibility(View.GONE);
    // Re-set on every bind so the next getTag on this view finds the current holder.
    paramView.setTag(localLatestViewHolder);
    paramView.setOnClickListener(new NewsItemClickListener(this));
    return paramView;
  }
}
