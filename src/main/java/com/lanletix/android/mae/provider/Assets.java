/*
 * A content provider that serves files from the application's assets as file descriptors, where
 * the URI path without its leading slash names the asset. onCreate caches the AssetManager, and
 * openAssetFile then uses it to open the requested file. The other operations change nothing and
 * return zero or null.
 */
package com.lanletix.android.mae.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides streams of images from the application assets.
 * 
 */
public class Assets extends ContentProvider {
	/** The URI representing this content */
	public static final Uri contentUri = Uri
			.parse("content://com.lanletix.android.mae.assets");

	/** The asset manager */
	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		final Context context = getContext();
		// openAssetFile depends on this field, so onCreate must run before any asset is opened.
		assetManager = context.getAssets();

		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Strip the leading slash to get the asset path
		final String path = uri.getPath().substring(1);

		// Open the asset
		try {
			return assetManager.openFd(path);
		} catch (final IOException e) {
			// Any IOException is turned into FileNotFoundException, the only checked exception
			// this override declares.
			throw new FileNotFoundException("No asset found: " + uri);
		}

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
