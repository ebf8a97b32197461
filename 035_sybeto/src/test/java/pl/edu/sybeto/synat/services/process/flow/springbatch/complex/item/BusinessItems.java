/*
 * Adapts Spring Batch reading, writing, skip listening and skip deciding to calls on one
 * BusinessService. Each adapter holds the service, and three of them also hold a path that they
 * pass on every call. A step built from them reads whatever the service returns for the path and
 * writes each chunk as list text. It reports read skips and skip decisions back to the same
 * service, so a test can drive and check a whole step through one mock.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.item;

import java.util.List;

import org.springframework.batch.core.listener.SkipListenerSupport;
import org.springframework.batch.core.step.skip.SkipPolicy;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.business.BusinessService;

/**
 * Reader, writer (one line a chunk), skip listener and skip policy of the complex jobs, all handing the work to the
 * business service.
 */
public final class BusinessItems {

    /**
     * Only a holder for the nested classes; it is never instantiated.
     */
    private BusinessItems() {
    }

    public static class Reader implements ItemReader<Integer> {
        private final BusinessService businessService;
        private final String path;

        public Reader(BusinessService businessService, String path) {
            this.businessService = businessService;
            this.path = path;
        }

        @Override
        public Integer read() {
            // Spring Batch ends the input when read returns null, so the service's answers decide
            // how many items the step gets.
            return businessService.reading(path);
        }
    }

    public static class Writer implements ItemWriter<Object> {
        private final BusinessService businessService;
        private final String path;

        public Writer(BusinessService businessService, String path) {
            this.businessService = businessService;
            this.path = path;
        }

        @Override
        public void write(List<? extends Object> items) {
            // The service is called once per chunk: a chunk holding 3 and 4 arrives as the text
            // "[3, 4]".
            businessService.writing(path, items.toString());
        }
    }

    public static class ReadSkipLogger extends SkipListenerSupport<Object, Object> {
        private final BusinessService businessService;
        private final String path;

        public ReadSkipLogger(BusinessService businessService, String path) {
            this.businessService = businessService;
            this.path = path;
        }

        @Override
        public void onSkipInRead(Throwable t) {
            // Only read skips reach the service; the other skip callbacks keep
            // SkipListenerSupport's empty behaviour.
            businessService.logThrowable(path, t);
        }
    }

    /**
     * Skips every failure, logging it with the count of skips so far.
     */
    public static class LoggingSkipPolicy implements SkipPolicy {
        private final BusinessService businessService;

        public LoggingSkipPolicy(BusinessService businessService) {
            this.businessService = businessService;
        }

        @Override
        public boolean shouldSkip(Throwable t, int skipCount) {
            // The skip count is passed on unchanged, and logging happens before the skip is
            // allowed.
            businessService.logThrowable(t, skipCount);
            return true;
        }
    }
}
