/*
 * Loads remote plane pictures into ImageViews through three tiers. The first is a file in
 * MAEApplication.picturesDir named by the URL's hashCode. The second is an in-memory LRU of up to
 * six bitmaps whose evictions move to a static soft-reference map. The last is an HTTP download
 * run by an ImageLoadTask. While a download runs, the view shows an ImageLoadingDrawable that
 * weakly references its task, and needsLoad uses it to cancel a task for another URL or to skip a
 * duplicate. Each disk miss pushes a clear of both caches to ten seconds later.
 */
package com.lanletix.android.mae.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.lanletix.android.mae.MAEApplication;
import com.lanletix.android.mae.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader {

	/**
	 * Static, so all ImageLoader instances share it; its values are SoftReferences the GC may
	 * clear, so readers check for null.
	 */
	static final ConcurrentHashMap softCache = new ConcurrentHashMap(3);
	/**
	 * Reads and writes in getFromCache and ImageLoadTask run inside synchronized blocks on this
	 * map.
	 */
	final HashMap memoryCache = new ImageLruCache(this);
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, and clearCacheTask later
	 * runs on that thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable clearCacheTask = new ImageCacheClearer(this);
	/**
	 * Both are read by the ImageLoadingDrawable constructor, so load assigns them before it
	 * creates that drawable.
	 */
	static Resources resources;
	static Bitmap placeholder;
	
	/**
	 * Returns null for a missing, unreadable or undecodable file, because every exception is
	 * swallowed.
	 */
	private static Bitmap decodeFile(final File f) {
		Bitmap b = null;

		try (FileInputStream in = new FileInputStream(f)) {
			b = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		}

		return b;

	}
	static Bitmap fetchBitmap(String url) {

		// AndroidHttpClient is used from API 8 on and DefaultHttpClient before that; the finally
		// block closes only the AndroidHttpClient.
		HttpClient http = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ?
			AndroidHttpClient.newInstance("Android") : new DefaultHttpClient());
		HttpGet get = new HttpGet(url);

		try {

			HttpResponse response = http.execute(get);

			int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200 returns null without reading the body; ImageLoadTask then
			// shows the bundled 404 picture.
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			
			if (entity != null) {

				InputStream istream = null;

				try {

					istream = entity.getContent();
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[16 * 1024];
					options.inPurgeable = true;
					// Setting 1 asks for inSampleSize 2, so a 1200x800 image decodes to 600x400;
					// setting 0 asks for 3; any other value decodes at full size.
					if (MAEApplication.pictureSizeSetting == 1) options.inSampleSize = 2;
					if (MAEApplication.pictureSizeSetting == 0) options.inSampleSize = 3;
					// The wrapping stream keeps skipping until the decoder's requested count is
					// reached, reading single bytes when the network stream skips none.
					return BitmapFactory.decodeStream(new ImageSkipFixInputStream(istream), null, options);

				} finally {
				
					if (istream != null) {
						istream.close();
					}

					// Consumes what is left of the body after the decode result is computed and
					// before the method returns.
					entity.consumeContent();

				}

			}

		} catch (IOException e) {
			// Any failure aborts the request and falls through to the final return null.
			get.abort();
		} catch (IllegalStateException e) {
			get.abort();
		} catch (Exception e) {
			get.abort();
		} finally {
			 	// Runs on every path out of the try, including the early non-200 return and the
			 	// successful decode.
			 	if (http instanceof AndroidHttpClient) {
				 ((AndroidHttpClient) http).close();
				 }

		}

		return null;

	}

	/**
	 * Re-encodes as JPEG at quality 90, so any alpha channel is lost on disk; errors are swallowed
	 * and the caller gets no signal.
	 */
	static void writeBitmapToDisk(Bitmap bitmap, File f) {
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the load task bound to the view's placeholder drawable,
	 * or null if there is none.
	 */
	static ImageLoadTask getLoadTask(ImageView imageView) {

		if (imageView != null) {

			final Drawable drawable = imageView.getDrawable();
		
			// Only a view that shows the loading placeholder has a task. A real image or a null
			// drawable gives null, and getTask also gives null once the weakly held task has been
			// collected.
			if (drawable instanceof ImageLoadingDrawable) {
				final ImageLoadingDrawable downloadedDrawable = (ImageLoadingDrawable) drawable;
				return downloadedDrawable.getTask();
			}

		}

		return null;
	}

	private Bitmap getFromCache(final String url) {

		// The strong LRU is checked first and then the soft cache; a soft-cache hit is returned
		// without being put back into memoryCache.
		synchronized (this.memoryCache) {

			final Bitmap bitmap = (Bitmap) this.memoryCache.get(url);
			
			if (bitmap != null) {
				// Keep the most recently used elements accessible in the LRU.
				this.memoryCache.remove(url);
				this.memoryCache.put(url, bitmap);
				return bitmap;
			}

		}

		final SoftReference softRef = (SoftReference) softCache.get(url);

		if (softRef != null) {

			final Bitmap bitmap = (Bitmap) softRef.get();

			if (bitmap != null) return bitmap;

			// Soft reference has been cleared by GC. Remove the entry.
			softCache.remove(url);

		}

		return null;

	}

	/**
	 * Returns false only when the view's bound task is already loading this URL. A task for any
	 * other URL is cancelled and true is returned.
	 */
	private static boolean needsLoad(final String url, final ImageView imageView) {

		final ImageLoadTask oldTask = getLoadTask(imageView);

		if (oldTask != null) {

			String bitmapUrl = oldTask.url;

			// url is set only in doInBackground, so a task that is still queued has a null url and
			// is cancelled even when it was started for this same URL.
			if (bitmapUrl == null || ! bitmapUrl.equals(url)) {
				oldTask.cancel(true);
			} else {
				// Same url already in progress.
				return false;
			}

		}

		// No task associated with the ImageView 
		return true;
		
	}

	/**
	 * Runs about ten seconds after the last disk miss; clearing the static softCache affects every
	 * loader.
	 */
	public final void clearCache() {
		memoryCache.clear();
		softCache.clear();
	}

	public final void load(String planeImageUrl, ImageView imageview) {
    	// resources is overwritten on every call, but the stub placeholder is decoded only the
    	// first time.
    	resources = imageview.getResources();
    	if (placeholder == null) {
    		placeholder = BitmapFactory.decodeResource(resources, R.drawable.stub);
    	}
    	

        // Same naming as ImageLoadTask's write: a URL whose hashCode is -42 is stored as file
        // "-42" in picturesDir.
        File f = (planeImageUrl == null) ? null : new File(MAEApplication.picturesDir, String.valueOf(planeImageUrl.hashCode()));
        // The disk is read synchronously on the calling thread before any cache is consulted, and
        // a hit returns before the clear timer is touched.
        Bitmap picture = (f == null) ? null : decodeFile(f);
        if (picture != null) {
            imageview.setImageDrawable(new BitmapDrawable(resources, picture));
        } else {
            //can't find bitmap in system
            //go to cache and network
            handler.removeCallbacks(clearCacheTask);
            // Removing the pending callback first means repeated misses keep pushing the clear
            // back, so the caches empty ten seconds after the latest miss.
            handler.postDelayed(clearCacheTask, 10000);
            final Bitmap bitmapFromCache = (planeImageUrl == null) ? null : getFromCache(planeImageUrl);
            if (bitmapFromCache == null) {
                //if bitmap isn't in cache, go to network
                if (planeImageUrl == null) {
                    // Replacing the drawable unbinds any running task, so its later result is
                    // cached but not shown here.
                    imageview.setImageDrawable(null);
                } else if (needsLoad(planeImageUrl, imageview)) {
                    ImageLoadTask task = new ImageLoadTask(this, imageview);
                    // The placeholder binds the view to the task before execute, so a later load
                    // can find and cancel it and onPostExecute can check the binding.
                    imageview.setImageDrawable(new ImageLoadingDrawable(task));
                    // The 150-pixel minimum keeps the placeholder visible before the real image
                    // arrives.
                    imageview.setMinimumHeight(150);
                    task.execute(new String[] {planeImageUrl});
                }
            } else {
                //we found this bitmap in cache
                needsLoad(planeImageUrl, imageview);                    
                imageview.setImageBitmap(bitmapFromCache);
            }
        }
    }
}
