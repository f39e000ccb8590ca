/*
 * Empties the image and audio cache directories on external storage in the background. Meanwhile a
 * progress dialog is shown on the activity, and a toast follows when done. onPreExecute stores the
 * dialog in the activity's field, and onPostExecute dismisses it from there, so the two must run
 * on the same activity.
 */
package com.quavivik.cet6;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.news.dispatch.FileUtils;

public final class ClearCacheTask extends AsyncTask
{

  final MoreActivity activity;

  public ClearCacheTask(MoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    FileUtils.clearDirectory("/sdcard/HJApp/hjnewscet6/Image/");
    FileUtils.clearDirectory("/sdcard/HJApp/hjnewscet6/Audio/");
    // The result is always true, so onPostExecute shows the success toast whatever clearDirectory
    // did.
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean cleared = (Boolean)result;
    this.activity.progressDialog.dismiss();
    if (cleared.booleanValue())
    {
      Toast.makeText(this.activity, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
    }
    else
    {
      Toast.makeText(this.activity, R.string.deleteFail, Toast.LENGTH_SHORT).show();
    }
    super.onPostExecute(cleared);
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.progressDialog.setMessage(this.activity.resources.getString(R.string.onDeleting));
    this.activity.progressDialog.show();
    // The key listener is attached after show and receives this task.
    this.activity.progressDialog.setOnKeyListener(new BlockBackKeyListener(this));
  }
}
