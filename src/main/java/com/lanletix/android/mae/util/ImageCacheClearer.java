/*
 * Runnable that empties its ImageLoader's memory and soft caches when the loader's handler runs
 * it.
 */
package com.lanletix.android.mae.util;

final class ImageCacheClearer implements Runnable {

	final ImageLoader owner;
	
	ImageCacheClearer(ImageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.clearCache();
	}
}
