/*
 * Moves listener notification off the caller's thread. dispatch puts each event into a bounded
 * FIFO queue, and a single worker started on the injected executor in afterPropertiesSet takes
 * events in order and notifies the listeners inherited from DirectEventDispatcher. For each event
 * the worker copies the listener list under the parent's read lock. destroy enqueues a marker that
 * ends the worker once all earlier events are handled. afterPropertiesSet must run before dispatch
 * or destroy, because it creates the queue.
 */
package pl.edu.sybeto.synat.services.process.registry.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.task.TaskExecutor;

/**
 * Dispatches events asynchronously and in fifo manner.
 * 
 */
public class AsynchronousEventDispatcher extends DirectEventDispatcher implements EventDispatcher, InitializingBean,
        DisposableBean {

    protected final Logger log = LoggerFactory.getLogger(getClass());
    
    protected TaskExecutor asyncExecutor;
    
    /**
     * Read only in afterPropertiesSet; ArrayBlockingQueue rejects values below one with
     * IllegalArgumentException.
     */
    protected int queueCapacity = 10;
    
    /**
     * Callers of dispatch put into it and the worker takes from it; with the default capacity of
     * 10, an eleventh event waiting here blocks its caller until the worker frees a slot.
     */
    protected BlockingQueue<Event> eventQueue;
    
    /**
     * Marker event that stops the worker thread.
     */
    static class FinalizeWorkerEvent implements Event {

        @Override
        public EventType getType() {
            // The worker checks for the marker by type before any listener sees it, so these null
            // values never reach handlesEvent or the error handler.
            return null;
        }

        @Override
        public String getProcessId() {
            return null;
        }

    }
    
    
    
    @Override
    public void afterPropertiesSet() {
        eventQueue = new ArrayBlockingQueue<Event>(queueCapacity);
        asyncExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                log.info("starting worker thread");
                while (true) {
                    try {
                        Event event = eventQueue.take();
                        if (event instanceof FinalizeWorkerEvent) {
                            break;
                        }
                        List<MessageRegistryListener> listeners;
                        listenersLock.readLock().lock();
                        try {
                            // Copying lets other threads register or unregister listeners while
                            // this event is delivered; such changes apply from the next event.
                            listeners = new ArrayList<MessageRegistryListener>(AsynchronousEventDispatcher.this.listeners);
                        } finally {
                            listenersLock.readLock().unlock();
                        }
                        
                        for (MessageRegistryListener listener : listeners) {
                            if (listener.handlesEvent(event.getType())) {
                                try {
                                    listener.notify(event);
                                } catch (Exception e) {
                                    log.error(
                                            new StringBuilder()
                                                    .append("exception occurred when notifying listener with event: ")
                                                    .append(event.toString()).append(", ")
                                                    .append("propagating to error handler").toString(),
                                            e);
                                    // A failing listener does not stop the loop, so the remaining
                                    // listeners still get the same event.
                                    errorHandler.handleException(event.getProcessId(), e);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        log.error("exception ocurred while waiting for the data in queue, exitting worker thread...", e);
                        // Once the worker leaves the loop, nothing takes from the queue any more.
                        break;
                    }
                }
                
                log.info("exitting worker thread");
            }
        });
    }
    
    @Override
    public void destroy() throws InterruptedException {
        // put waits for space if the queue is full, and because the queue is FIFO every event
        // queued before the marker is still delivered.
        eventQueue.put(new FinalizeWorkerEvent());
    }
    
    
    @Override
    public void dispatch(Event event) {
        try {
            eventQueue.put(event);
        } catch (InterruptedException e) {
            // If the caller is interrupted while waiting for space, the event is not queued and
            // the interruption goes to the error handler under the event's process id.
            log.error("exception ocurred while waiting for the data in queue", e);
            errorHandler.handleException(event.getProcessId(), e);
        }
    }
    
    @Required
    public void setAsyncExecutor(TaskExecutor asyncExecutor) {
        this.asyncExecutor = asyncExecutor;
    }

    /**
     * Sets the limit of the internal queue size. This method is not effective after the execution of the
     * {@link #afterPropertiesSet()}.
     * 
     * @param queueCapacity
     *            maximum number of elements in the internal queue
     */
    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
    }
}
