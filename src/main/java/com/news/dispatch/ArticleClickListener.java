/*
 * Opens an article's link in a view intent when its row is clicked, reading the link from the
 * row's ArticleViewHolder tag.
 */
package com.news.dispatch;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class ArticleClickListener
  implements View.OnClickListener
{
  final ArticleListAdapter adapter;

  ArticleClickListener(ArticleListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // the link holds two targets separated by '|'; the second is used when the first cannot be opened
    String link = ((ArticleViewHolder)view.getTag()).link;
    // The limit of 2 splits only at the first '|': "a|b|c" gives "a" and "b|c", and a link without
    // '|' gives one element.
    String[] targets = link.split("\\|", 2);
    try
    {
      Uri uri = Uri.parse(targets[0]);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      this.adapter.context.startActivity(intent);
      return;
    }
    catch (Exception exception)
    {
      Log.e("error", exception.toString());
      // With no second target, the failure ends here after logging.
      if (targets.length < 2)
        return;
      Uri fallbackUri = Uri.parse(targets[1]);
      Intent fallbackIntent = new Intent("android.intent.action.VIEW", fallbackUri);
      // An exception from this second attempt is not caught and leaves onClick.
      this.adapter.context.startActivity(fallbackIntent);
    }
  }
}
