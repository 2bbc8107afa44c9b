/*
 * Settings screen built from the preferences XML. launch starts it from any Context, and onCreate
 * attaches PictureSizeListener so a size change reaches later downloads without a restart.
 */
package com.lanletix.android.mae.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.lanletix.android.mae.R;

public class Preferences extends PreferenceActivity {
	
	public static void launch(Context context) {
		context.startActivity(new Intent(context, Preferences.class));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// findPreference works only after addPreferencesFromResource has loaded the XML, and the
		// cast requires the key to name a ListPreference.
		final ListPreference pictureSizesPref = (ListPreference) findPreference(getString(R.string.pref_picture_sizes_key));
		pictureSizesPref.setOnPreferenceChangeListener(new PictureSizeListener(this));
	}
}
