/*
 * Runnable that empties its SwitcherImageLoader's memory and soft caches when the loader's handler
 * runs it.
 */
package com.lanletix.android.mae.util;

final class SwitcherCacheClearer implements Runnable {

	final SwitcherImageLoader owner;
	
	SwitcherCacheClearer(SwitcherImageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.clearCache();
	}
}
