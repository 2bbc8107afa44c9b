package com.lanletix.android.mae.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.lanletix.android.mae.MAEApplication;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.PlaneDao;

import java.io.File;

/**
 * This activity shows an the full screen image. It takes the row id of the
 * plane as argument.
 * <ul>
 * <li>Requests image by it's ICAO code.</li>
 * </ul>
 * It uses a {@link WebView} to show the image.
 * </p>
 * 
 */
public class FullScreenImage extends Activity {

	/** image url */
	private String imageUrl = "";
	/** WebView instance */
	private WebView webView;
	/** database connection */
	private PlaneDao database;
	/** Row id of the database entry */
	private Long rowId;

	/**
	 * Sets up layout components.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// layout
		setContentView(R.layout.image_details);

		// get row id
		final Bundle extras = getIntent().getExtras();
		// The sender must put "RowId" as an int. A long extra under that key reads as the default
		// 0.
		rowId = (long) extras.getInt("RowId");

		database = new PlaneDao(this);
		database.open();
		final Cursor cursor = this.database.queryById(rowId);
		// Below API 11 the activity manages the cursor. It is still closed explicitly at the end.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			startManagingCursor(cursor);
		}
		// Requests icao string
		imageUrl = "http://files.example/8643/large/"
				+ cursor.getString(cursor
						.getColumnIndexOrThrow("ICAO"))
				+ ".jpg";

		// Builds the webview. Uses local image stored on the device
		webView = (WebView) findViewById(R.id.mwebview);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The local file name is the String.hashCode of the remote URL. It must match how the
		// files were stored in picturesDir and may be negative, e.g. "-12345".
		String s = "file://"
				+ new File(MAEApplication.picturesDir, String
						.valueOf(imageUrl.hashCode())).getAbsolutePath();
		s = "<html><head></head><body><img src=\"" + s
				+ "\"/></body></html>";
		webView.loadDataWithBaseURL("fake://w/t/f", s, "text/html", "utf-8",
				null);

		cursor.close();
		database.close();
	}
}
