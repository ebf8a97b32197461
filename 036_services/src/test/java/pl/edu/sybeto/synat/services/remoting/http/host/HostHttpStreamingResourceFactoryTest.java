/*
 * Runs one round trip through a HostHttpStreamingResourceFactory wired to a
 * FileBasedBufferManager: it sends a short text, retrieves the stream, reads it to the end, closes
 * it, and then looks its buffer up again.
 */
package pl.edu.sybeto.synat.services.remoting.http.host;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamTransferObject;
import pl.edu.sybeto.synat.services.remoting.http.buffer.impl.FileBasedBufferManager;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamTransferObject;

/**
 * A stream put into a host buffer travels as its id and is read back from the buffer, which is
 * disposed of once the stream is closed.
 */
public class HostHttpStreamingResourceFactoryTest {

	@Test
	public void shouldReadTransferredStreamBackAndDisposeItsBuffer() throws Exception {
		FileBasedBufferManager bufferManager = new FileBasedBufferManager();
		HostHttpStreamingResourceFactory factory = new HostHttpStreamingResourceFactory();
		// The last assertion queries this same manager object, so it sees what the factory's
		// sender and receiver did with the buffer.
		factory.setStreamBufferManager(bufferManager);

		InputStreamTransferObject transferObject = factory.createStreamingResourceSender().transfer(
				new ByteArrayInputStream("streamed".getBytes(StandardCharsets.UTF_8)));
		InputStream received = factory.createStreamingResourceReceiver().retrieve(transferObject);

		assertEquals(IOUtils.toString(received, StandardCharsets.UTF_8), "streamed");
		// The close has to come before the lookup, because the disposal asserted next is tied to
		// closing the received stream.
		received.close();
		// The cast assumes the host sender hands out a SimpleInputStreamTransferObject; a null
		// lookup means the buffer is gone.
		assertNull(bufferManager.retrieve(((SimpleInputStreamTransferObject) transferObject).getStreamId()));
	}
}
