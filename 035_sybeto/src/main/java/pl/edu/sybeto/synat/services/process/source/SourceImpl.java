/*
 * Drives one process from the source side. processStarting builds the iterator from the process
 * context, initializes the process in the message registry with an estimated size and sends the
 * registry's starting message to the output channel. processStarted then runs Iterating on the
 * task executor, which turns each element into a registry message, records it with the progress
 * tracker and sends it. When the iterator runs out, the finishing message is sent; when
 * processInterrupt stops iteration or iteration fails, the interrupting message is sent instead.
 * The volatile isIterating flag carries the stop request to the worker.
 */
package pl.edu.sybeto.synat.services.process.source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.task.TaskExecutor;
import org.springframework.integration.channel.BeanFactoryChannelResolver;
import org.springframework.integration.channel.MessagePublishingErrorHandler;
import org.springframework.integration.core.Message;
import org.springframework.integration.core.MessageChannel;
import org.springframework.integration.message.MessageDeliveryException;
import org.springframework.integration.util.ErrorHandlingTaskExecutor;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;
import pl.edu.sybeto.synat.services.process.payload.GenericProcessOrchestrationPayload;
import pl.edu.sybeto.synat.services.process.registry.MessageRegistry;
import pl.edu.sybeto.synat.services.process.registry.MessageRegistryException;
import pl.edu.sybeto.synat.services.process.tracker.ProgressTracker;

/**
 * Basic implementation of the source facility. Produces messages on the output channel from the elements returned by
 * the iterator.
 * 
 */
public class SourceImpl<O> implements Source<O>, InitializingBean, ApplicationContextAware {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    protected MessageRegistry messageRegistry;
    
    @Autowired
    protected ProgressTracker progressTracker;

    /**
     * Written by the caller of processInterrupt and read by the worker thread, hence volatile;
     * true means the worker should keep iterating.
     */
    protected volatile boolean isIterating = false;


    protected void setIsIterating(boolean iterating) {
        this.isIterating = iterating;
    }

    protected MessageChannel outputChannel;

    /**
     * Zero or below means an untimed send; only the starting and element messages use it, while
     * finishing and interrupting messages are always sent without a timeout.
     */
    protected long sendTimeout = -1L;

    protected SourceIteratorBuilder<?> iteratorBuilder;

    protected ApplicationContext mainApplicationContext;

    /**
     * Replaced on each processStarting call, so one instance holds iteration state for a single
     * process at a time.
     */
    protected SourceIterator<?> iterator;

    /**
     * Needed by processStarted and to report failed sends; afterPropertiesSet may replace it with
     * an error-handling wrapper.
     */
    protected TaskExecutor taskExecutor;

    protected int defaultIteratorSize = 0;

    public void setMessageRegistry(MessageRegistry messageRegistry) {
        this.messageRegistry = messageRegistry;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.mainApplicationContext = applicationContext;
    }

    @Required
    public void setOutputChannel(MessageChannel outputChannel) {
        this.outputChannel = outputChannel;
    }

    @Required
    public void setIteratorBuilder(SourceIteratorBuilder<?> iteratorBuilder) {
        this.iteratorBuilder = iteratorBuilder;
    }

