package com.lanletix.android.mae.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanletix.android.mae.MAEApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Downloads one URL. The view is held weakly, so a pending task does not keep it alive.
 */
final class ImageLoadTask extends AsyncTask {

	final ImageLoader owner;
	
	String url;
	private final WeakReference viewRef;

	public ImageLoadTask(ImageLoader owner, ImageView imageview) {
		super();
		this.owner = owner;
		this.viewRef = new WeakReference(imageview);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// url is set only once the worker starts. needsLoad treats a null url as a different URL.
		this.url = (String) params[0];
		return ImageLoader.fetchBitmap((String) params[0]);

	}

	/**
	 * Runs in the UI thread, called after doInBackground() finishes
	 * @param result
	 */
	@Override
	protected final void onPostExecute(Object result) {
		
		Bitmap bitmap = (Bitmap) result;
		
		//if bitmap freshly downloaded (not from mem, not from disk) == null, load stub
		if (bitmap == null && viewRef.get() != null) {
			Context c = ((ImageView) viewRef.get()).getContext();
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

			final ImageView imageview = ((ImageView) viewRef.get());

			if (imageview != null) {

				// The view may since have been given a newer task or a cached bitmap.
				final ImageLoadTask boundTask = ImageLoader.getLoadTask(imageview);
				// A downloaded file is written even when the view has moved on, so a later load finds
				// it on disk. The 404 fallback is not saved.
				File f = new File(MAEApplication.picturesDir, String.valueOf(this.url.hashCode()));
				if (result != null) {
					ImageLoader.writeBitmapToDisk(bitmap, f);
				}

				// Only update the view if it is still bound to this task.
				if (this == boundTask) {
					imageview.setImageDrawable(new BitmapDrawable(imageview.getResources(), bitmap));
				}
			}

		}
	}

}
