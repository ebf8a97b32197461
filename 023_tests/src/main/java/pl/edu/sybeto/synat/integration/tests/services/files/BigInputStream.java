/*
 * Produces a synthetic stream whose bytes depend only on their position, and checks a received
 * stream against that same pattern and length.
 */
package pl.edu.sybeto.synat.integration.tests.services.files;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.Assert;

/**
 * Generates fake data of size <code>length</code>
 * 
 */
public class BigInputStream extends InputStream {

    int pos = 0;
    private final long length;

    public BigInputStream(long length) {
        this.length = length;
    }

    @Override
    public int read() throws IOException {
        // pos counts from 1, so a stream of length 3 yields 1, 2, 3 and then -1; byte 64 is 0 and
        // byte 65 is 1 again.
        pos++;
        if (pos > length) {
            return -1;
        }
        return pos % 64;
    }

    public static void verifyReceivedBigInputStream(InputStream inputStream, long expectedLength) {
        byte[] buffer = new byte[1000];
        long length = 0;
        int noOfReadBytes;
        int currentPos = 0;
        try {
            // Reading stops when read returns -1 or zero bytes.
            while ((noOfReadBytes = inputStream.read(buffer)) > 0) {
                length += noOfReadBytes;
                for (int i = 0; i < noOfReadBytes; i++) {
                    currentPos++;
                    byte readByte = buffer[i];
                    // currentPos runs on across buffer refills, so the expected value keeps
                    // following the generator's position from 1.
                    byte expectedByte = (byte) (currentPos % 64);
                    Assert.isTrue(readByte == expectedByte, "Expected [" + expectedByte + "] but was [" + readByte + "]");
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Exception while reading BigInputStream", e);
        }
        // Checked after the loop, so a stream that is too short or too long fails here even if
        // every byte read matched.
        Assert.isTrue(length == expectedLength, "Expected length " + expectedLength + " but was [" + length + "]");
    }
}
