package pl.edu.sybeto.synat.services.jms.connector;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;

/**
 * This class holds JMS resources. These are:
 * <ul>
 * 	<li>Connection - a client connection to JMS broker</li>
 * 	<li>Session - a single threaded context for message production or comsumption.</li>
 *  <li>MessageConsumer - a consumer of messages bound to appropriate queue</li>
 *  <li>validate - a flag that marks whether this JmsSessionHolder may still be used;
 *  	it is cleared e.g. when JMSException occurs. </li>
 *  </ul>
 *
 */
public class JmsSessionHolder {
	private final Connection connection;
	private final Session session;
	private final MessageConsumer consumer;
	/**
	 * Starts true. Once invalidate is called, nothing in this class sets it back.
	 */
	private boolean validate;

	public JmsSessionHolder(Connection connection, Session session,
			MessageConsumer consumer) {
		this.connection = connection;
		this.session = session;
		this.consumer = consumer;
		this.validate = true;
	}

	public Connection getConnection() {
		return connection;
	}

	public Session getSession() {
		return session;
	}

	public MessageConsumer getConsumer() {
		return consumer;
	}
	
	public void invalidate(){
		this.validate= false;
	}
	
	public boolean isValid(){
		return this.validate;
	}
	
	
}
