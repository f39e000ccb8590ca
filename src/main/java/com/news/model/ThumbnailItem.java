package com.news.model;

/**
 * Data for one grid cell. ThumbnailAdapter treats a topic id of -1 as having no image. An unset
 * id is 0, not -1. The cache key is built from the image url and the topic id.
 */
public final class ThumbnailItem
{
  private int topicId;
  private String langs;
  private String alias;
  private int type;
  private boolean active;
  private String imageUrl;
  private String dateAdded;
  private String title;
  private int articleCount;

  public final int getTopicId()
  {
    return this.topicId;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setTopicId(int topicId)
  {
    this.topicId = topicId;
  }

  public final void setLangs(String langs)
  {
    this.langs = langs;
  }

  public final void setAlias(String alias)
  {
    this.alias = alias;
  }

  public final void setActive(boolean active)
  {
    this.active = active;
  }

  public final void setType(int type)
  {
    this.type = type;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setDateAdded(String dateAdded)
  {
    this.dateAdded = dateAdded;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setArticleCount(int articleCount)
  {
    this.articleCount = articleCount;
  }
}
