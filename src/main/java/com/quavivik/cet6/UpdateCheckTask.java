/*
 * Checks the server for a newer app version during startup, then either offers an update dialog or
 * continues to the main tab. The background step packs the download url and version into one
 * "url|version" string, or returns null on an empty response or any failure. onPostExecute unpacks
 * that string and compares the version with the installed code from VersionHelper.
 */
package com.quavivik.cet6;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import com.news.dispatch.VersionHelper;

/**
 * Async Task class that check for updation of the app on the server
 */
public final class UpdateCheckTask extends AsyncTask {

	final WelcomeActivity activity;

	public UpdateCheckTask(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	private String fetchUpdateInfo() {
		String ver_url = "http://update.example/app/api/mobile_Update.ashx?";
		String ver_param = "action=update&appname=YOUR_APP_ID";
		try {
			String response = activity
					.getDataFromNetwork(ver_url, ver_param);
			if (!response.equals("")) {
				try {
					JSONObject jsonobject;
					jsonobject = new JSONObject(response);
					int i = jsonobject.getInt("ver");
					String result = jsonobject.getString("url") + "|" + i;
					return result;
				} catch (Exception exception) {
					Log.e("error", exception.toString());
				}
			}
		} catch (Exception exception) {
			Log.e("error", exception.toString());
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchUpdateInfo();
	}

	@Override
	protected void onPostExecute(Object obj) {
		String info = (String) obj;
		super.onPostExecute(info);
		if (info != null) {
			// Splits at the first bar, e.g. "u|12" gives url "u" and version 12.
			String[] updinfo = info.split("\\|", 2);
			//get url
			String url = updinfo[0];
			//get update version
			int newVersion = Integer.parseInt(updinfo[1]);
			// get installed version
			int currentVersion = VersionHelper.getVersionCode(activity);
			if (newVersion > currentVersion) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.updateSoftware);
				builder.setMessage(R.string.suggestDownLoadNewVersion);
				builder.setNegativeButton(R.string.Cancel, new UpdateCancelListener(this));
				builder.setPositiveButton(R.string.Confirm, new UpdateConfirmListener(this, url));
				builder.setOnKeyListener(new UpdateKeyListener(this));
				builder.show();
				// Returns without starting the main tab; while the dialog is shown,
				// UpdateKeyListener starts it on the back key.
				return;
			}
		}
		WelcomeActivity.startMainTab(activity);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
