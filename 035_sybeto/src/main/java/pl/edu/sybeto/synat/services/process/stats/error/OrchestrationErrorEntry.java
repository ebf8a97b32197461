/*
 * Holds the exceptions gathered for one causing message, together with that message and its id.
 * Its own read-write lock guards the exception set, so addException works even while
 * ErrorHandlerEntry already holds its separate write lock.
 */
package pl.edu.sybeto.synat.services.process.stats.error;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.springframework.integration.core.Message;

/**
 * Orchestration errors associated with one message
 * 
 */
public class OrchestrationErrorEntry {
	
	private final String messageId;
	
	private Set<Exception> exceptions;
	private final Message<?> message;
	
	protected ReadWriteLock entriesLock;
	
	
	public String getMessageId() {
		return messageId;
	}
	public Set<Exception> getExceptions() {
		entriesLock.readLock().lock();
		try {
			return exceptions;
		} finally {
			entriesLock.readLock().unlock();
		}
	}
	public Message<?> getMessage() {
		return message;
	}
	
	public OrchestrationErrorEntry(String msgId, Message<?> message) {
		this.messageId = msgId;
		this.message= message;
        // A set, so the same exception object added twice is stored once.
        this.exceptions= new HashSet<Exception>();
        this.entriesLock = new ReentrantReadWriteLock();
	}
	
	public void addException(Exception ex) {
		entriesLock.writeLock().lock();
		try {
			this.exceptions.add(ex);
		} finally {
			entriesLock.writeLock().unlock();
		}
	} 
}
