package com.lanletix.android.mae.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * This activity shows the 3D image of a plane. It takes the ICAO code and the
 * row id of the plane as arguments.
 * <ul>
 * <li>Requests image by it's ICAO code.</li>
 * </ul>
 * It uses an {@link ImageView} to show the image.
 * </p>
 * 
 */
public class Plane3DImage extends SherlockActivity {

	/** Logging tag */
	private static final String TAG = Plane3DImage.class.getSimpleName();

	private String icao = "";
	/** database connection */
	private PlaneDao database;
	/** ImageView instance */
	private ImageView imageView;
	/** ImageView loader */
	private ImageLoader imageLoader;
	/** Row id of the database entry */
	private Long rowId;
	/** For Compat in the onCreate */
	private ActionBar actionBar;

	private Button closeButton;

	/**
	 * Sets up layout components.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image);

		actionBar = getSupportActionBar();
		// allows to see the home button (top left)
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		imageLoader = new ImageLoader();

		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		imageView = (ImageView) findViewById(R.id.image);
		closeButton = (Button) findViewById(R.id.close_button);

		// Button close OnClickListener
		closeButton.setOnClickListener(new ClosePlane3DListener(this));

		// The close button is hidden when this preference is true, which is also the value used
		// when it is unset.
		final Boolean cButton = preferences.getBoolean(getApplicationContext()
				.getString(R.string.pref_3dclosebutton_key), true);

		// Hide close button if set in settings
		if (cButton) {
			closeButton.setVisibility(View.GONE);
		}

		// get icao string
		final Bundle extras = getIntent().getExtras();
		// This extras value is replaced below by the ICAO read from the database row.
		icao = extras.getString("ICAO");

		// get row id
		rowId = (long) extras.getInt("RowId");

		database = new PlaneDao(this);
		database.open();
		final Cursor cursor = database.queryById(rowId);
		// Below API 11 the activity manages the cursor. It is also closed explicitly at the end.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			startManagingCursor(cursor);
		}
		// Requests icao string
		icao = cursor.getString(cursor
				.getColumnIndexOrThrow("ICAO"));

		// Loading
		imageLoader
				.load("http://files.example/8643/3D/" + icao
						+ ".jpg", imageView);

		// clasification & category
		String clas = cursor.getString(cursor
				.getColumnIndexOrThrow("clasification"));
		String cat = cursor.getString(cursor
				.getColumnIndexOrThrow("category"));
		final String text = icao + " - " + clas + " - " + cat;
		actionBar.setTitle(text);

		// Try to attach icon
		Drawable icon;
		// The action bar icon comes from the bundled asset planes/<ICAO>.jpg. A missing asset
		// throws IOException and leaves the default icon.
		try (final InputStream istr = getApplicationContext().getAssets().open(
					"planes/" + icao + ".jpg")) {
			icon = Drawable.createFromStream(istr, null);

			// On error the icon is not added
		} catch (final IOException e) {
			icon = null;
		}
		if (icon != null) {
			// add image
			actionBar.setIcon(icon);
		}

		cursor.close();
		database.close();
	}

	/**
	 * Initializes the contents of the Activity's standard options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.icao, menu);
		return true;
	}

	/**
	 * Hook for button selection in the options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar
			final Intent parentActivityIntent = new Intent(this, Main.class);
			// CLEAR_TOP returns to an existing Main instead of stacking a new one.
			parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentActivityIntent);
			return true;
		// Search shows the search UI and falls through to return true.
		case R.id.menu_search:
			onSearchRequested();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
