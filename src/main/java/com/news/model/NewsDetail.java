/*
 * Carries one news item's metadata; NewsDetailAdapter shows its title and summary. It is
 * Serializable so that NewsDetailClickListener can put the whole item list into a Bundle, which
 * means every field is serialized along with it.
 */
package com.news.model;

import java.io.Serializable;

public final class NewsDetail
  implements Serializable
{
  private String lastUpdateTime;
  private String title;
  private int langsParentCate;
  private String tags;
  private int langsCate;
  /**
   * Starts false and has no getter or setter.
   */
  private boolean loaded = false;
  private String iconUrl;
  private String summary;
  /**
   * Stays 0 until set, like the other numeric fields; unset strings stay null.
   */
  private long contentId;
  private String appList;
  private String auditorName;
  /**
   * An int with accessors, separate from the content id.
   */
  private int topicId;

  public final String getLastUpdateTime()
  {
    return this.lastUpdateTime;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final int getLangsParentCate()
  {
    return this.langsParentCate;
  }

  public final String getTags()
  {
    return this.tags;
  }

  public final int getLangsCate()
  {
    return this.langsCate;
  }

  public final String getIconUrl()
  {
    return this.iconUrl;
  }

  public final String getSummary()
  {
    // May be null if never set; NewsDetailAdapter passes it straight to setText.
    return this.summary;
  }

  public final long getContentId()
  {
    return this.contentId;
  }

  public final String getAppList()
  {
    return this.appList;
  }

  public final void setLastUpdateTime(String lastUpdateTime)
  {
    this.lastUpdateTime = lastUpdateTime;
  }

  public final void setTitle(String title)
  {
    // Removes every "&bull;" entity, so "a&bull;b" becomes "ab". A null argument throws
    // NullPointerException.
    this.title = title.replace("&bull;", "");
  }

  public final void setLangsParentCate(int langsParentCate)
  {
    this.langsParentCate = langsParentCate;
  }

  public final void setTags(String tags)
  {
    this.tags = tags;
  }

  public final void setLangsCate(int langsCate)
  {
    this.langsCate = langsCate;
  }

  public final void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }

  public final void setSummary(String summary)
  {
    this.summary = summary;
  }

  public final void setContentId(long contentId)
  {
    this.contentId = contentId;
  }

  public final void setAppList(String appList)
  {
    this.appList = appList;
  }

public final String getAuditorName() {
	return auditorName;
}

public final void setAuditorName(String auditorName) {
	this.auditorName = auditorName;
}

public final int getTopicId() {
	return topicId;
}

public final void setTopicId(int topicId) {
	this.topicId = topicId;
}
}
