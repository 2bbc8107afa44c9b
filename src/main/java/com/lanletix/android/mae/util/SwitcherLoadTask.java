package com.lanletix.android.mae.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageSwitcher;

import com.lanletix.android.mae.MAEApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Downloads one URL. The view is held weakly, so a pending task does not keep it alive.
 */
final class SwitcherLoadTask extends AsyncTask {

	final SwitcherImageLoader owner;
	
	String url;
	private final WeakReference viewRef;

	public SwitcherLoadTask(SwitcherImageLoader owner, ImageSwitcher imageSwitcher) {
		super();
		this.owner = owner;
		this.viewRef = new WeakReference(imageSwitcher);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// url is set only once the worker starts. needsLoad treats a null url as a different URL.
		this.url = (String) params[0];
		return SwitcherImageLoader.fetchBitmap((String) params[0]);

	}

	/**
	 * Runs in the UI thread, called after doInBackground() finishes
	 * @param result
	 */
	@Override
	protected final void onPostExecute(Object result) {
		
		Bitmap bitmap = (Bitmap) result;
		
		// A failed download falls back to the bundled planes/404.png asset while the view is alive.
		if (bitmap == null && viewRef.get() != null) {
			Context c = ((ImageSwitcher) viewRef.get()).getContext();
			try (InputStream is = c.getAssets().open("planes/404.png")) {
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
			}
		}

		// check if the asynchronous task returns before the data is needed, in other words see if it was cancelled prior ot completion!
		if (isCancelled())  bitmap = null;

		// A cancelled task's result is not cached.
		if (bitmap != null) {

			synchronized (owner.memoryCache) {
				owner.memoryCache.put(url, bitmap);
			}

		}

		if (viewRef != null) {

			final ImageSwitcher imageSwitcher = ((ImageSwitcher) viewRef.get());
			if (imageSwitcher != null) {

				// This is the same hash-named file that load reads first, so later loads skip the
				// network. Only a downloaded picture is saved, not the 404 fallback.
				File f = new File(MAEApplication.picturesDir, String.valueOf(this.url.hashCode()));
				if (result != null) {
					SwitcherImageLoader.writeBitmapToDisk(bitmap, f);
				}
				imageSwitcher.setImageDrawable(new BitmapDrawable(imageSwitcher.getResources(), bitmap));
			}

		}
	}

}
