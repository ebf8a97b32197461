/*
 * Turns calls on a business interface into one-way JMS sends. createProxy builds a proxy for the
 * interface whose only advice is this interceptor. Each invocation on that proxy converts the
 * call's single argument into a message and sends it through the JmsTemplate. No target object
 * exists, and every call returns null.
 */
package pl.edu.sybeto.synat.services.registry.proxy.interceptors;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;
import pl.edu.sybeto.synat.services.jms.connector.MessageConverterFactory;

/**
 * specific notifier interceptor.It contains additional mechanism to connect with
 * Jms receiver.
 * 
 *
 */
public class JmsInterceptor<T> implements MethodInterceptor {

	private final JmsTemplate jmsTemplate;

	private final Class<T> businessInterface;

	/**
	 * Serialization type and converter factory together choose the converter that is rebuilt on
	 * each invocation.
	 */
	private final JmsSerializationType serializationType;

	private final MessageConverterFactory converterFactory;

	public JmsInterceptor(JmsTemplate jmsTemplate, Class<T> businessInterface, JmsSerializationType serializationType,
			MessageConverterFactory converterFactory) {
		this.jmsTemplate = jmsTemplate;
		this.businessInterface = businessInterface;
		this.serializationType = serializationType;
		this.converterFactory = converterFactory;
	}

	/**
	 * The method declares its own T, which shadows the class's T, so the result type is inferred
	 * at the call site through an unchecked cast.
	 */
	public <T> T createProxy() {
		// The proxy implements only the business interface and has no target, so invocations end
		// in this interceptor.
		ProxyFactory proxyFactory = new ProxyFactory(new Class[] { businessInterface });
		proxyFactory.addAdvice(this);
		return (T) proxyFactory.getProxy();
	}

	/*
	 * (non-Javadoc)
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept .MethodInvocation)
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {

		Object[] arguments = invocation.getArguments();
		// Spring's Assert.isTrue throws IllegalArgumentException when a method is called with zero
		// arguments or with more than one.
		Assert.isTrue(arguments.length == 1);
		final Object object = arguments[0];

		// configuration of JMSTemplate
        final MessageConverter converter = converterFactory.createMessageConverter(serializationType, new Class[] {object.getClass()});
        // The converter is rebuilt for the payload's runtime class and used for this send
        // only.
        jmsTemplate.send(new MessageCreator() {
            @Override
            public Message createMessage(Session session) throws JMSException {
                // Runs inside the JmsTemplate's session callback, so the message is created with
                // the same session that sends it.
                return converter.toMessage(object, session);
            }
        });
        // No reply is awaited; callers always receive null.
        return null;
	}
}
