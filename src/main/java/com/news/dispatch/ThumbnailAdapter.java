/*
 * Binds ThumbnailItem entries to grid cells from topic_grid_item, each with an image and a title.
 * Images come from a UrlImageLoader keyed by the image url, "|" and the topic id; that key is also
 * the image view's tag, which ThumbnailImageCallback uses to find the cell when a load finishes.
 * Cells are reused through a NewsItemHolder kept as the cell's tag.
 */
package com.news.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.model.ThumbnailItem;
import com.quavivik.cet6.R;

import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter
{
  GridView gridView;
  private UrlImageLoader imageCache;
  private LayoutInflater inflater;
  private List items;

  public ThumbnailAdapter(Context context, List items, GridView gridView)
  {
    this.gridView = gridView;
    this.imageCache = new UrlImageLoader();
    this.items = items;
    Object service = context.getSystemService("layout_inflater");
    this.inflater = ((LayoutInflater)service);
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
    // Ids are positions, so they shift when the list changes.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ThumbnailItem item = (ThumbnailItem)this.items.get(position);
    NewsItemHolder holder;
    if (convertView == null)
    {
      holder = new NewsItemHolder(this);
      convertView = this.inflater.inflate(R.layout.topic_grid_item, null);
      ImageView imageView = (ImageView)convertView.findViewById(R.id.theme_image_icon);
      holder.imageView = imageView;
      TextView titleView = (TextView)convertView.findViewById(R.id.theme_text_title);
      holder.titleView = titleView;
      // The tag is set only when the cell is created, since the holder stays the same when the
      // cell is reused.
      convertView.setTag(holder);
    }
    else
    {
      holder = (NewsItemHolder)convertView.getTag();
    }
    int topicId = item.getTopicId();
    // a topic id of -1 marks an entry that has no image to load
    if (topicId != -1)
    {
      // For url "img/a.png" and topic 7, the key is "img/a.png|7", so the same url under two
      // topics gives two keys.
      String imageKey = item.getImageUrl() + "|" + item.getTopicId();
      holder.imageView.setTag(imageKey);
      UrlImageLoader loader = this.imageCache;
      ThumbnailImageCallback callback = new ThumbnailImageCallback(this);
      Drawable drawable = loader.loadImage(imageKey, callback);
      // A drawable returned at once is shown; otherwise img_default stands in until the callback
      // replaces it.
      if (drawable != null)
        holder.imageView.setImageDrawable(drawable);
      else
        holder.imageView.setImageResource(R.drawable.img_default);
    }
    else
    {
      // Entries without an image get a fixed image instead, and no pending download may find the cell.
      holder.imageView.setTag(null);
      holder.imageView.setImageResource(R.drawable.more_img);
    }
    String title = item.getTitle();
    holder.titleView.setText(title);
    return convertView;
  }
}
