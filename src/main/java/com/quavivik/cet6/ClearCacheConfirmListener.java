/*
 * Starts a ClearCacheTask for the More screen when the user confirms the clear-cache dialog; the
 * button index is not checked.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;

final class ClearCacheConfirmListener
  implements DialogInterface.OnClickListener
{
  final MoreItemClickListener listener;

  ClearCacheConfirmListener(MoreItemClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    MoreActivity moreActivity = this.listener.activity;
    Void[] noParams = new Void[0];
    // Each confirmation makes a new task, since an AsyncTask instance runs only once.
    new ClearCacheTask(moreActivity).execute(noParams);
  }
}
