/*
 * Click handler that finishes the Plane3DImage activity it was built with, returning the user to
 * the screen that launched it.
 */
package com.lanletix.android.mae.ui;

import android.view.View;

final class ClosePlane3DListener implements View.OnClickListener {
	final Plane3DImage plane3DImage;
	
	ClosePlane3DListener(Plane3DImage plane3DImage) {
		this.plane3DImage = plane3DImage;
	}

	@Override
    public final void onClick(View view) {
        plane3DImage.finish();
    }
}