    public SourceIteratorBuilder<?> getIteratorBuilder() {
        return iteratorBuilder;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public void setProgressTracker(ProgressTracker progessTracker) {
        this.progressTracker = progessTracker;
    }

    public void setDefaultIteratorSize(int defaultIteratorSize) {
        this.defaultIteratorSize = defaultIteratorSize;
    }

    @Override
    public void afterPropertiesSet() {
        if (null != taskExecutor && !(taskExecutor instanceof ErrorHandlingTaskExecutor)) {
            // Wrapping sends exceptions thrown by tasks on this executor to a
            // MessagePublishingErrorHandler, which publishes them as error messages on a channel
            // resolved through the application context; the failed-send tasks below rely on this.
            // An executor that is already wrapped is kept as is.
            taskExecutor = new ErrorHandlingTaskExecutor(taskExecutor, new MessagePublishingErrorHandler(
                    new BeanFactoryChannelResolver(mainApplicationContext)));
        }
    }

    /**
     * Returns false when the registry throws, returns a null message or the send is refused; a
     * refused send is also reported through the executor.
     */
    protected boolean processFinishing(final String pid) {
        try {
            final Message<GenericProcessOrchestrationPayload> finishingMessage = messageRegistry.finish(pid);
            if (null != finishingMessage) {
                boolean sentSuccessfully = outputChannel.send(finishingMessage);
                if (!sentSuccessfully) {
                    log.info("finishing Error");
                    // The task only throws, so the delivery failure is reported by the executor's
                    // error handler rather than to this method's caller.
                    taskExecutor.execute(new Runnable() {
                        public void run() {
                            throw new MessageDeliveryException(finishingMessage, "failed to send reply Message");
                        }
                    });

                }
                return sentSuccessfully;
            } else {
                log.error("got null finishing message from MessageRegistry!");
                return false;
            }
        } catch (Exception e) {
            log.error("Error ocurred in MessageRegistry during process finishing", e);
            return false;
        }

    }

    public void processInterrupt(String processId) throws SourceException {
        // While the worker runs, only the flag is cleared; the worker's loop then stops and the
        // worker itself sends the interrupting message, so no exception reaches the caller on that
        // path. Otherwise the interruption happens at once and a failure becomes a
        // SourceException.
        if (isIterating) {
            setIsIterating(false);
        } else {
            boolean result = processInterrupting(processId);
            if (!result) {
                throw new SourceException("Interrupting process failed.");
            }
        }
    }

    public boolean processStarted(String processId) {
        // The flag is set before the task is submitted so the worker's loop sees true on its first
        // check.
        setIsIterating(true);
        taskExecutor.execute(new Iterating(processId));
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processStarting(ProcessContext context) throws SourceException {
        try {
            this.iterator = iteratorBuilder.build(context);
        } catch (Exception e) {
            String message = "Error ocurred in iterator builder while building iterator";
            log.error(message, e);
            throw new SourceException(message, e);
        }

        int estimatedSize;
        // Example: an iterator that cannot count its elements throws
        // UnsupportedOperationException, and with defaultIteratorSize left at 0 the registry is
        // initialized with size 0.
        try {
            estimatedSize = iterator.getEstimatedSize();
        } catch (UnsupportedOperationException e) {
            estimatedSize = defaultIteratorSize;
        }

        try {
            final Message<GenericProcessOrchestrationPayload> startingMessage = messageRegistry.initialize(context,
                    estimatedSize);
            // A null starting message is not an error: nothing is sent and the method returns
            // normally.
            if (null != startingMessage) {
                boolean sentSuccessfully;
                if (sendTimeout > 0L) {
                    sentSuccessfully = outputChannel.send(startingMessage, sendTimeout);
                } else {
                    sentSuccessfully = outputChannel.send(startingMessage);
                }
                if (!sentSuccessfully) {
                    String message = "Unable to send starting message to output channel! Timeout exceeded!";
                    log.error(message);
                    throw new SourceException(message);
                }
            }
        } catch (Exception e) {
            // The SourceException thrown above for a refused send is caught here as well and is
            // rethrown unchanged instead of being wrapped again.
            if(e instanceof SourceException){
                throw (SourceException)e;
            }else{
                String message = "Error ocurred in MessageRegistry while starting process";
                log.error(message, e);
                throw new SourceException(message, e);
            }
        }

    }

    protected boolean processInterrupting(String processId) {
        // Runs before the registry call and requires processStarting to have set the iterator.
        iterator.clean();
        try {
            final Message<GenericProcessOrchestrationPayload> interruptingMessage = messageRegistry.interrupt(processId);
            if (null != interruptingMessage) {
                boolean sentSuccessfully = outputChannel.send(interruptingMessage);
                if (!sentSuccessfully) {
                    taskExecutor.execute(new Runnable() {
                        public void run() {
                            throw new MessageDeliveryException(interruptingMessage, "failed to send reply Message");
                        }
                    });
                }
                return sentSuccessfully;
            } else {
                log.error("got null interrupting message from MessageRegistry!");
                return false;
            }
        } catch (Exception e) {
            log.error("Error ocurred in MessageRegistry while interrupting process", e);
            return false;
        }
    }

    private class Iterating implements Runnable {
        String processId;
        
        private Iterating(String processId) {
            this.processId = processId;
        }
        
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            IdExtractor<Object> idExtractor = (IdExtractor<Object>) iteratorBuilder.getIdExtractor();
            try {
                // The flag is rechecked before each element, so a stop request takes effect after
                // the element currently being sent.
                while (isIterating && iterator.hasNext()) {
                    final Object payload = iterator.next();
                    final String msgId = idExtractor.getId(payload);
                    final Message<Object> message = messageRegistry.create(msgId, payload, processId);
                    // Each element is registered and tracked before its send, so a failed send
                    // still leaves the message known to the registry and the tracker.
                    progressTracker.initialize(processId, msgId);
                    boolean sentSuccessfully;
                    if (sendTimeout > 0L) {
                        sentSuccessfully = outputChannel.send(message, sendTimeout);
                    } else {
                        sentSuccessfully = outputChannel.send(message);
                    }
                    if (sentSuccessfully) {
                        log.info("message " + msgId + " successfully send for processing");
                    } else {
                        log.info("message " + msgId + " could NOT be send for processing");
                        // Iteration continues after a failed send; the failure is reported only
                        // through the executor's error handler.
                        taskExecutor.execute(new Runnable() {
                            public void run() {
                                throw new MessageDeliveryException(message, "failed to send reply Message");
                            }
                        });
                    }
                }
            } catch (MessageRegistryException e) {
                log.error("MessageRegistry problem: ", e);
                // Clearing the flag routes the run to processInterrupting below instead of
                // processFinishing.
                setIsIterating(false);
            } catch (Exception t) {
                log.error("Problem occured during iteration: ", t);
                setIsIterating(false);
            }

            // Still true only when the iterator ran out without a stop request or error; the flag
            // is cleared so a later processInterrupt takes the direct path.
            if (isIterating) {
                setIsIterating(false);
                processFinishing(processId);
            } else {
                processInterrupting(processId);
            }
        }
    }

    public void setSendTimeout(long sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

}
