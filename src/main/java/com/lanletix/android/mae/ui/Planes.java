package com.lanletix.android.mae.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.Dialogs;
import com.lanletix.android.mae.util.Preferences;

/**
 * This class displays the detail information for an airplane. This includes not
 * only text containing the icao number or the manufacturer but also an image of
 * the plane.
 * 
 */
public class Planes extends SherlockFragmentActivity {

	/** Logging tag */
	public static final String TAG = Planes.class.getSimpleName();
	/**
	 * planeId and planeCount are static, so every instance shares them, and each onCreate
	 * overwrites them.
	 */
	static String title = null;

	/** ViewPager instance */
	public ViewPager pager;

	public PlanesPagerAdapter pagerAdapter;

	public static Long planeId;

	/** database connection */
	private PlaneDao database;

	public static int planeCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.planes_pager);
		pagerAdapter = new PlanesPagerAdapter(this, getSupportFragmentManager());

		// Action actionBar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// "_id" is read with getLong, so the sender must put a long. A missing key gives 0.
		planeId = getIntent().getExtras().getLong("_id");

		// get count
		database = new PlaneDao(this);
		database.open();
		final Cursor c = database.queryAll();
		// planeCount is the total row count of the plane table.
		planeCount = c.getCount();
		database.close();
		c.close();

		if (planeId == null) {
			final Bundle extras = getIntent().getExtras();
			planeId = (extras != null) ? extras
					.getLong("_id") : null;
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// Pages are zero-based and row ids start at 1: _id 1 opens page 0, _id 42 opens page 41.
		pager.setCurrentItem((int) (planeId - 1));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.icao, menu);
		return true;
	}

	/**
	 * Hook for button selection in the options menu.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar
			final Intent parentActivityIntent = new Intent(this, Main.class);
			parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentActivityIntent);
			return true;
		case R.id.menu_search:
			onSearchRequested();
			break;
		case R.id.menu_settings:
			Intent i;
			// Below Froyo (API 8) the screen is started through Preferences.launch.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				Preferences.launch(this);
			} else {
				i = new Intent(this, Preferences.class);
				startActivity(i);
			}
			break;
		case R.id.menu_donate:
			final Intent donateIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID"));
			startActivity(donateIntent);
			break;
		case R.id.menu_rate:
			final Intent rateIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.lanletix.android.mae"));
			startActivity(rateIntent);
			break;
		case R.id.menu_about:
			Dialogs.showAboutDialog(this);
			break;
		// Unhandled items go to the superclass. Handled cases that break return true.
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
