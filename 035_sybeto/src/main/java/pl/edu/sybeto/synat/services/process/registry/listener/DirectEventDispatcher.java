/*
 * Notifies registered listeners synchronously on the caller's thread, offering each event only to
 * listeners whose handlesEvent accepts its type. The listener list is guarded by a read-write
 * lock: dispatch copies it under the read lock and notifies from the copy, while setListeners,
 * registerListener and unregisterListener change it under the write lock. Exceptions thrown by
 * listeners are logged and passed to the error handler with the event's process id.
 */
package pl.edu.sybeto.synat.services.process.registry.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.services.process.handler.ErrorHandler;

/**
 * Basic implementation of a notification dispatcher that uses synchronous event dispatching. 
 * 
 */
public class DirectEventDispatcher implements EventDispatcher {
    
    protected final Logger log = LoggerFactory.getLogger(getClass());
    
    protected ErrorHandler errorHandler;
    
    protected final List<MessageRegistryListener> listeners = new ArrayList<MessageRegistryListener>();
    /**
     * Shared with subclasses, which must hold the read lock while reading listeners.
     */
    protected final ReadWriteLock listenersLock = new ReentrantReadWriteLock();
    
    @Override
    public void dispatch(Event event) {
        List<MessageRegistryListener> listeners;
        listenersLock.readLock().lock();
        try {
            // Notifying from a copy keeps the lock short and lets a listener register or
            // unregister from inside notify, which would otherwise block because a held read lock
            // cannot be upgraded to the write lock.
            listeners = new ArrayList<MessageRegistryListener>(this.listeners);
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
                    errorHandler.handleException(event.getProcessId(), e);
                }
            }
        }
    }

    @Override
    public void setListeners(List<MessageRegistryListener> listeners) {
        listenersLock.writeLock().lock();
        try {
            this.listeners.clear();
            // The given list is copied as is, so duplicates in it are kept, unlike with
            // registerListener.
            this.listeners.addAll(listeners);
        } finally {
            listenersLock.writeLock().unlock();
        }
    }
    
    @Override
    public boolean registerListener(MessageRegistryListener listener) {
        listenersLock.writeLock().lock();
        try {
            // Uniqueness rests on the listener's equals; a second equal listener is refused with
            // false.
            if (listeners.contains(listener)) {
                return false;
            }

            listeners.add(listener);
        } finally {
            listenersLock.writeLock().unlock();
        }
        
        return true;
    }

    @Override
    public boolean unregisterListener(MessageRegistryListener listener) {
        listenersLock.writeLock().lock();
        try {
            if (!listeners.contains(listener)) {
                return false;
            }

            listeners.remove(listener);
        } finally {
            listenersLock.writeLock().unlock();
        }
        
        return true;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    
}
