package com.lanletix.android.mae.ui;

import android.view.View;

final class ShowDialogClickListener implements android.view.View.OnClickListener {
	final Main main;
	
	ShowDialogClickListener(Main paramMain) {
		main = paramMain;
	}
	
	@Override
	public final void onClick(View v) {
		main.showDialog(1);
	}
}
