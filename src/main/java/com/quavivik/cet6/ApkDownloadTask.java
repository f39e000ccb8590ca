/*
 * Downloads an update APK in the background for the update service and saves it to a fixed path on
 * external storage, showing the percentage in the service's status-bar notification. onPreExecute
 * resets the notification to 0%. doInBackground streams the response to disk and publishes
 * progress each time it reaches a new multiple of ten. onPostExecute either turns the same
 * notification into a tap-to-install entry and stops the service, or shows a failure toast. All
 * three callbacks edit the one notification object owned by the service and repost it under the
 * same id, so each post replaces the previous one.
 */
package com.quavivik.cet6;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.news.dispatch.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 软件更新的下载任务类
 */
final class ApkDownloadTask extends AsyncTask
{
	/**
	 * Owning service; it supplies the shared notification, the notification manager, and the
	 * Context used for the install PendingIntent and the toast.
	 */
	final DetectionSoftUpdateService service;
	
	ApkDownloadTask(DetectionSoftUpdateService parent)
	{
		service = parent;
	}
	
	/* 
	 * 下载APK的后台任务
	 * file:/sdcard/HJApp/hjnewscet6/hjnewscet6.apk
	 */
	private File downloadApk(String[] params) 
	{
		// Stays null unless the whole body has been written, so an exception or an unknown length
		// returns null, which onPostExecute treats as failure.
		File file = null;
		try 
		{
			String filePath = "/sdcard/HJApp/hjnewscet6/hjnewscet6.apk";
			String urlStr = params[0];
			
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			int file_size = conn.getContentLength();
			InputStream is = conn.getInputStream();

			// getContentLength returns -1 when the server sends no length; then nothing is saved,
			// because no percentage could be computed.
			if (file_size != -1)
			{
				FileUtils.ensureDirectory("/sdcard/HJApp/hjnewscet6/");
				FileOutputStream fos = new FileOutputStream(filePath);
				byte[] buffer = new byte[1024];
				int len;
				int downlen = 0;

				int lastProgress = 0;

				while ((len = is.read(buffer)) != -1) 
				{
					fos.write(buffer, 0, len);
					downlen += len;
					// Multiplying as a long avoids int overflow on large files; e.g. 512000 of
					// 2048000 bytes gives 25.
					int progress = (int) (downlen * 100L / file_size);
					// Publishes only on reaching a new multiple of ten, so there are at most ten
					// updates (10, 20 ... 100); a read that jumps from 9 to 11 publishes nothing
					// for 10.
					if ((progress % 10 == 0) && (progress != lastProgress)) 
					{
						lastProgress = progress;

						Integer[] progressInteger = new Integer[1];
						progressInteger[0] = progress;
						publishProgress(progressInteger);
					}
				}
				fos.flush();
				fos.close();
				// The File is created only after the stream is flushed and closed, so a non-null
				// result means the whole body was written.
				file = new File(filePath);
			}

			is.close();

			return file;

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * params[0] must be the APK address, and execute must be given a String[] for this cast to
	 * succeed.
	 */
	protected final Object doInBackground(Object[] params) 
	{
		return downloadApk((String[]) params);
	}

	// 下载过程中更新状态栏上的进度显示
	protected final void onProgressUpdate(Object[] params) 
	{
		Integer[] progress = (Integer[]) params;

		// The bar's maximum is 100, so the published percentage is used as is.
		service.notification.contentView.setProgressBar(R.id.UpdateProgress, 100, progress[0], false);
		service.notification.contentView.setTextViewText(R.id.UpdatePercentage, progress[0] + "%");
		service.notificationManager.notify(10010, service.notification);
	}

	protected final void onPostExecute(Object result) 
	{
		File file = (File) result;
		// exists() also catches the file having been removed between the end of the download and
		// this callback.
		if ((file != null) && (file.exists()))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			Uri fileUri = Uri.fromFile(file);
			i.setDataAndType(fileUri, "application/vnd.android.package-archive");
			
			// NEW_TASK is needed because the activity is started from a service context rather
			// than an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			service.notification.vibrate = new long[]{80,80};
			service.notification.icon = android.R.drawable.stat_sys_download_done;				
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.defaults = Notification.DEFAULT_SOUND;
			// Tapping the notification opens the package installer for the downloaded file.
			service.notification.contentIntent = PendingIntent.getActivity(service, 0, i, 0);
			service.notification.contentView.setViewVisibility(R.id.UpdateProgressLabel, View.GONE);
			service.notification.contentView.setViewVisibility(R.id.UpdateInforLabel, View.VISIBLE);
			service.notificationManager.notify(10010, service.notification);

			// The service stops itself only on success; after a failure it keeps running.
			service.stopSelf();
		}
		else
		{
			Toast.makeText(service, "update failed", 1000).show();
		}
	}
	
	// 在后台任务开始之前将状态栏上的下载进度置为0并显示
	protected final void onPreExecute() 
	{
		service.notification.contentView.setProgressBar(R.id.UpdateProgress, 100, 0, false);
		service.notification.contentView.setTextViewText(R.id.UpdatePercentage, "0%");
		service.notificationManager.notify(10010, service.notification);
	}
}
