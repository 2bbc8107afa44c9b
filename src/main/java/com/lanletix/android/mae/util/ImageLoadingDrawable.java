package com.lanletix.android.mae.util;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable that references back to the task loading
 * its image. Works like an association between the drawable and a task.
 */

final class ImageLoadingDrawable extends BitmapDrawable {

	/**
	 * Weak, so the placeholder does not keep its task alive. getTask may return null.
	 */
	private final WeakReference taskRef;

	public ImageLoadingDrawable(ImageLoadTask task) {
		// Relies on ImageLoader.load setting resources and placeholder before this drawable is
		// created.
		super(ImageLoader.resources, ImageLoader.placeholder);
        taskRef = new WeakReference(task);		
	}
		
	public final ImageLoadTask getTask() {
		return (ImageLoadTask) taskRef.get();
	}
}
