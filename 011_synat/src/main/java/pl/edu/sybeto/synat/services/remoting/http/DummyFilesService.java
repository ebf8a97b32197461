/*
 * Implements the files service with generated data. It joins two input streams into one, returns
 * generated streams of a requested length, and wraps a serializable handler in a value object. The
 * handler opens a fresh generated stream on each request, and every such opening increments a
 * shared static counter.
 */
package pl.edu.sybeto.synat.services.remoting.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;

public class DummyFilesService extends ServiceBase implements FilesService {
	public DummyFilesService(String version, String serviceType) {
		super(serviceType, version);
	}

	@Override
	public InputStream appendTwoFiles(InputStream inputStream1, InputStream inputStream2) {
		return new TwoFilesAppender(inputStream1, inputStream2);
	}

	/**
	 * Reads its streams in order, closing each one once it is exhausted and moving to the next; it
	 * returns -1 after the last stream ends.
	 */
	private static class TwoFilesAppender extends InputStream {

		private final InputStream[] inputStreams;
		private int currentStream = 0;

		public TwoFilesAppender(InputStream... inputStreams) {
			this.inputStreams = inputStreams;
			currentStream = 0;
		}

		@Override
		public int read() throws IOException {
			if (currentStream >= inputStreams.length) {
				return -1;
			} else {
				int readByte = inputStreams[currentStream].read();

				if (readByte == -1) {
					inputStreams[currentStream].close();
					currentStream++;
					// Recursion skips exhausted streams: if the first stream is empty, it is
					// closed here and the first byte of the second stream is returned instead.
					return read();
				} else {
					return readByte;
				}
			}
		}

		@Override
		public void close() throws IOException {
			// Starting at the current index closes only the streams that are not yet exhausted,
			// because read already closed the earlier ones.
			for (int i = currentStream; i < inputStreams.length; i++) {
				inputStreams[i].close();
			}
		}
	}

	@Override
	public InputStream bigStream(long length) {
		return new BigInputStream(length);
	}

	public static final AtomicInteger noOfCreatedInputStreamInstance = new AtomicInteger(0);

	@Override
	public StreamingTransferVO getSomeData(Long streamLength) {
		StreamingTransferVO streamingTransferVO = new StreamingTransferVO();
		streamingTransferVO.setSomeText("Answer for " + streamLength);
		streamingTransferVO.setInputStreamHandler(new BigInputStreamHandler(streamLength));
		return streamingTransferVO;
	}

	public static class BigInputStreamHandler implements ExtendedInputStreamHandler, Serializable {

		private final Long streamLength;

		public BigInputStreamHandler(Long streamLength) {
			this.streamLength = streamLength;
		}

		@Override
		public InputStream getInputStream() {
			// Each call builds a new stream of the stored length, so the counter shows how many
			// times the data was opened.
			noOfCreatedInputStreamInstance.getAndIncrement();
			return new BigInputStream(streamLength);
		}

		@Override
		public Long getSize() {
			return streamLength;
		}

		@Override
		public Date getTimestamp() {
			return new Date();
		}
	}
}
