/*
 * Implements the test files service: it chains two input streams into one, hands out synthetic
 * BigInputStream data directly or through a serializable handler, and counts the bytes of a given
 * stream. A static counter records how many streams the handlers create, and tests read and reset
 * it through the service methods.
 */
package pl.edu.sybeto.synat.integration.tests.services.files;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;

public class DummyFilesService extends ServiceBase implements FilesService {

    public DummyFilesService(String version, String serviceType) {
        super(serviceType, version);
    }

    @Override
    public InputStream appendTwoFiles(InputStream firstStream, InputStream secondStream) {
        return new TwoFilesAppender(firstStream, secondStream);
    }

    /**
     * Reads its streams in order, one byte at a time, closing each one as soon as it is exhausted.
     */
    private static class TwoFilesAppender extends InputStream {
        private final InputStream[] inputStreams;
        private int currentStream = 0;

        public TwoFilesAppender(InputStream... streams) {
            inputStreams = streams;
            currentStream = 0;
        }

        @Override
        public int read() throws IOException {
            // Once every stream is used up, each further read returns -1.
            if (currentStream >= inputStreams.length) {
                return -1;
            }

            int readByte = inputStreams[currentStream].read();
            if (readByte == -1) {
                // The exhausted stream is closed here, and the recursive call moves on to the next
                // one, so each empty stream costs one extra level.
                inputStreams[currentStream].close();
                currentStream++;
                return read();
            }
            return readByte;
        }

        @Override
        public void close() throws IOException {
            // Starts at currentStream because earlier streams were already closed when they ran
            // out.
            for (int i = currentStream; i < inputStreams.length; i++) {
                inputStreams[i].close();
            }
        }
    }

    @Override
    public InputStream bigStream(long length) {
        return new BigInputStream(length);
    }

    /**
     * Static, so the count is shared by every DummyFilesService and handler in the JVM rather than
     * kept per instance.
     */
    private static final AtomicInteger noOfCreatedInputStreamInstance = new AtomicInteger(0);

    @Override
    public int getNoOfCreatedInputStreamInstance() {
        return noOfCreatedInputStreamInstance.get();
    }

    @Override
    public void setNoOfCreatedInputStreamInstance(int value) {
        noOfCreatedInputStreamInstance.set(value);
    }

    @Override
    public StreamingTransferVO getSomeData(Long streamLength) {
        StreamingTransferVO streamingTransferVO = new StreamingTransferVO();
        streamingTransferVO.setSomeText("Answer for " + streamLength);
        streamingTransferVO.setInputStreamHandler(new BigInputStreamHandler(streamLength));
        return streamingTransferVO;
    }
    
    /**
     * Carried inside the Serializable StreamingTransferVO; each getInputStream call builds a fresh
     * BigInputStream and bumps the shared counter.
     */
    public static class BigInputStreamHandler implements ExtendedInputStreamHandler, Serializable {

        private final Long streamLength;
        
        public BigInputStreamHandler(Long streamLength) {
            this.streamLength = streamLength;
        }
        
        @Override
        public InputStream getInputStream() {
            noOfCreatedInputStreamInstance.getAndIncrement();
            return new BigInputStream(streamLength);
        }

        @Override
        public Long getSize() {
            return streamLength;
        }

        @Override
        public Date getTimestamp() {
            // A new Date on every call, so the timestamp is the time of the query.
            return new Date();
        }
    }

    @Override
    public long countLength(InputStream inputStream) {
        byte[] buffer = new byte[1000];
        long length = 0;
        int noOfReadBytes;
        try {
            // Counts until read returns -1 or 0; on IOException the total so far is returned, and
            // the stream is closed either way.
            while ((noOfReadBytes = inputStream.read(buffer)) > 0) {
                length += noOfReadBytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        IOUtils.closeQuietly(inputStream);
        return length;
    }


}
