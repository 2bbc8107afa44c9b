/*
 * Dialog button handler that, once the user confirms, starts a DownloadTask for Main that fetches
 * one fixed archive address.
 */
package com.lanletix.android.mae.ui;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final Main main;
	
	DownloadConfirmListener(Main main) {
		this.main = main;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		new DownloadTask(main).execute(new String[] {
			"https://files.example/assets.zip"
		});
	}
}
