/*
 * Adapter for a list of NewsDetail articles. Each row shows the title, the summary and an icon
 * from UrlImageLoader, plus a second icon when the app list contains "4". Rows reuse convertView
 * through a LatestViewHolder stored as the view's tag. The image view is tagged with the same key
 * that the loader later reports back with a late image.
 */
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

  public NewsListAdapter(Context context, List items, ListView listView, Handler handler)
  {
    this.listView = listView;
    this.imageLoader = new UrlImageLoader();
    this.handler = handler;
    this.items = items;
    this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    NewsDetail article = (NewsDetail)this.items.get(position);
    LatestViewHolder holder;
    if (convertView == null)
    {
      holder = new LatestViewHolder(this);
      convertView = this.inflater.inflate(R.layout.listview_item, null);
      holder.titleView = (TextView)convertView.findViewById(R.id.list_text_title);
      holder.subtitleView = (TextView)convertView.findViewById(R.id.list_text_desc);
      holder.imageView = (ImageView)convertView.findViewById(R.id.list_image_icon);
      holder.iconView = (ImageView)convertView.findViewById(R.id.list_image_audio_icon);
    }
    else
    {
      // This relies on the tag set at the end of every getView call. A view tagged with another
      // holder type would fail the cast.
      holder = (LatestViewHolder)convertView.getTag();
    }
    String imageKey = article.getIconUrl() + "|" + article.getContentId();
    holder.imageView.setTag(imageKey);
    // A cache or file hit is shown at once. Null means a download has started, and the default
    // image stays until the callback arrives.
    Drawable localDrawable = this.imageLoader.loadImage(imageKey, new TaggedImageSetter(this));
    if (localDrawable != null)
      holder.imageView.setImageDrawable(localDrawable);
    else
      holder.imageView.setImageResource(R.drawable.img_default);
    holder.titleView.setText(article.getTitle());
    holder.subtitleView.setText(article.getSummary());
    holder.index = position;
    // contains matches the character anywhere, so an app list such as "14" also shows the icon.
    if (article.getAppList().contains("4"))
      holder.iconView.setVisibility(View.VISIBLE);
    else
      holder.iconView.setVisibility(View.GONE);
    convertView.setTag(holder);
    // A new listener is created on every call and replaces the one on a reused view.
    convertView.setOnClickListener(new NewsItemClickListener(this));
    return convertView;
  }
}
