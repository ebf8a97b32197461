package pl.edu.sybeto.synat.sdk.webapp;

import java.io.InputStream;

/**
 * A stream being downloaded and its size in bytes.
 */
public class InputStreamInfo {

	private final long size;

	private final InputStream inputStream;

	/**
	 * The size is taken as given; nothing checks it against the stream.
	 */
	public InputStreamInfo(long size, InputStream inputStream) {
		this.size = size;
		this.inputStream = inputStream;
	}

	public long getSize() {
		return size;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
