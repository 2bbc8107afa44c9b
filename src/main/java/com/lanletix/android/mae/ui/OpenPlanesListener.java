/*
 * Opens the Planes activity when the view is clicked, passing the gallery's current selectedId as
 * the "_id" extra.
 */
package com.lanletix.android.mae.ui;

import android.content.Intent;
import android.view.View;

final class OpenPlanesListener implements View.OnClickListener {

	final PlanesGallery gallery;
	
	OpenPlanesListener(PlanesGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(gallery, Planes.class);
		i.putExtra("_id", gallery.selectedId);
		gallery.startActivity(i);
	}
}
