/*
 * Checks for a newer build: onPreExecute shows a progress dialog on the activity, the background
 * step posts a form to the update endpoint and turns its JSON into a url|version string, and
 * onPostExecute closes the dialog and compares that version with the installed versionCode. A
 * newer version opens a confirm dialog whose yes button hands the URL to
 * MoreUpdateConfirmListener.
 */
package com.quavivik.cet6;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

public final class MoreUpdateCheckTask extends AsyncTask {

	final MoreActivity activity;

	public MoreUpdateCheckTask(final MoreActivity activity) { this.activity = activity; }

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle(R.string.check_with_server);
		activity.progressDialog.setMessage(activity.resources.getString(R.string.update_check_message));
		activity.progressDialog.show();
		activity.progressDialog.setOnKeyListener(new ProgressBackKeyListener(this));
	}

	protected final Object doInBackground(Object[] values) { return fetchUpdateInfo(); }

	protected final void onPostExecute(Object result) {
		String apkInfo = (String)result;
		super.onPostExecute(result);
		activity.progressDialog.dismiss();
		// Null comes from any failed request, empty reply or JSON lacking ver or url.
		if (apkInfo == null){
			Toast.makeText(activity, R.string.check_failed, 1000).show();
		}
		else {
			// "|"代表转义，这个split方法有特殊，如果要在"|"处拆分，则需要转义
			String[] apkUrls = apkInfo.split("\\|", 2); // 2 means no other '|' is treated to split		
			// For a result such as site/app.apk|12, apkUrls[0] is the URL and apkUrls[1] the
			// number 12.
			String apkUrl = apkUrls[0];
			int newversion = Integer.parseInt(apkUrls[1]);
			// Server 12 against installed 12 toasts the latest-version message; getVersionCode's 0
			// on failure makes any positive server version look newer.
			int currentversion = com.news.dispatch.VersionHelper.getVersionCode(activity); 

			// 检查是否有新版本			
			if (newversion <= currentversion)
				Toast.makeText(activity, activity.resources.getString(R.string.latest_version), 1000).show();
			else {
				// 版本不一致，询问用户是否下载
				new AlertDialog.Builder(activity)
				  .setTitle(R.string.update_confirm)
				  .setMessage(R.string.update_message)
				  .setNegativeButton(R.string.update_no, null)
				  .setPositiveButton(R.string.update_yes, new MoreUpdateConfirmListener(this, apkUrl))
				  .show();
			}
		}
	}

	// 获取版本号码等信息，以 | 分割，排列为 url|version
	private static String fetchUpdateInfo() {
		String result = null;
		try {
			String str_url = "http://updates.example/app/api/mobile_Update.ashx?";
			String data= "action=update&appname=android_cet6_daan";
			String apk_info = com.news.dispatch.NewsHelper.postForm(str_url, data);			// 从服务器获取的json格式数据
			if(!apk_info.equals("")){			
				try { // json数据，{"url":"siteurl","ver":"appversion"}
					JSONObject jEntry = new JSONObject(apk_info);
					int newversion = jEntry.getInt("ver");
					String siteurl = jEntry.getString("url");
					result = siteurl+"|"+newversion;
				} catch (Exception e)  {
					Log.e("error", e.toString());
				}
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		return result;
	}
}
