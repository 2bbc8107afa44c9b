/*
 * Click handler on the 3D button that opens Plane3DImage for the same plane. It takes the int
 * "row_number" from the fragment arguments it was given and passes it on as the "RowId" extra, the
 * same key the full-screen image listener uses.
 */
package com.lanletix.android.mae.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class Plane3DClickListener implements View.OnClickListener {
	final  PlaneDetailsFragment planeDetailsFragment;
	private final Bundle bundle;

	Plane3DClickListener(PlaneDetailsFragment parentPlaneDetailsFragment,
			Bundle fragmentArguments) {
		planeDetailsFragment = parentPlaneDetailsFragment;
		bundle = fragmentArguments;
	}

	@Override
    public final void onClick(View view) {		
		Intent intent = new Intent(view.getContext(), Plane3DImage.class);
		intent.putExtra("RowId", bundle.getInt("row_number"));
		view.getContext().startActivity(intent);
    }
}
