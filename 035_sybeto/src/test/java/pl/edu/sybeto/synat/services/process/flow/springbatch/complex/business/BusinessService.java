package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.business;

/**
 * The work the test jobs delegate to (a mock in the tests).
 */
public interface BusinessService {

    /**
     * Its result is the reader's item, so a null from here ends the read step's input.
     */
    Integer reading(String path);

    void writing(String path, String line);

    void processing();

    void logThrowable(String path, Throwable throwable);

    void logThrowable(Throwable throwable, Integer count);
}
