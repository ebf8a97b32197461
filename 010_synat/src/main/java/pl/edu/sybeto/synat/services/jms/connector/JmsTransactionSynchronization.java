/*
 * Ties a held JMS session to a Spring transaction. When the transaction completes, the session is
 * committed or rolled back to match, and the resource bound under the given key is unbound.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Helper class for synchronisation of JMS session with spring transactions.
 *
 */
public class JmsTransactionSynchronization implements TransactionSynchronization {

	private final Logger logger= LoggerFactory.getLogger(this.getClass());
	
	private final JmsSessionHolder jmsSessionHolder;
	private final String key;
	
	public JmsTransactionSynchronization(JmsSessionHolder jmsSessionHolder, String key){
		this.jmsSessionHolder = jmsSessionHolder;
		this.key= key;
	}
	@Override
	public void suspend() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void flush() {
	}

	@Override
	public void beforeCommit(boolean readOnly) {
	}

	@Override
	public void beforeCompletion() {
	}

	@Override
	public void afterCommit() {
	}

	@Override
	public void afterCompletion(int status) {
		try {
			// For any other status, such as STATUS_UNKNOWN, the session is neither committed nor
			// rolled back; only the unbind runs.
			if (status == TransactionSynchronization.STATUS_COMMITTED){
				jmsSessionHolder.getSession().commit();
			} else if (status == TransactionSynchronization.STATUS_ROLLED_BACK){
				logger.debug("Transaction rolled back");
				jmsSessionHolder.getSession().rollback();
				
			}
			TransactionSynchronizationManager.unbindResourceIfPossible(key);
		} catch (JMSException e) {
			logger.warn("Exception while complitting transaction ", e);
			// A JMSException from commit or rollback marks the holder invalid so it can be told
			// apart from a usable one; in that case the unbind step is skipped.
			jmsSessionHolder.invalidate();
		}
		
	}

}
