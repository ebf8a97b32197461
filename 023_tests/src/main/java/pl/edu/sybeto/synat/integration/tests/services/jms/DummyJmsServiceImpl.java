/*
 * Test service for event-handling integration tests that counts deliveries and can be told to
 * throw a RecoverableBusinessException. All counters and flags are static, so every instance and
 * caller shares them. handleBatchEvent counts the batch, passes each element to handleEvent (which
 * counts it and may throw), then may throw on the element whose content matches a configured
 * value. Tests set the should* flags and call resetCounters before sending events, then read the
 * getters.
 */
package pl.edu.sybeto.synat.integration.tests.services.jms;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.application.exception.RecoverableBusinessException;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandler;

/**
 * Receiving simpleJmsServices to integration tests.
 * 
 */
public class DummyJmsServiceImpl extends ServiceBase implements DummyJmsService, EventHandler, BatchEventHandler {

    private static final Logger logger = LoggerFactory.getLogger(DummyJmsServiceImpl.class);

    private static final AtomicInteger noOfInvocation = new AtomicInteger(0);

    private static final AtomicInteger noOfExceptions = new AtomicInteger(0);

    private static final AtomicInteger noOfBatchInvokation = new AtomicInteger(0);

    private static boolean throwException = false;

    private static boolean throwExceptionOnBatch = false;

    private static String exceptionBatchElement;


    protected DummyJmsServiceImpl() {
        super("DummyService", "0.0.1");
    }

    @Override
    public void handleEvent(Event event) {

        noOfInvocation.incrementAndGet();

        logger.trace("{} receive {}", getServiceId(), event);

        // Any event that is not a DummyEvent fails here with ClassCastException, even when no
        // exception is requested.
        DummyEvent dummyEvent = (DummyEvent) event;

        if (throwException) {

            noOfExceptions.incrementAndGet();

            throw new RecoverableBusinessException("Dummy exception from DummyJmsServiceImpl");
        }
    }

    @Override
    public void handleBatchEvent(List<Event> eventList) {

        noOfBatchInvokation.incrementAndGet();

        logger.info("{} receive list of {} elements", getServiceId(), eventList.size());

        for (Event event : eventList) {
            // Each element is counted as an invocation before the batch check, and if
            // throwException is set the first element throws and ends the batch. Example: three
            // elements with the second matching exceptionBatchElement gives invocations +2,
            // batches +1, exceptions +1.
            handleEvent(event);

            if (throwExceptionOnBatch) {

                DummyEvent dummyEvent = (DummyEvent) event;

                // With a null target no batch element ever throws, even while the flag is on.
                if (exceptionBatchElement != null && exceptionBatchElement.equals(dummyEvent.getContent())) {

                    noOfExceptions.incrementAndGet();
                    throw new RecoverableBusinessException("exception while batch processing on element {}",
                            exceptionBatchElement);
                }
            }
        }
    }

    @Override
    public int getStaticNoOfexceptions() {
        return noOfExceptions.intValue();
    }

    @Override
    public int getStaticNoOfinvocation() {
        return noOfInvocation.intValue();
    }

    @Override
    public int getStaticNoOfbatchinvokation() {
        return noOfBatchInvokation.intValue();
    }

    @Override
    public void resetCounters() {
        // Only the counters are cleared; throwException, throwExceptionOnBatch and the target
        // content keep their values.
        noOfExceptions.set(0);
        noOfInvocation.set(0);
        noOfBatchInvokation.set(0);
    }

    @Override
    public void shouldThrowException(boolean shouldThrow) {
        DummyJmsServiceImpl.throwException = shouldThrow;
    }

    @Override
    public void shouldThrowExceptionOnBatch(String eventContent) {

        exceptionBatchElement = eventContent;
        DummyJmsServiceImpl.throwExceptionOnBatch = true;
    }

    @Override
    public void shouldNotThrowExceptionOnBatch() {
        // The stored target content stays set but is ignored until the flag is turned on again.
        DummyJmsServiceImpl.throwExceptionOnBatch = false;
    }

}
