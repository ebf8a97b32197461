package pl.edu.sybeto.synat.services.jms;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 *
 * This one binds event handler to queue.
 *
 */
public class TimeBasedBatchEventHandlerRegistrator extends RepeatableBinder implements EventHandlerRegistrator, InitializingBean {


    private static final Logger logger = LoggerFactory.getLogger(TimeBasedBatchEventHandlerRegistrator.class);

    private BatchEventHandlerBinder binder;

    private BatchEventHandler batchEventHandler;
    private EventHandlerConfig handlerConfig;

    private Long fixedDelay;
    private Long fixedRate;
    private Integer maxBatchSize;

    private ScheduledFuture<?> scheduledExecution;

    private BatchEventExecutor batchEventExecutor;


    /**
     * Set default values of config if not set.
     */
    private void defaultValues() {
        // With neither set, fixedDelay 1 (the smallest delay the scheduler accepts) makes batches
        // run back to back, each starting when the previous one finishes.
        if (fixedRate == null && fixedDelay == null) {
            fixedDelay = 1L;
        }
        if (maxBatchSize == null) {
            // Integer.MAX_VALUE leaves the batch size effectively unlimited.
            maxBatchSize = Integer.MAX_VALUE;
        }
    }

    private void validate() {
        // Checked before defaultValues, so only user-set values are compared; afterwards exactly
        // one of the two is non-null.
        Assert.isTrue(fixedDelay == null || fixedRate == null, "Only one of [fixedDelay, fixedRate] can be set.");
        Assert.notNull(getTaskScheduler(), "TaskScheduler must be set.");
    }

    public void afterPropertiesSet() {
        // Validation and defaults must precede startBinding, since a first successful bind calls
        // afterBinding at once.
        validate();
        defaultValues();
        startBinding();
    }


    private class BatchEventExecutionTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread, using the executor stored by the successful tryToBind.
            batchEventExecutor.executeBatch(maxBatchSize);
        }

    }

    /**
     * Start to fetch events in batches from event providers with a fixed delay specified between each task execution.
     */
    private void startWithFixedDelay(Long delay) {

        Runnable task = new BatchEventExecutionTask();
        // Delay in milliseconds between the end of one batch and the start of the next.
        this.scheduledExecution = getTaskScheduler().scheduleWithFixedDelay(task, delay);
    }

    /**
     * Fetch batch of events from event provider each time when the fixed rate has elapsed from the starting time of the most recent execution.
     */
    private void startWithFixedRate(Long rate) {

        Runnable task = new BatchEventExecutionTask();
        // Rate in milliseconds between batch starts, regardless of how long each batch takes.
        this.scheduledExecution = getTaskScheduler().scheduleAtFixedRate(task, rate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean tryToBind() {
        // The binder returns null while it cannot bind; a non-null executor means the handler is
        // bound.
        batchEventExecutor = binder.tryToBindEventHandler(batchEventHandler, handlerConfig);
        return batchEventExecutor != null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void afterBinding() {
        // After defaultValues exactly one branch runs; fixedDelay is checked first.
        if (this.fixedDelay != null) {
            this.startWithFixedDelay(fixedDelay);
        } else if (this.fixedRate != null) {
            this.startWithFixedRate(fixedRate);
        }

    }

    public void setBinder(BatchEventHandlerBinder binder) {
        this.binder = binder;
    }

    public void setBatchEventHandler(BatchEventHandler batchEventHandler) {
        this.batchEventHandler = batchEventHandler;
    }

    public void setHandlerConfig(EventHandlerConfig handlerConfig) {
        this.handlerConfig = handlerConfig;
    }

    public void setFixedDelay(Long fixedDelay) {
        this.fixedDelay = fixedDelay;
    }

    public void setFixedRate(Long fixedRate) {
        this.fixedRate = fixedRate;
    }

    public void setMaxBatchSize(Integer maxBatchSize) {
        this.maxBatchSize = maxBatchSize;
    }

    @Override
    public void destroy() {
        // Batch execution is stopped first, then the handler is unbound, then pending bind retries
        // are cancelled.
        if (scheduledExecution != null) {
            scheduledExecution.cancel(true);
        }
        if (binder != null) {
            try {
                binder.unbindEventHandler(batchEventHandler);
            }
            catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
        super.destroy();
    }
}
