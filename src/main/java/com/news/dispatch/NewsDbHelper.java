/*
 * Creates the HJNews.db tables on first open: Recommend, Topic and HeadNews, each with an
 * autoincrement key. NewsDao reads these tables and replaces their rows, filtering Recommend by
 * colunm_id.
 */
package com.news.dispatch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NewsDbHelper extends SQLiteOpenHelper
{
  public NewsDbHelper(Context paramContext)
  {
    super(paramContext, "HJNews.db", null, NewsDao.version);
  }

  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("create table Recommend (recommend_id integer primary key autoincrement, colunm_id integer not null, TopicID integer not null, Tags text, Title text not null, AuditorName text, AutoSummary text not null, LangsParentCate integer not null, LastUpdateTime timestamp, LangsCate integer, AppList text, IconUrl text not null, ContentID integer not null, isRead integer default 0);");
    paramSQLiteDatabase.execSQL("create table Topic (topic_id integer primary key autoincrement, TopicID integer not null, TopicTitle text not null, IconUrl text not null, IsActive integer default 1, DateAdded timestamp, ArticleCount integer default 0, Type integer default 1, Langs text not null, Alias text);");
    paramSQLiteDatabase.execSQL("create table HeadNews (head_id integer primary key autoincrement, ContentID integer not null, ImageLink text not null, ImageTitle text not null, ImageUrl text not null);");
  }

  public final void onOpen(SQLiteDatabase paramSQLiteDatabase)
  {
    super.onOpen(paramSQLiteDatabase);
  }

  /**
   * Empty, so a version increase leaves an existing database's tables unchanged.
   */
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }
}
