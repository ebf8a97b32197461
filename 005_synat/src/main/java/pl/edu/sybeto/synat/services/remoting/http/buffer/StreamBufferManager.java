/*
 * Declares how stream buffers are created, looked up by id, registered, disposed of and given
 * fresh ids.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer;

public interface StreamBufferManager {

	public StreamBuffer acquire();

	public StreamBuffer retrieve(String bufferId);
	
	public void dispose(String bufferId);

	public void registerNewStreamBuffer(StreamBuffer buffer);

	public String generateStreamId();
	
}
