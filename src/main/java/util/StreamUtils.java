/*
 * Stream-copy helper that owns both streams passed to it.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * Copies every byte of in to out, then closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Try-with-resources closes both streams even when a read or write throws; out is closed
		// first, then in.
		try (InputStream is = in; OutputStream os = out) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			// Flushing before the close pushes buffered bytes while the stream is still open.
			os.flush();
		}
	}
}
