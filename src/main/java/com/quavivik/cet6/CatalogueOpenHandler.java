/*
 * On message 1 from the channel list, opens the article page and forwards the message's bundle,
 * with the catalogue label string added under "from".
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 频道中的文章列表界面中的消息处理器
 */
final class CatalogueOpenHandler extends Handler 
{
	final CatalogueActivity activity;
	
	CatalogueOpenHandler(CatalogueActivity parent)
	{
		activity = parent;
	}
	
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		case 1:
			Intent intent = new Intent(activity, NewsShowActivity.class);
			Bundle bundle = msg.getData();
			// The entry is written into the message's own bundle before the bundle is copied into
			// the intent.
			bundle.putString("from", activity.resources.getString(R.string.catalogue));
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		}
	}
}
