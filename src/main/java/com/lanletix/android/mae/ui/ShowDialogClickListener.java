/*
 * Click handler that asks Main to show its dialog with id 1.
 */
package com.lanletix.android.mae.ui;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final Main main;
	
	ShowDialogClickListener(Main main) {
		this.main = main;
	}
	
	@Override
	public final void onClick(View v) {
		main.showDialog(1);
	}
}
