/*
 * Handles taps on the More screen's menu. Position 0 asks before clearing the cache, 1 checks for
 * updates when the network is available, and 2 shows the quit dialog; other positions do nothing.
 */
package com.quavivik.cet6;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.news.dispatch.NewsHelper;

final class MoreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MoreActivity activity;

  MoreItemClickListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
    default:
      return;
    case 0:
      // Cancel has no listener, so it only dismisses the dialog.
      new AlertDialog.Builder(this.activity).setTitle(R.string.sureDelete).setPositiveButton(R.string.Confirm, new ClearCacheConfirmListener(this)).setNegativeButton(R.string.Cancel, null).show();
      return;
    case 1:
      // Without a network, only a toast appears and no task starts.
      if (NewsHelper.isNetworkAvailable(this.activity))
      {
        MoreActivity moreActivity = this.activity;
        Void[] noParams = new Void[0];
        new MoreUpdateCheckTask(moreActivity).execute(noParams);
        return;
      }
      Toast.makeText(this.activity, R.string.NetWorkUnavailable, 1000).show();
      return;
    // Position 2 leaves the switch and shows the quit dialog below.
    case 2:
    }
    NewsHelper.showQuitDialog(this.activity);
  }
}
