/*
 * Shows every plane from queryAll in a Gallery strip. Selecting an item looks up its ICAO code and
 * loads the matching large image into an ImageSwitcher, whose child views come from makeView. The
 * adapter is rebuilt on each onResume. The gallery's scroll state is saved into a static field,
 * which onResume applies once and then clears.
 */
package com.lanletix.android.mae.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.lanletix.android.mae.R;
import com.lanletix.android.mae.adapter.PlaneImageAdapter;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.SwitcherImageLoader;

/**
 * The GUI and workflow of showing a gallery of airplanes depending on a
 * selection the user made on a previous Activity. If the user has made no
 * selection, the entire list of planes is shown.
 * 
 */
public class PlanesGallery extends Activity implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

	/**
	 * Static, so it is shared by all instances. It is written in onSaveInstanceState and
	 * onRestoreInstanceState, and read and cleared in onResume.
	 */
	private static Parcelable galleryState = null;
	/** database connection */
	private PlaneDao database;

	/** ImageLoader instance */
	private SwitcherImageLoader imageLoader;

	/**
	 * The ICAO code plus ".jpg", so the code A002 gives "A002.jpg".
	 */
	private String currentImageName;

	private Gallery gallery;
	/** Image switcher instance, used to load remote images */
	private ImageSwitcher switcher;
	long selectedId = 0;

	/**
	 * Called by the switcher to create each child view. Each view fills its frame, scales the
	 * image to fit, and uses the switcher's grey background.
	 */
	@Override
	public View makeView() {
		final ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFFC4C9CE);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hardware acceleration
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// layout
		setContentView(R.layout.gallery);

		imageLoader = new SwitcherImageLoader();

		switcher = (ImageSwitcher) findViewById(R.id.switcher);
		// setFactory builds the switcher's child views through makeView, so it has to run before
		// any image is loaded into it.
		switcher.setFactory(this);
		switcher.setOnClickListener(new OpenPlanesListener(this));
		switcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fadein));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fadeout));
		switcher.setBackgroundColor(0xFFC4C9CE);
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// The adapter's row id for the selected item, which is also the key used for the ICAO
		// lookup below.
		selectedId = id;

		// also needed here to get the ICAO
		database = new PlaneDao(this);
		database.open();

		final Cursor c = this.database.queryIcaoById(id);
		// Below Honeycomb the activity manages this cursor. On later versions it is closed as soon
		// as the ICAO has been read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			startManagingCursor(c);
		}
		currentImageName = c.getString(c
				.getColumnIndexOrThrow("ICAO")) + ".jpg";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			c.close();
		}

		// The image file name is appended to the base URL for large images.
		imageLoader.load("http://files.example/8643/large/"
				+ currentImageName, switcher);

		database.close();
	}

	// leave empty
	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		// This reads the key that onSaveInstanceState writes. The onResume that follows applies
		// the state.
		galleryState = savedInstanceState.getParcelable("galleryState");
	}

	/**
	 * Each resume opens the database and installs a new adapter over all planes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		database = new PlaneDao(this);
		database.open();

		// set the adapter and listener
		final Cursor c = database.queryAll();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			startManagingCursor(c);
		}
		gallery = (Gallery) findViewById(R.id.gallery);
		// The old adapter is kept before it is replaced so that its cursor can still be closed.
		final CursorAdapter previous = (CursorAdapter) gallery.getAdapter();
		gallery.setAdapter(new PlaneImageAdapter(this, c));
		// The cursor of the adapter that this one replaces is closed.
		if (previous != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			previous.getCursor().close();
		}
		gallery.setOnItemSelectedListener(this);

		database.close();

		// This is applied after the new adapter is set, so the saved position refers to loaded
		// rows. Clearing the field stops later resumes from applying it again.
		if (galleryState != null) {
			gallery.onRestoreInstanceState(galleryState);
		}
		galleryState = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		galleryState = gallery.onSaveInstanceState();
		outState.putParcelable("galleryState", galleryState);
	}

}
