/*
 * On message 1 from the latest list, opens the article page with the message's bundle plus a
 * "from" entry holding the latest label string; all other codes get only the base handler's
 * default handling.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 最新解析列表中向新闻浏览界面跳转的消息处理器
 */
final class LatestOpenHandler extends Handler
{
	final LatestActivity activity;

	LatestOpenHandler(LatestActivity parent)
	{
		activity = parent;
	}

	// 收到打开消息则以消息中的Bundle启动新闻浏览Activity以显示该新闻文章内容
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
				Intent intent = new Intent(activity, NewsShowActivity.class);

				Bundle bundle = msg.getData();

				bundle.putString("from", activity.resources.getString(R.string.latest));
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
		}
	}
}
