/*
 * Parses the picture-size preference's new string value into an int and stores it in
 * MAEApplication.pictureSizeSetting, which both loaders read when they decode a download.
 */
package com.lanletix.android.mae.util;

import android.preference.Preference;

import com.lanletix.android.mae.MAEApplication;

final class PictureSizeListener implements Preference.OnPreferenceChangeListener {

	final Preferences preferences;
	
	PictureSizeListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(Preference prefs, Object value) {
		MAEApplication.pictureSizeSetting = Integer.parseInt((String) value);
		// Returning true lets the preference save the new value.
		return true;
	}
}
