/*
 * Access-ordered map that keeps at most six bitmaps for an ImageLoader and moves each evicted
 * entry into the static soft-reference cache rather than dropping it.
 */
package com.lanletix.android.mae.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class ImageLruCache extends LinkedHashMap {

	final ImageLoader owner;
	
	ImageLruCache(ImageLoader owner) {
		// Passing true selects access order, so each get moves the entry to the newest end and the
		// eldest entry is the least recently used.
		super(3, 0.75f, true);
		this.owner = owner;
	}

	@Override
	protected final boolean removeEldestEntry(final Map.Entry eldest) {
		
        // Checked after every put, so the seventh entry pushes out the eldest and six remain.
        if (size() > 6) {
        	
        	// Entries push-out of LRU cache are demoted to the SoftReference cache.
        	owner.softCache.put(
        			(String) eldest.getKey(), 
        			new SoftReference((Bitmap) eldest.getValue())
			);

        	return true;
        	
        }

        return false;
    }
}
