/*
 * SQLite access for the cached news lists. openDatabase must be called before any query or
 * replace, because they all use the database it stores. Queries return cursors already on their
 * first row when there are rows. Each replace method deletes and reinserts rows in one transaction
 * under a static lock, so writers across all NewsDao instances take turns.
 */
package com.news.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class NewsDao
{
  /**
   * Shared by all instances. The zero-length array is used only as a monitor.
   */
  public static final byte[] lock = new byte[0];
  /**
   * Passed to NewsDbHelper as the schema version. NewsDbHelper.onUpgrade is empty, so raising this
   * alone changes no existing table.
   */
  public static int version = 1;
  private SQLiteDatabase database;
  private NewsDbHelper helper;

  public NewsDao(Context context)
  {
    this.helper = new NewsDbHelper(context);
  }

  public final void closeDatabase()
  {
    this.helper.close();
  }

  public final void openDatabase()
  {
    this.database = this.helper.getWritableDatabase();
  }

  public final Cursor queryHeadNews()
  {
    Cursor localCursor = this.database.query("HeadNews", null, null, null, null, null, null);
    // An empty cursor is returned unmoved, so callers must check getCount before reading columns.
    if (localCursor.getCount() != 0)
      localCursor.moveToFirst();
    return localCursor;
  }

  /**
   * Returns only rows whose colunm_id equals columnId.
   */
  public final Cursor queryRecommend(int columnId)
  {
    // columnId is concatenated into the SQL, so columnId 3 gives "colunm_id == 3".
    String selection = "colunm_id == " + columnId;
    Cursor localCursor = this.database.query("Recommend", null, selection, null, null, null, null);
    if (localCursor.getCount() != 0)
      localCursor.moveToFirst();
    return localCursor;
  }

  public final Cursor queryTopics()
  {
    Cursor localCursor = this.database.query("Topic", null, null, null, null, null, null);
    if (localCursor.getCount() != 0)
      localCursor.moveToFirst();
    return localCursor;
  }

  public final void replaceHeadNews(List rows)
  {
    synchronized (lock)
    {
      this.database.beginTransaction();
      try
      {
        // The delete and the inserts commit together. If anything in the try throws, for example a
        // cast of an element that is not a ContentValues, endTransaction rolls back and the old
        // rows stay. A row that insert rejects returns -1 and is skipped, while the rest still
        // commit.
        this.database.delete("HeadNews", null, null);
        int i = rows.size();
        for (int j = 0; j < i; j++)
        {
          ContentValues localContentValues = (ContentValues)rows.get(j);
          this.database.insert("HeadNews", null, localContentValues);
        }
        // Without this mark, endTransaction in the finally block rolls everything back.
        this.database.setTransactionSuccessful();
        return;
      }
      finally
      {
        this.database.endTransaction();
      }
    }
  }

  /**
   * Same pattern as replaceHeadNews, but it touches only rows for columnId. Rows for other
   * colunm_id values are kept.
   */
  public final void replaceRecommend(List rows, int columnId)
  {
    synchronized (lock)
    {
      this.database.beginTransaction();
      try
      {
        this.database.delete("Recommend", "colunm_id == " + columnId, null);
        int i = rows.size();
        for (int j = 0; j < i; j++)
        {
          ContentValues localContentValues = (ContentValues)rows.get(j);
          this.database.insert("Recommend", null, localContentValues);
        }
        this.database.setTransactionSuccessful();
        return;
      }
      finally
      {
        this.database.endTransaction();
      }
    }
  }

  public final void replaceTopics(List rows)
  {
    synchronized (lock)
    {
      this.database.beginTransaction();
      try
      {
        this.database.delete("Topic", null, null);
        int i = rows.size();
        for (int j = 0; j < i; j++)
        {
          ContentValues localContentValues = (ContentValues)rows.get(j);
          this.database.insert("Topic", null, localContentValues);
        }
        this.database.setTransactionSuccessful();
        return;
      }
      finally
      {
        this.database.endTransaction();
      }
    }
  }
}
