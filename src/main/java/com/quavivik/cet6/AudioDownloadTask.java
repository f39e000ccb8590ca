/*
 * Downloads an article's audio file in the background to a fixed external-storage directory, then
 * reports the outcome to the activity. The target path is fixed in the constructor, so execute
 * must be given the same URL. While copying, a rising percentage is shown in the activity's status
 * text. The result code decides the UI-thread step: 0 asks the user to mount storage, and 1 sends
 * message 10 with the file path to the activity's handler. A file that already exists is reused
 * without downloading.
 */
package com.quavivik.cet6;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.news.dispatch.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class AudioDownloadTask extends AsyncTask {
	/**
	 * Full local path of the audio file; the same value goes to the handler, so the player always
	 * opens the file this task wrote.
	 */
	private String audioPath = "";
	final NewsShowActivity activity;

	public AudioDownloadTask(NewsShowActivity activity, String audioUrl) {
		this.activity = activity;
		// The file name is the URL's last path segment, e.g. ".../audio/track.mp3" gives
		// "track.mp3"; a URL with no "/" makes lastIndexOf return -1, so the whole URL becomes the
		// name.
		audioPath = "/sdcard/HJApp/hjnewscet6/Audio/"
				+ audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
	}

	private Integer downloadAudio(String... args) {
		String audioUrl = args[0];

		// Stays 0 only when external storage is not mounted; every other path sets 1 or returns 2.
		int result = 0;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File audioFile = new File(audioPath);

				// The existing file's size is not checked here; the handler's message-10 case
				// deletes a file with no size or duration, so the next run downloads it again.
				if (audioFile.exists()) {
					result = 1;
				} else {
					FileUtils.ensureDirectory("/sdcard/HJApp/hjnewscet6/Audio/");

					URL url = new URL(audioUrl);

					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();

					int contentLength = connection.getContentLength();
					InputStream inputStream = connection.getInputStream();

					int byteCount = 0;
					int downloaded = 0;
					int percentage = 0;

					// A percentage needs a known length, and the copy only runs when the server
					// reports one.
					if (contentLength != -1) {
						FileOutputStream fileOutputStream = new FileOutputStream(
								audioPath);

						byte[] buffer = new byte[4096];

						while ((byteCount = inputStream.read(buffer)) != -1) {
							// Cancellation is checked once per 4096-byte chunk; the streams are
							// closed and the partial file is removed so a later run does not reuse
							// it.
							if (isCancelled()) {
								Log.i("====",
										"doInbackground delete file===============");
								fileOutputStream.flush();
								fileOutputStream.close();
								inputStream.close();
								audioFile.delete();
								return 2;
							} else {
								fileOutputStream.write(buffer, 0, byteCount);

								downloaded += byteCount;
								// The long multiply keeps downloaded * 100 from overflowing an int
								// on large files; e.g. 1,500,000 of 3,000,000 bytes gives 50.
								int temp = (int) (downloaded * 100L / contentLength);
								// Progress is published only when the whole-number percentage
								// rises, so the UI gets at most about 100 updates however small
								// the chunks are.
								if (temp > percentage) {
									percentage = temp;
									this.publishProgress(new Integer[] { percentage });
								}
							}
						}

						fileOutputStream.flush();
						fileOutputStream.close();
					}

					inputStream.close();

					result = 1;
				}
			} catch (Exception e) {
				Log.e("error", e.toString());
				// the partial file goes, so the handler finds none and reports the failure
				new File(audioPath).delete();
				result = 1;
			}
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return downloadAudio((String[]) params);
	}

	@Override
	protected final void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so the return code 2 never
		// reaches the handler.
		super.onCancelled();
		Log.i("====", "onCancell===============");
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer returnCode = (Integer) result;
		super.onPostExecute(returnCode);
		Log.i("====", "onPostExecute===============");

		if (returnCode == 0) {
			activity.statusText.setText(R.string.pleaseMountSDCard);
		} else if (returnCode == 1) {
			Message message = activity.handler.obtainMessage();
			message.what = 10;
			Bundle data = new Bundle();
			data.putString("audio", audioPath);
			message.setData(data);
			activity.handler.sendMessage(message);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		// The status reads the localized download label followed directly by the number and a
		// percent sign.
		activity.statusText.setText(activity.resources
				.getString(R.string.download_audio)
				+ progress[0] + "%");
	}
}
