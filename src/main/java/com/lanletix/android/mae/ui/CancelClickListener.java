/*
 * Button handler that closes its dialog through cancel, so any cancel listener set on that dialog
 * also runs.
 */
package com.lanletix.android.mae.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final Main main;
	
	CancelClickListener(Main main) {
		this.main = main;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
