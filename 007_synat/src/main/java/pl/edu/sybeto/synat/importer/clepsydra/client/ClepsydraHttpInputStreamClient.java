package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraInputStreamClient;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraReadException;

/**
 * Client asking the CLEPSYDRA API over HTTP: the query is the full address that the address maker
 * and the criteria give (e.g. "http://host/records?nextPageToken=abc"); the answer's body is returned.
 */
public class ClepsydraHttpInputStreamClient implements ClepsydraInputStreamClient {

	@Override
	public InputStream fetchData(String query) {
		try {
			// The caller gets the open body stream and must close it.
			return new URL(query).openStream();
		} catch (IOException e) {
			// I/O failures, such as an unreachable host, become the unchecked
			// ClepsydraReadException.
			throw new ClepsydraReadException(e);
		}
	}
}
