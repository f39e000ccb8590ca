/*
 * When the user accepts the update, starts DetectionSoftUpdateService with the APK address in the
 * extra "apkUrl", then opens the main tabs at once, so the download runs in the service while the
 * app goes on.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;
import android.content.Intent;

/*
 * 更新提示框“确定”按钮的监听器
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final UpdateCheckTask parent;

	final String apkUrl;
	
	// 构造函数，需要版本检测任务的实例和APK的下载地址
	UpdateConfirmListener(UpdateCheckTask parent, String apkUrl) 
	{
		this.parent = parent;
		this.apkUrl = apkUrl;
	}
	
	/* 
	 *用户点击“确定”开始下载 
	 */
	public final void onClick(DialogInterface dialog, int whichButton) 
	{
		Intent intent = new Intent(parent.activity, DetectionSoftUpdateService.class);
		intent.putExtra("apkUrl", apkUrl);
		parent.activity.startService(intent);
		WelcomeActivity.startMainTab(parent.activity);
	}
}
