/*
 * Downloads one file in the background while Main shows a progress dialog, then hands the saved
 * file to Main for installing. onPreExecute creates the dialog and stores it in
 * main.progressDialog, which every later step uses. doInBackground streams the URL into
 * MAEApplication.downloadsDir and publishes percentages. onPostExecute then either reports failure
 * or calls Main.startDownload, and it dismisses the dialog in both cases. Arguments and progress
 * travel as raw Object arrays, so at runtime they must be a String[] and an Integer[].
 */
package com.lanletix.android.mae.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanletix.android.mae.MAEApplication;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.util.Dialogs;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask extends AsyncTask {
	final Main main;

	DownloadTask(Main main) {
		super();
		this.main = main;
	}

	/**
	 * Returns the saved file's name, or null if any step throws; onPostExecute reports null as a
	 * failed download.
	 */
	private String downloadFile(String... uri) {
		try {

			URL url = new URL(uri[0]);
			String fileName = Main.fileNameOf(url.toString());
			URLConnection connection = url.openConnection();
			connection.connect();

			int fileLength = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream());
			String filePath = MAEApplication.downloadsDir.toString() + "/" + fileName;
			OutputStream output = new FileOutputStream(filePath);

			// Copies in 16 KB chunks. total is a long, so total * 100 cannot overflow: 16384 bytes
			// read of 200000 gives 1638400 / 200000 = 8 percent.
			byte data[] = new byte[16384];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// Without a content length the progress stays where it is.
				if (fileLength > 0) {
					publishProgress(new Integer[] { (int) (total * 100 / fileLength) });
				}
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			return fileName;

		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast holds only because DownloadConfirmListener passes a String[] as the whole
		// varargs array.
		return downloadFile((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String fileName = (String) result;
		// A failed download has no file to install.
		if (fileName == null) {
			// The dialog was created in onPreExecute, so it must be dismissed here before the
			// early return.
			main.progressDialog.dismiss();
			Dialogs.showToast(main, R.string.download_failed);
			return;
		}
		main.progressDialog.setMessage("Installing...");

		Dialogs.showToast(main, R.string.installer_start);

		try {
			// Anything Main.startDownload throws is shown in a long toast with the exception text,
			// and the finally block dismisses the dialog either way.
			Main.startDownload(main, fileName);
		} catch (Exception e) {
			Toast.makeText(main, "Can't unzip " + e, Toast.LENGTH_LONG).show();
		} finally {
			if (main.progressDialog != null) {
				main.progressDialog.dismiss();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		main.progressDialog = new ProgressDialog(main);
		main.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		main.progressDialog.setMessage("Downloading...");
		main.progressDialog.setCancelable(false);
		main.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// The cast holds because downloadFile always calls publishProgress with an Integer[].
		Integer[] progress = (Integer[]) values;
		main.progressDialog.setProgress(progress[0]);
	}
}
