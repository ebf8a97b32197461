package pl.edu.sybeto.synat.services.jms;

import java.util.concurrent.ScheduledFuture;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.scheduling.TaskScheduler;

/**
 * Base class that registers with new event handler, or batch event handler to JMS Broker.
 *
 */
public abstract class RepeatableBinder implements DisposableBean {

    /**
     * Milliseconds, as passed to TaskScheduler.scheduleWithFixedDelay.
     */
    public static final Long DEFAULT_DELAY_TIME = 5000L; 

    private TaskScheduler taskScheduler;

    /**
     * Delay time between attempts to finish binding.
     */
    private Long repeatBindEvery;

    private ScheduledFuture<?> scheduledFuture;

    public void setRepeatBindEvery(Long repeatBindEvery) {
        this.repeatBindEvery = repeatBindEvery;
    }

    public void setTaskScheduler(TaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    protected TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    /**
     * Attempts to bind event handler to destination queue.
     *
     * @return true if binding is done else false.
     */
    protected abstract boolean tryToBind();

    /**
     * Invoked after binding event handler to destination queue.
     */
    protected abstract void afterBinding();

    /**
     * Start attempts to bind event handler to the destination source.
     */
    protected final void startBinding() {
        // attempts to bind handler
        if (!tryToBind()) {
            // The first attempt ran on the caller's thread; retries run on the scheduler, the
            // first as soon as possible, then repeatTime ms after each finishes.
            Long repeatTime;
            if (repeatBindEvery == null) {
                repeatTime = DEFAULT_DELAY_TIME;
            } else {
                repeatTime = repeatBindEvery;
            }
            Runnable task = new BinderTask();
            // taskScheduler is only needed here, when the first attempt fails.
            this.scheduledFuture = taskScheduler.scheduleWithFixedDelay(task, repeatTime);
        } else {
            afterBinding();
        }
    }

    /**
     * Cancels pending retries and interrupts an attempt in progress.
     */
    public void destroy() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    private class BinderTask implements Runnable {

        /**
         * Kept across runs so that once binding succeeded, later runs skip tryToBind.
         */
        private boolean lastBindingResult = false;



        @Override
        public void run() {
            if (!lastBindingResult) {
                lastBindingResult = tryToBind();
            }

            if (lastBindingResult) {
                try {
                   afterBinding();
                } finally {
                    // Cancelled whether or not afterBinding throws, so retries stop after the
                    // first successful bind.
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                }
            }
        }
    }
}
