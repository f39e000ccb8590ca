package com.quavivik.cet6;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener2 implements DialogInterface.OnClickListener {

	final UpdateCheckTask2 task;
	final String apkUrl;

	UpdateConfirmListener2(final UpdateCheckTask2 uct, final String aUrl) {
		task = uct;
		apkUrl = aUrl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(task.activity, DetectionSoftUpdateService.class);
		intent.putExtra("apkUrl", apkUrl);
		task.activity.startService(intent);
	}
}
