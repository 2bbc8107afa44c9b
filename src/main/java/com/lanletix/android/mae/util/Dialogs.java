/*
 * Static helpers for messages shown to the user: an About dialog built from an inflated layout
 * whose version line is filled from the package manager, and a long toast for a string resource.
 * The private constructor means the class is only used through its static methods.
 */
package com.lanletix.android.mae.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanletix.android.mae.R;

public class Dialogs {
	
	private static final String TAG = Dialogs.class.getSimpleName();
	
	private Dialogs() {
	}
	
	public static void showAboutDialog(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.about_title);
		
		final View aboutView = LayoutInflater.from(activity).inflate(
				R.layout.about_dialog, null);
		final TextView aboutVersionView = (TextView) aboutView.findViewById(R.id.about_version);
		// The label is followed by a space, then the versionName and the versionCode in
		// parentheses, as built by getVersionText.
		aboutVersionView.setText(activity.getString(R.string.about_version) + " " + getVersionText(activity));
		
		builder.setView(aboutView);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// The only button is the neutral Close button, and it just dismisses the dialog.
		builder.setNeutralButton(activity.getString(R.string.button_close), new DismissListener());
		
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public static void showToast(final Context context, final int messageId) {
		final Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);
		toast.show();
	}
	
	private static String getVersionText(final Activity activity) {
		String text = null;
		try {
			final PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// versionCode is an int, so %s prints it in decimal inside the parentheses.
			text = String.format("%s (%s)", pi.versionName, pi.versionCode);
		} catch (final PackageManager.NameNotFoundException e) {
			// If the package lookup fails, this text takes the place of the version, so the dialog
			// still opens.
			text = "Unable to get application version.";
		}
		return text;
	}

}
