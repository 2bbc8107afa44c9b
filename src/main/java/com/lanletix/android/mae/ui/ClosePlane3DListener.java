package com.lanletix.android.mae.ui;

import android.view.View;

final class ClosePlane3DListener implements View.OnClickListener {
	final Plane3DImage plane3DImage;
	
	ClosePlane3DListener(Plane3DImage parentFullPlaneImage) {
		plane3DImage = parentFullPlaneImage;
	}

	@Override
    public final void onClick(View view) {
        plane3DImage.finish();
    }
}
