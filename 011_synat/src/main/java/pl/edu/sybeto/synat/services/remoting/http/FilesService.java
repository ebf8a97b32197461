/*
 * Declares the files service operations: joining two streams, producing a generated stream of a
 * given length, and returning text together with a stream handler.
 */
package pl.edu.sybeto.synat.services.remoting.http;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.Service;

public interface FilesService extends Service {
	public static final String SERVICE_VERSION = "0.0.1";

	public InputStream appendTwoFiles(InputStream inputStream1, InputStream inputStream2);
	
	public InputStream bigStream(long length);

	StreamingTransferVO getSomeData(Long time);
}
