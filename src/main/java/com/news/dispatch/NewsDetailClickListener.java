/*
 * Turns a click on a detail row into a message with what = 1 on the adapter's handler, carrying
 * the row position and the whole item list.
 */
package com.news.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.Serializable;
import java.util.List;

final class NewsDetailClickListener
  implements View.OnClickListener
{
  final NewsDetailAdapter adapter;

  NewsDetailClickListener(NewsDetailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    int position = ((NewsDetailHolder)view.getTag()).position;
    Handler handler = this.adapter.handler;
    Message message = handler.obtainMessage();
    message.what = 1;
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    List items = this.adapter.items;
    // The cast requires the adapter's list to be a Serializable List implementation such as
    // ArrayList; otherwise it throws ClassCastException.
    bundle.putSerializable("newslist", (Serializable)items);
    message.setData(bundle);
    Handler target = this.adapter.handler;
    target.sendMessage(message);
  }
}
