package pl.edu.sybeto.synat.importer.clepsydra.api.client;

import java.io.InputStream;

/**
 * This interface is responsible for fetching data from clepsydra as InputStream.
 */
public interface ClepsydraInputStreamClient {

	/**
	 * Returns the raw response body for the given query; the processors close the returned stream
	 * after reading it.
	 */
	public InputStream fetchData(String query);
}
