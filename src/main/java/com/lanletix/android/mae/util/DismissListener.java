/*
 * Dialog button handler that dismisses its dialog and ignores which button was pressed.
 */
package com.lanletix.android.mae.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
