/*
 * Feeds the plane pager. Each position gets a new PlaneDetailsFragment whose "row_number" argument
 * is the position plus one, so page 0 shows row 1. The page count is read from the static
 * Planes.planeCount on every call, so that value must be set before the pager asks.
 */
package com.lanletix.android.mae.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class PlanesPagerAdapter extends FragmentStatePagerAdapter {

	final Planes planes;
	
	public PlanesPagerAdapter(Planes planes, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.planes = planes;
	}

	@Override
	public final Fragment getItem(int index) {

		PlaneDetailsFragment planeDetailsFragment = new PlaneDetailsFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("row_number", index + 1);

		planeDetailsFragment.setArguments(bundle);

		return planeDetailsFragment;
	}

	@Override
	public final int getCount() {
		return Planes.planeCount;
	}

}
