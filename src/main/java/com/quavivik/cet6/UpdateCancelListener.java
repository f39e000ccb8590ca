/*
 * When the user declines the update, skips the download and opens the main tabs through
 * WelcomeActivity.startMainTab with the checking task's activity.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;

/*
 * 更新提示框“取消”按钮的监听器
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener
{
	final UpdateCheckTask parent;

	// 构造函数，需要版本检测任务的实例
	UpdateCancelListener(UpdateCheckTask parent) 
	{
		this.parent = parent;
	}
	
	/*
	 *用户点击“取消”
	 */
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		WelcomeActivity.startMainTab(parent.activity);
	}
}
