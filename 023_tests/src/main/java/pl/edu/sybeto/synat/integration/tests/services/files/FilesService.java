package pl.edu.sybeto.synat.integration.tests.services.files;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.Service;

public interface FilesService extends Service {

    public static final String SERVICE_VERSION = "0.0.1";

    /**
     * Testuje, czy przesyłanie bardzo dużego InputStream przez połączenie
     * transportowe działa poprawnie.
     * 
     * @param firstStream
     *            first file
     * @param secondStream
     *            second file
     * @return InputStream mający zawartość firstStream i zawartość
     *         secondStream
     */
    public InputStream appendTwoFiles(InputStream firstStream, InputStream secondStream);

    /**
     * returns stream of given size. The stream contains invariable data
     * dependent on their number on the stream.
     * 
     * @param length
     *            number of bytes in file
     * @return InputStream mający podaną długość.
     */
    public InputStream bigStream(long length);

    /**
     * Returns text plus a handler for a stream of streamLength bytes. The stream is created only
     * when the handler is asked for it.
     */
    public StreamingTransferVO getSomeData(Long streamLength);

    public long countLength(InputStream inputStream);

    /**
     * Counts streams opened by getSomeData handlers. The setter lets a test reset it, for example
     * to 0, before measuring.
     */
    public int getNoOfCreatedInputStreamInstance();
    
    public void setNoOfCreatedInputStreamInstance(int value);

}
