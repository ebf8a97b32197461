/*
 * Produces a generated stream of length bytes, each the one-based position modulo 64; e.g. length
 * 3 yields 1, 2, 3, then -1.
 */
package pl.edu.sybeto.synat.services.remoting.http;

import java.io.IOException;
import java.io.InputStream;

public class BigInputStream extends InputStream {

	int pos = 0;
	private final long length;

	public BigInputStream(long length) {
		this.length = length;
	}

	@Override
	public int read() throws IOException {
		pos++;
		if (pos > length) {
			return -1;
		}
		return pos % 64;
	}
}
