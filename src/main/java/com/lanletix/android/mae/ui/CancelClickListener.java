package com.lanletix.android.mae.ui;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final Main main;
	
	CancelClickListener(Main paramMain) {
		main = paramMain;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
