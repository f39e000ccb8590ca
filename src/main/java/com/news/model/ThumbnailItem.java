package com.news.model;

/**
 * Data for one grid cell. ThumbnailAdapter treats an article id of -1 as having no image. An unset
 * id is 0, not -1. The cache key is built from the image url and the article id.
 */
public final class ThumbnailItem
{
  private int articleId;
  private String caption;
  private String description;
  private int height;
  private boolean hasVideo;
  private String imageUrl;
  private String link;
  private String title;
  private int width;

  public final int getArticleId()
  {
    return this.articleId;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setArticleId(int articleId)
  {
    this.articleId = articleId;
  }

  public final void setCaption(String caption)
  {
    this.caption = caption;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final void setHasVideo(boolean hasVideo)
  {
    this.hasVideo = hasVideo;
  }

  public final void setHeight(int height)
  {
    this.height = height;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setLink(String link)
  {
    this.link = link;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setWidth(int width)
  {
    this.width = width;
  }
}
