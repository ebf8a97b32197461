/*
 * Runs in-memory ActiveMQ brokers to check that a bound single-event handler receives an event
 * sent to its queue, and that destroying the binder leaves no consumer on that queue. A third test
 * drives TimeBasedBatchEventHandlerRegistrator with a stub binder and scheduler to check that
 * batches keep running when neither delay nor rate is set. Each test stops, in finally, whatever
 * it started.
 */
package pl.edu.sybeto.synat.services.jms;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;
import pl.edu.sybeto.synat.services.jms.connector.CachedMessageConvertFactory;
import pl.edu.sybeto.synat.services.jms.connector.JmsConnectionFactoryBuilder;
import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;

/**
 * An event handler bound to the JMS destination of its event source receives the events sent there.
 */
public class JmsEventHandlerBinderTest {

	/**
	 * Serializable because the sender's converter uses the SERIALIZATION type; the fixed source
	 * name is what the first test checks on arrival.
	 */
	public static class TestEvent implements Event, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public String getSourceService() {
			return "Test_Source";
		}

		@Override
		public String getTag() {
			return null;
		}

		@Override
		public Map<String, Object> getFilterableValues() {
			return null;
		}
	}

	@Test
	public void shouldDeliverSentEventToBoundHandler() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("binderTest");
		// No persistence and no JMX, so the broker keeps messages in memory and registers no
		// management beans.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Started before anything connects: the URIs carry create=false, so the vm transport joins
		// this named broker rather than making its own.
		broker.start();
		// Declared outside try so that finally can destroy it.
		JmsEventHandlerBinder binder = new JmsEventHandlerBinder();
		try {
			Map<String, String> features = new HashMap<String, String>();
			features.put("destinationName", "test.events");
			// The handler's destination; the JmsTemplate, in its default point-to-point mode, also
			// resolves "test.events" to a queue, so sender and receiver meet.
			features.put("destinationType", "queue");
			// The location is passed straight to bindEventHandler, so no service registry is
			// involved.
			ConnectionDescriptor location = new ConnectionDescriptor(URI.create("vm://binderTest?create=false"), "jms", features);
			CachedMessageConvertFactory converters = new CachedMessageConvertFactory();
			// Called by hand because no Spring context runs here, and it must come before any
			// converter is asked for.
			converters.afterPropertiesSet();
			JmsResourcesFactoryImpl resourcesFactory = new JmsResourcesFactoryImpl();
			resourcesFactory.setConnectionFactoryBuilder(new JmsConnectionFactoryBuilder());
			resourcesFactory.setMessageConverterFactory(converters);
			binder.setJmsResourcesFactory(resourcesFactory);
			final BlockingQueue<Event> received = new LinkedBlockingQueue<Event>();
			// The handler only queues each event, so the test thread can wait for delivery from
			// the listener's thread; the empty config means no selector and no transactions.
			binder.bindEventHandler(new EventHandler() {
				@Override
				public void handleEvent(Event event) {
					received.add(event);
				}
			}, new EventHandlerConfig(), location);

			JmsTemplate sender = new JmsTemplate(new ActiveMQConnectionFactory("vm://binderTest?create=false"));
			// A converter from the same factory, so the receiving side can read what is sent.
			sender.setMessageConverter(converters.createMessageConverter(JmsSerializationType.SERIALIZATION, null));
			sender.convertAndSend("test.events", new TestEvent());

			// Returns null after ten seconds with nothing delivered, which then fails the
			// assertNotNull.
			Event event = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(event);
			assertEquals(event.getSourceService(), "Test_Source");
		} finally {
			// The binder is destroyed before the broker stops, so its consumers close while the
			// broker still runs.
			binder.destroy();
			broker.stop();
		}
	}

	@Test
	public void shouldCloseConsumersOfBoundHandlersOnDestroy() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("binderDestroyTest");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		JmsEventHandlerBinder binder = new JmsEventHandlerBinder();
		try {
			Map<String, String> features = new HashMap<String, String>();
			features.put("destinationName", "test.events");
			features.put("destinationType", "queue");
			ConnectionDescriptor location = new ConnectionDescriptor(URI.create("vm://binderDestroyTest?create=false"), "jms", features);
			CachedMessageConvertFactory converters = new CachedMessageConvertFactory();
			converters.afterPropertiesSet();
			JmsResourcesFactoryImpl resourcesFactory = new JmsResourcesFactoryImpl();
			resourcesFactory.setConnectionFactoryBuilder(new JmsConnectionFactoryBuilder());
			resourcesFactory.setMessageConverterFactory(converters);
			binder.setJmsResourcesFactory(resourcesFactory);
			final BlockingQueue<Event> received = new LinkedBlockingQueue<Event>();
			binder.bindEventHandler(new EventHandler() {
				@Override
				public void handleEvent(Event event) {
					received.add(event);
				}
			}, new EventHandlerConfig(), location);

			JmsTemplate sender = new JmsTemplate(new ActiveMQConnectionFactory("vm://binderDestroyTest?create=false"));
			sender.setMessageConverter(converters.createMessageConverter(JmsSerializationType.SERIALIZATION, null));
			sender.convertAndSend("test.events", new TestEvent());
			// Waits for one delivery first, so the consumer surely exists before destroy is
			// tested.
			assertNotNull(received.poll(10, TimeUnit.SECONDS));

			binder.destroy();

			// Asks the broker itself how many consumers the queue still has.
			assertEquals(broker.getDestination(new ActiveMQQueue("test.events")).getConsumers().size(), 0);
		} finally {
			// A second destroy on the success path, so destroy must tolerate being called twice.
			binder.destroy();
			broker.stop();
		}
	}

	@Test
	public void shouldRunBatchesWhenNeitherDelayNorRateIsSet() throws Exception {
		ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
		// The scheduler must be initialized before the registrator schedules on it.
		scheduler.initialize();
		TimeBasedBatchEventHandlerRegistrator registrator = new TimeBasedBatchEventHandlerRegistrator();
		try {
			// A count of two passes only when batches repeat, not when one runs once.
			final CountDownLatch batches = new CountDownLatch(2);
			registrator.setTaskScheduler(scheduler);
			registrator.setHandlerConfig(new EventHandlerConfig());
			registrator.setBatchEventHandler(new BatchEventHandler() {
				@Override
				public void handleBatchEvent(List<Event> events) {
				}
			});
			// The stub binder returns an executor at once, needing no registry or broker; each
			// batch just counts down.
			registrator.setBinder(new BatchEventHandlerBinder() {
				@Override
				public BatchEventExecutor tryToBindEventHandler(BatchEventHandler batchEventHandler, EventHandlerConfig handlerConfig) {
					return new BatchEventExecutor() {
						@Override
						public void executeBatch(int maxBatchSize) {
							batches.countDown();
						}
					};
				}

				@Override
				public void unbindEventHandler(BatchEventHandler batchEventHandler) {
				}
			});

			// Starts the scheduling, as a Spring context would after setting properties.
			registrator.afterPropertiesSet();

			// Returns false, failing the assertion, if fewer than two batches ran within ten
			// seconds.
			assertTrue(batches.await(10, TimeUnit.SECONDS));
		} finally {
			// The registrator is destroyed before the scheduler shuts down.
			registrator.destroy();
			scheduler.shutdown();
		}
	}
}
