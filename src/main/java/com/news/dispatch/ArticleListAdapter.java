/*
 * Binds NewsArticle items to rows with a thumbnail, title and subtitle, and opens the article's
 * link when a row is clicked. Rows are reused through an ArticleViewHolder stored as the row's
 * tag. Thumbnails come from a DrawableLoader: a drawable returned at once is shown directly,
 * otherwise a placeholder is shown and ArticleImageCallback may fill the view later, finding it by
 * its url tag.
 */
package com.news.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.model.NewsArticle;
import com.quavivik.cet6.R;

import java.util.List;

public final class ArticleListAdapter extends ArrayAdapter
{
  Context context;
  private DrawableLoader imageLoader;
  ListView listView;
  private List articles;
  /**
   * When true, image urls point to the _120 version of each gif.
   */
  private boolean useSmallImage;

  public ArticleListAdapter(Activity activity, List articles, ListView listView, boolean useSmallImage)
  {
    super(activity, 0, articles);
    this.listView = listView;
    this.imageLoader = new DrawableLoader();
    this.articles = articles;
    this.context = activity;
    this.useSmallImage = useSmallImage;
  }

  @Override
  public final int getCount()
  {
    // Counts the list given to the constructor, which is also the list passed to ArrayAdapter.
    return this.articles.size();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    NewsArticle article = (NewsArticle)this.articles.get(position);
    ArticleViewHolder holder;
    if (convertView == null)
    {
      holder = new ArticleViewHolder(this);
      LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
      convertView = inflater.inflate(R.layout.recommend_item, null);
      ImageView thumbnail = (ImageView)convertView.findViewById(R.id.recommend_image_icon);
      holder.thumbnail = thumbnail;
      TextView titleView = (TextView)convertView.findViewById(R.id.recommend_text_title);
      holder.titleView = titleView;
      TextView subtitleView = (TextView)convertView.findViewById(R.id.recommend_text_desc);
      holder.subtitleView = subtitleView;
    }
    else
    {
      holder = (ArticleViewHolder)convertView.getTag();
    }
    String imageUrl = article.getImageUrl();
    if (this.useSmallImage)
      imageUrl = imageUrl.replace(".gif", "_120.gif");
    // the url tag lets the load callback find this view again
    holder.thumbnail.setTag(imageUrl);
    DrawableLoader loader = this.imageLoader;
    ArticleImageCallback callback = new ArticleImageCallback(this);
    Drawable drawable = loader.loadDrawable(imageUrl, callback);
    // A null result shows the placeholder, which the callback may replace once the image arrives.
    if (drawable == null)
      holder.thumbnail.setImageResource(R.drawable.hj);
    else
      holder.thumbnail.setImageDrawable(drawable);
    holder.titleView.setText(article.getTitle());
    holder.subtitleView.setText(article.getSubtitle());
    String link = article.getLink();
    holder.link = link;
    // The tag is set again on every bind, so the click listener reads this row's current link.
    convertView.setTag(holder);
    ArticleClickListener clickListener = new ArticleClickListener(this);
    // A new listener is attached on each bind, replacing the previous one.
    convertView.setOnClickListener(clickListener);
    return convertView;
  }
}
