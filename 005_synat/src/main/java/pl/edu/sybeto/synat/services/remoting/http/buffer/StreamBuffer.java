/*
 * Declares a handle to buffered stream data, identified by a stream id, that can be read, may be
 * writable, and reports its size and timestamp and can be removed.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public interface StreamBuffer {

	public void remove();
	
	public String getStreamId();
	
	public InputStream getInputStream();
	
	public OutputStream getOutputStream();
	
	public boolean isSizeKnown();
	
	public long getStreamSize();

	public Date getLastModificationDate();
	
}
