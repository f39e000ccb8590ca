/*
 * Runs as a started service that, given an "apkUrl" extra, starts ApkDownloadTask on that URL when
 * external storage is mounted and the URL is not empty. Otherwise it shows a toast and stops
 * itself. When the service is created it posts a notification that uses a custom layout with its
 * download view hidden; tapping the notification brings MainTabActivity to the front.
 */
package com.quavivik.cet6;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

public class DetectionSoftUpdateService extends Service {
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only used through start requests.
		return null;
	}
	
	NotificationManager notificationManager;
	Notification notification;
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.contentView = new RemoteViews(this.getPackageName(),  R.layout.notify_download);
		// The download part of the layout starts hidden.
		notification.contentView.setViewVisibility(R.id.downloadView, View.GONE);
		
		// 设置通知图标
		notification.icon = android.R.drawable.stat_sys_download;

		// 设置点击通知信息条后，启动的Activity。 
		Intent intent = new Intent(DetectionSoftUpdateService.this, MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// 设置延迟触发的Activity窗口
		PendingIntent contentIntent = PendingIntent.getActivity(DetectionSoftUpdateService.this,
				0, intent, 0); // 最后一个参数是决定当有多个相同Intent时如何处理。
		notification.contentIntent = contentIntent;
		
		// Reusing the id 10010 lets a later notify or cancel call with the same id update or
		// remove this notification.
		notificationManager.notify(10010, notification);
		super.onCreate();
	}
	

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		//基本判断外部存储器是否可操作
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			Toast.makeText(DetectionSoftUpdateService.this, R.string.sdcard_unmounted, 1000).show();
			stopSelf();
		}else{
			String newApkUrl = intent.getStringExtra("apkUrl");
			// An empty URL means there is no update to fetch.
			if (newApkUrl.equals("")) {
				Toast.makeText(DetectionSoftUpdateService.this, R.string.no_update, 1000).show();
				stopSelf();
			}else{
				ApkDownloadTask task = new ApkDownloadTask(this);
				// The task receives this service and the URL as its only argument.
				task.execute(new String[] {newApkUrl});
			}
		}
	}
}
