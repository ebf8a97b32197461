package pl.edu.sybeto.synat.services.jms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.springframework.jms.support.JmsUtils;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 * Binds batch handlers to the JMS destination of their event source: each batch takes the
 * messages waiting there (at most the batch size) and hands their events to the handler at once.
 * A transacted session is committed after the handler returns and rolled back if it throws.
 */
public class JmsBatchEventHandlerBinder extends AbstractJmsBinder implements BatchEventHandlerBinder {

	/**
	 * Milliseconds to wait for each message. With none waiting, a batch ends after one such wait.
	 */
	private static final long RECEIVE_TIMEOUT = 500;

	private final Map<BatchEventHandler, BatchEventExecutor> executors = new HashMap<BatchEventHandler, BatchEventExecutor>();

	/**
	 * Returns null and binds nothing when the registry has no JMS location for the source. Binding
	 * the same handler again replaces its earlier executor in the map.
	 */
	@Override
	public synchronized BatchEventExecutor tryToBindEventHandler(BatchEventHandler batchEventHandler, EventHandlerConfig handlerConfig) {
		ConnectionDescriptor connectionDescriptor = askServiceRegistry(handlerConfig);
		if (connectionDescriptor == null) {
			return null;
		}
		BatchEventExecutor executor = new JmsBatchEventExecutor(batchEventHandler, createJmsResources(handlerConfig, connectionDescriptor));
		executors.put(batchEventHandler, executor);
		logger.info("Batch event handler [{}] is now binded to {}", batchEventHandler, connectionDescriptor.getLocation());
		return executor;
	}

	@Override
	public synchronized void unbindEventHandler(BatchEventHandler batchEventHandler) {
		if (executors.remove(batchEventHandler) == null) {
			logger.warn("Batch event handler {} is not binded.", batchEventHandler);
		}
	}

	private class JmsBatchEventExecutor implements BatchEventExecutor {

		private final BatchEventHandler batchEventHandler;

		private final JmsConnectionResources resources;

		JmsBatchEventExecutor(BatchEventHandler batchEventHandler, JmsConnectionResources resources) {
			this.batchEventHandler = batchEventHandler;
			this.resources = resources;
		}

		/**
		 * Each call opens and closes its own connection and session, so nothing stays open between
		 * batches. A maxBatchSize of zero or less receives nothing.
		 */
		@Override
		public void executeBatch(int maxBatchSize) {
			Connection connection = null;
			Session session = null;
			try {
				connection = jmsResourcesFactory.createConnection(resources, true);
				session = jmsResourcesFactory.createSession(resources, connection);
				MessageConsumer consumer = jmsResourcesFactory.createConsumer(session, resources);
				List<Event> events = new ArrayList<Event>();
				Message message;
				// each batch opens a new consumer, whose waiting messages reach it asynchronously: a
				// short wait instead of receiveNoWait, which finds none on a consumer just opened
				while (events.size() < maxBatchSize && (message = consumer.receive(RECEIVE_TIMEOUT)) != null) {
					// Example: with 3 messages waiting and a size of 10, the loop takes 3 and then
					// waits 500 ms once for a fourth. A message that does not convert to an Event
					// ends the batch with a ClassCastException, and closing a transacted session
					// without a commit rolls back what was received.
					events.add((Event) resources.getMessageConverter().fromMessage(message));
				}
				// An empty batch never calls the handler.
				if (!events.isEmpty()) {
					try {
						batchEventHandler.handleBatchEvent(events);
					} catch (RuntimeException e) {
						if (resources.isTransactional()) {
							// Rolling back returns the batch's messages to the destination before
							// the failure goes on to the caller.
							session.rollback();
						}
						throw e;
					}
				}
				if (resources.isTransactional()) {
					// Committed only after the handler has returned, so a transacted batch is
					// acknowledged whole or not at all.
					session.commit();
				}
				consumer.close();
			} catch (JMSException e) {
				throw JmsUtils.convertJmsAccessException(e);
			} finally {
				// Runs on every path; closing the connection also closes its consumers.
				JmsUtils.closeSession(session);
				JmsUtils.closeConnection(connection);
			}
		}
	}
}
