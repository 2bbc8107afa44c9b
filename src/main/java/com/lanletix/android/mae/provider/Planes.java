package com.lanletix.android.mae.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.ManufacturerDao;
import com.lanletix.android.mae.database.PlaneDao;

/**
 * Provides aircraft suggestions based on a query against the aircraft
 * information database.
 * 
 */
public class Planes extends ContentProvider {

	/** Logging tag */
	private static final String TAG = Planes.class.getSimpleName();

	/** The URI for this suggestion provider */
	public static final Uri planesUri = Uri
			.parse("content://com.lanletix.android.mae.provider.planes");

	/** A sample URI for an image to show in search suggestions */
	public static final Uri sampleImageUri = Uri
			.parse("content://com.lanletix.android.mae.assets/planes/A002.jpg");

	/** Instance of the database for aircraft information lookups */
	private PlaneDao aircraftDatabase;

	/** Instance of the database for search lookups */
	private ManufacturerDao searchDatabase;

	/**
	 * Determine if a string is already contained in a cursor.
	 * 
	 * @param suggestion A string suggestion.
	 * @param intoCursor A cursor with a column suggest_text_1
	 * @return true if found.
	 */
	private static boolean containsSuggestion(String suggestion,
			MatrixCursor intoCursor) {
		// Linear scan of the whole cursor, so the cost grows with the number of rows added. It
		// moves the cursor position, which addRow does not depend on. An empty cursor returns
		// false.
		boolean contains = false;
		int count = intoCursor.getCount();
		intoCursor.moveToFirst();

		// Search the cursor
		for (int i = 0; i < count; i++) {
			final String text = intoCursor.getString(intoCursor
					.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
			// Matching is exact and case-sensitive on the suggest_text_1 value.
			if (suggestion.equals(text)) {
				contains = true;
				break;
			}

			intoCursor.moveToNext();
		}

		return contains;
	}

	/**
	 * Only query is supported; changes throw.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * The search text is the last path segment, lower-cased once for every branch. The DAOs are
	 * opened here and closed before returning. The result is an in-memory MatrixCursor, so it
	 * stays readable after they close.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The users search string
		final String search = uri.getLastPathSegment().toLowerCase();

		// The search suggestions retrieved from the database
		final MatrixCursor aircraft = new MatrixCursor(new String[] {
				BaseColumns._ID, SearchManager.SUGGEST_COLUMN_INTENT_DATA,
				SearchManager.SUGGEST_COLUMN_ICON_1,
				SearchManager.SUGGEST_COLUMN_TEXT_1 });

		aircraftDatabase = new PlaneDao(getContext());
		aircraftDatabase.open();

		searchDatabase = new ManufacturerDao(getContext());
		searchDatabase.open();

		// Recuperation of settings => search
		// 1 -- BY MODEL
		// 2 -- BY NAME
		// otherwise -- ICAO
		// Plus parsing of default value if empty
		final String searchByPref = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getString(
				getContext().getString(R.string.pref_searchby_key), null);
		// A missing (null) or non-numeric preference makes parseInt throw, so the search falls
		// back to 1, by model. Any number other than 1 or 2 searches by ICAO prefix.
		int searchBy = 1;
		try {
			searchBy = Integer.parseInt(searchByPref);
		} catch (final NumberFormatException nfe) {
			// keep searching by model
		}

		// Query method
		// ...by model
		if (searchBy == 1) {
			final Cursor currentAircrafts = searchDatabase.queryByModel(search);
			while (currentAircrafts.moveToNext()) {
				// request details
				// model - ACRFT
				String name, model;
				String icao = "";
				model = currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("model"));
				icao = currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("ICAO"));
				final Cursor cursor = aircraftDatabase
						.queryByIcaoPrefixUnsorted(icao);
				// build layout
				name = model + " - " + icao;
				final Uri img = Uri
						.parse("content://com.lanletix.android.mae.assets/planes/"
								+ icao + ".jpg");
				// If the lookup cursor is not on a row, getInt throws and the suggestion keeps row
				// id 0.
				int rowId = 0;
				try {
					rowId = cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"));
				} catch (final CursorIndexOutOfBoundsException e) {
				}

				// Ignore duplications
				if (!containsSuggestion(name, aircraft)) {
					// The row id is used for both _ID and the intent data. The icon URI is served
					// by the Assets provider from planes/<ICAO>.jpg.
					aircraft.addRow(new Object[] { rowId, rowId, img, name });
				}
				cursor.close();
			}
			currentAircrafts.close();
			// ...by name
		} else if (searchBy == 2) {
			final Cursor currentAircrafts = searchDatabase.queryByName(search);
			while (currentAircrafts.moveToNext()) {
				// request details
				// model - ACRFT
				String name, model;
				String icao = "";
				model = currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("model"));
				icao = currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("ICAO"));
				final Cursor cursor = aircraftDatabase
						.queryByIcaoPrefixUnsorted(icao);
				// build layout
				name = model + " - " + icao;
				final Uri img = Uri
						.parse("content://com.lanletix.android.mae.assets/planes/"
								+ icao + ".jpg");
				// Same fallback as the model branch: row id 0 when the ICAO lookup yields no
				// readable row.
				int rowId = 0;
				try {
					rowId = cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"));
				} catch (final CursorIndexOutOfBoundsException e) {
				}

				// Ignore duplications
				if (!containsSuggestion(name, aircraft)) {
					aircraft.addRow(new Object[] { rowId, rowId, img, name });
				}
				cursor.close();
			}
			currentAircrafts.close();
			// ...by ICAO
		} else {
			// The cursor holding the users matches
			final Cursor currentAircrafts = aircraftDatabase
					.queryByIcaoPrefix(search);
			// While user matches remain
			while (currentAircrafts.moveToNext()) {
				// Builds "ICAO - clasification - category". This branch adds every row with no
				// duplicate check.
				String name = "", icao;
				int rowId;

				name += currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("ICAO"))
						+ " - ";
				name += currentAircrafts
						.getString(currentAircrafts
								.getColumnIndexOrThrow("clasification"))
						+ " - ";
				name += currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("category"));
				// Column 0 is taken as the row id.
				rowId = currentAircrafts.getInt(0);
				icao = currentAircrafts.getString(currentAircrafts
						.getColumnIndexOrThrow("ICAO"));
				final Uri img = Uri
						.parse("content://com.lanletix.android.mae.assets/planes/"
								+ icao + ".jpg");

				aircraft.addRow(new Object[] { rowId, rowId, img, name });

			}
			currentAircrafts.close();
		}
		aircraftDatabase.close();
		searchDatabase.close();

		return aircraft;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
