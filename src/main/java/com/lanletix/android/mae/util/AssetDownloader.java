/*
 * Unpacks every entry of the zip named fileName from the downloads directory into the pictures
 * directory, keeping each entry's relative path. Only after the whole zip has been read does it
 * notify its observers, passing no argument. An IOException partway through becomes
 * IllegalStateException, and any files already written stay in place.
 */
package com.lanletix.android.mae.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip of pictures from the downloads directory into the pictures directory,
 * then notifies its observers.
 */
public class AssetDownloader extends Observable {

	private final String fileName;
	private final String directory;
	private final String picturesDir;

	public AssetDownloader(String fileName, String downloadsDir, String picturesDir) {
		this.fileName = fileName;
		this.directory = downloadsDir;
		this.picturesDir = picturesDir;
	}

	public String getFileName() {
		return fileName;
	}

	/** The directory that holds the zip. */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Unpacks the zip. A missing or unreadable zip throws before any observer is notified.
	 */
	public void download() {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(directory, fileName)))) {
			final byte[] buffer = new byte[16384];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				final File target = new File(picturesDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// The parent is at least the pictures directory, so it is never null. This creates
				// the folders for an entry whose directory entry comes later in the zip or is
				// absent.
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					int count;
					// read returns -1 at the end of the current entry, not of the whole zip, so
					// this loop copies one entry; an existing file of that name is overwritten.
					while ((count = zip.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can't unzip " + fileName, e);
		}
		// Without setChanged first, notifyObservers would call no observer.
		setChanged();
		notifyObservers();
	}
}
