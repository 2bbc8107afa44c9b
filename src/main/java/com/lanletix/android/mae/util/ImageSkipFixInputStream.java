/*
 * Stream wrapper whose skip retries until the full count is skipped. When the wrapped stream skips
 * nothing, it reads a single byte instead, and it stops early only at end of stream.
 */
package com.lanletix.android.mae.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ImageSkipFixInputStream extends FilterInputStream {
	public ImageSkipFixInputStream(final InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long bytesToSkip) throws IOException {

		long bytesSkipped = 0L;

		while (bytesSkipped < bytesToSkip) {

			long skipped = in.skip(bytesToSkip - bytesSkipped);

			// Example: for skip(10), the wrapped stream skips 4 and then 0, so one byte is read
			// and the next call asks to skip the remaining 5.
			if (skipped == 0L) {
			
				final int singleByte = read();

				if (singleByte < 0) {
					break;
				} else {
					skipped = 1L;
				}

			}

			bytesSkipped += skipped;

		}

		return bytesSkipped;
	}
}
