/*
 * Downloads one audio file in the background into a fixed cache folder on external storage, named
 * after the last path segment of its URL, and shows progress as a percentage on the activity's
 * status text. An existing file is reused without any request. Whenever storage is mounted and the
 * task is not cancelled, it posts message 10 with the local path to the activity's handler,
 * whether the download worked or not. The returned code is 0 for unmounted storage, 1 after that
 * message and 2 after cancellation.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.news.dispatch.FileUtils;

/*
 * 新闻显示界面的音频下载任务
 */
final class HeadNewsAudioDownloadTask extends AsyncTask
{
	final HeadNewsShowActivity activity;

	// 下载保存到本地的文件地址
	private String localPath = "";

	// 给出下载的音频文件在网络上的地址和保存到本地的相对文件名称
	public HeadNewsAudioDownloadTask(HeadNewsShowActivity parent, String strUrl)
	{
		activity = parent;

		// The name is everything after the last slash, e.g. a/b/x.mp3 gives x.mp3; with no slash,
		// lastIndexOf gives -1 and the whole string is kept.
		int index = strUrl.lastIndexOf("/");
		String fileName = strUrl.substring(index + 1);

		localPath = "/sdcard/HJApp/hjnewscet6/Audio/" + fileName;
	}

	// 后台任务
	private Integer downloadAudio(String[] params)
	{
		String strUrl = params[0];
		Integer result = Integer.valueOf(0);

		if (Environment.getExternalStorageState().equals("mounted"))
		{
			String target = localPath;

			try
			{
				File targetFile = new File(target);

				if (!targetFile.exists())
				{
					FileUtils.ensureDirectory("/sdcard/HJApp/hjnewscet6/Audio/");

					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
					int file_size = conn.getContentLength();
					InputStream is = conn.getInputStream();

					// With an unknown length (-1) nothing is read or saved, so no file appears at
					// localPath.
					if (file_size != -1)
					{
						// 保存到SD卡的指定目录下
						FileOutputStream fos = new FileOutputStream(target);
						byte[] buffer = new byte[4096];
						int len;
						int downlen = 0;
						int lastProgress = 0;
						
						// 分块进行下载
						while ((len = is.read(buffer)) != -1)
						{
							// 下载任务被取消则直接关闭网络通道并删除该文件
							if (isCancelled())
							{
								// The check comes after a read, so the chunk just read is never
								// written; the partial file is removed and no handler message is
								// sent.
								fos.flush();
								fos.close();

								is.close();

								targetFile.delete();

								result = Integer.valueOf(2);
								return result;
							}
							
							// 下载比例增加时给外界发出消息更新下载进度
							fos.write(buffer, 0, len);
							downlen += len;
							// Multiplying as long keeps large sizes from overflowing int; 40960 of
							// 409600 bytes gives 10.
							int progress = (int) (downlen * 100L / file_size);
							if (progress > lastProgress)
							{
								lastProgress = progress;

								Integer[] progressInteger = new Integer[1];
								progressInteger[0] = progress;
								publishProgress(progressInteger);
							}
						}
						fos.flush();
						fos.close();
					}

					is.close();
				}
			}
			catch (Exception e)
			{
				Log.e("error", e.toString());
				// the partial file goes, so the handler finds none and reports the failure
				new File(target).delete();
			}

			// 给主进程发消息通知它下载完毕了
			Message msg = activity.handler.obtainMessage();
			msg.what = 10;
			Bundle bundle = new Bundle();
			bundle.putString("audio", localPath);
			msg.setData(bundle);

			activity.handler.sendMessage(msg);

			result = Integer.valueOf(1);
		}
		return result;
	}

	protected final Object doInBackground(Object[] params)
	{
		return downloadAudio((String[]) params);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	// 后台任务进行中时将下载比例进行更新
	protected final void onProgressUpdate(Object[] params)
	{
		Integer[] values = (Integer[]) params;
		super.onProgressUpdate(values);
		activity.statusText.setText(activity.resources.getString(R.string.audioIsLoading) + values[0] + "%");
	}

	// 后台任务结束后显示错误消息
	protected final void onPostExecute(Object result)
	{
		Integer operationResult = (Integer) result;
		super.onPostExecute(operationResult);
		if (operationResult.intValue() == 0)
		{
			activity.statusText.setText(R.string.pleaseMountSDCard);
		}
	}
}
