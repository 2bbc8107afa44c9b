package com.lanletix.android.mae.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanletix.android.mae.MAEApplication;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.AssetDownloader;
import com.lanletix.android.mae.util.Dialogs;
import com.lanletix.android.mae.util.Preferences;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

/**
 * This is the main activity. It presents a list of options available to the
 * user. These options lead to other activities of the application.
 * 
 */
public class Main extends Activity implements View.OnClickListener, Observer {

	/** small button to display the about dialog */
	private Button aboutButton;

	/** TextView to display the about dialog */
	private TextView aboutView;
	/** Button to download assets */
	private Button downloadButton;
	/** the gallery TextView */
	private TextView galleryButton;
	/** the list TextView */
	private TextView planeListButton;
	/** the preferences TextView */
	private TextView settingsButton;
	ProgressDialog progressDialog;

	/**
	 * Calculates the size of a directory.
	 * 
	 * @return The size of the files in the directory
	 */
	private static long directorySize(File dir) {
		// Walks the tree with an explicit stack instead of recursion. Only regular file lengths
		// are summed, and the result is in bytes.
		long totalSize = 0;
		final Stack<File> stack = new Stack<File>();

		stack.clear();
		stack.push(dir);

		while (!stack.isEmpty()) {
			final File[] files = stack.pop().listFiles();

			for (int i = 0; i < files.length; i++) {
				final File f = files[i];

				if (f.isDirectory()) {
					stack.push(f);
				} else {
					totalSize += f.length();
				}
			}
		}

		return totalSize;
	}

	/**
	 * Returns a file's name. Ex: fileNameOf("./bogus/file.txt") returns
	 * "file.txt" fileNameOf("/usr/bin/java") returns "java" fileNameOf("/tmp")
	 * returns "tmp" fileNameOf("/") returns "" fileNameOf(null) returns null
	 * fileNameOf("") returns "" fileNameOf("no-directories") returns
	 * "no-directories".
	 */
	public static String fileNameOf(String path) {
		if (path == null) {
			return null;
		}

		// first change the file seperator to
		path = path.replace('\\', '/');

		// now look for the rightmost slash
		final int lastSlashIndex = path.lastIndexOf("/");

		// No slash means the whole path is the name. A trailing slash gives "".
		final int startIndex = (lastSlashIndex == -1 ? 0 : lastSlashIndex + 1);

		return path.substring(startIndex, path.length());
	}

	/**
	 * Starts downloading the assets from the given url. The activity is
	 * notified when the download is done.
	 */
	static void startDownload(Main main, String url) {
		// The observer is registered before download() starts so the completion notification
		// reaches update.
		final AssetDownloader downloader = new AssetDownloader(url,
				MAEApplication.downloadsDir.toString(),
				MAEApplication.picturesDir.toString());
		downloader.addObserver(main);
		downloader.download();
	}

	/**
	 * Handles clicks on the user interface. May open activities based on a
	 * selection the user made.
	 * 
	 */
	@Override
	public void onClick(View v) {
		Intent nextActivity = null;

		switch (v.getId()) {
		case R.id.settings:
			nextActivity = new Intent(this, Preferences.class);
			break;
		case R.id.gallery:
			nextActivity = new Intent(this, PlanesGallery.class);
			break;
		case R.id.plane_list:
			nextActivity = new Intent(this, PlanesList.class);
			break;
		case R.id.about:
			Dialogs.showAboutDialog(this);
			break;
		// The about text and the about button both open the same dialog.
		case R.id.about_button:
			Dialogs.showAboutDialog(this);
			break;
		// Dialog id 1 is the download confirmation built in onCreateDialog.
		case R.id.download_button:
			// download dialog
			showDialog(1);
		}
		// Only the settings, gallery and list cases start an activity.
		if (nextActivity != null) {
			startActivity(nextActivity);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// delete an outdated database with fewer than 2501 entries
		final PlaneDao oldDatabase = new PlaneDao(this);
		oldDatabase.open();
		final Cursor c = oldDatabase.queryAll();
		// The 8643.db file is deleted when the table has fewer than 2501 rows.
		if (c.getCount() < 2501) {
			getDatabasePath("8643.db").delete();
		}
		c.close();
		oldDatabase.close();

		settingsButton = (TextView) findViewById(R.id.settings);
		planeListButton = (TextView) findViewById(R.id.plane_list);
		galleryButton = (TextView) findViewById(R.id.gallery);
		aboutView = (TextView) findViewById(R.id.about);

		aboutButton = (Button) findViewById(R.id.about_button);

		downloadButton = (Button) findViewById(R.id.download_button);

		aboutView.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		planeListButton.setOnClickListener(this);
		if (aboutButton != null) {
			aboutButton.setOnClickListener(this);
		}
		downloadButton.setOnClickListener(this);

		// Once the pictures directory holds more than 90,000,000 bytes (about 90 MB), the download
		// button is hidden.
		if (directorySize(MAEApplication.picturesDir) > 90000000) {
			downloadButton.setVisibility(View.GONE);
		}

		// This replaces the listener set above, so download clicks go to ShowDialogClickListener,
		// not onClick.
		downloadButton.setOnClickListener(new ShowDialogClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the progress dialog, id 1 the download prompt. Unknown ids return null.
		switch (id) {
		// progress dialog
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Loading...");
			return progressDialog;

		// download dialog
		case 1:
			return new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_popup_sync)
					.setTitle(R.string.dialog_download_assets)
					.setMessage(R.string.dialog_download_assets_description)
					// Download resources
					.setPositiveButton(R.string.dialog_yes,
							new DownloadConfirmListener(this))
					// Cancel
					.setNegativeButton(R.string.dialog_no,
							new CancelClickListener(this)).create();

		default:
			return null;
		}
	}

	/**
	 * Called by the observed AssetDownloader. The file at directory + "/" + fileName is deleted,
	 * then a toast confirms installation.
	 */
	@Override
	public void update(Observable observable, Object data) {
		final String fileName = ((AssetDownloader) observable).getFileName();
		final String directoryName = ((AssetDownloader) observable)
				.getDirectory();
		final String filePathName = directoryName + "/" + fileName;

		// Delete the file
		final File file = new File(filePathName);
		file.delete();

		Dialogs.showToast(this, R.string.files_installed);
	}
}
