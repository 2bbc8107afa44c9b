package com.lanletix.android.mae.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream.skip may skip fewer bytes than asked, even zero, before the end. This skip keeps
 * going until the full count or end of stream.
 */
final class SkipFixInputStream extends FilterInputStream {
	public SkipFixInputStream(final InputStream in) {
		super(in);
	}

	/**
	 * Skips the requested number of bytes, reading a single byte whenever
	 * the wrapped stream skips none.
	 */
	@Override
	public final long skip(long bytesToSkip) throws IOException {

		long bytesSkipped = 0L;

		while (bytesSkipped < bytesToSkip) {

			long skipped = in.skip(bytesToSkip - bytesSkipped);

			if (skipped == 0L) {
			
				// A zero skip need not mean end of stream, so a single read tells progress from
				// EOF.
				final int singleByte = read();

				if (singleByte < 0) {
					break; // reached EOF
				} else {
					skipped = 1L;
				}

			}

			bytesSkipped += skipped;

		}

		return bytesSkipped;
	}
}
