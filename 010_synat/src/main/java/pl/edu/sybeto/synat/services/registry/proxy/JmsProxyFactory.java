/*
 * Builds JMS-backed service proxies for the "jms" protocol. buildProxy derives a JmsConfig from
 * the connection descriptor, gets a JmsTemplate for it from the injected builder, and creates a
 * JmsInterceptor proxy that implements the service interface using the configured serialization
 * type and the message converter factory. Each proxy carries a JmsProxyRemover. Both setters must
 * be called before buildProxy.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.util.Map;

import org.springframework.jms.core.JmsTemplate;

import pl.edu.sybeto.synat.api.services.connector.registry.ServiceProxyFactory;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxyRemover;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.services.jms.connector.JmsConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsTemplateBuilder;
import pl.edu.sybeto.synat.services.jms.connector.MessageConverterFactory;
import pl.edu.sybeto.synat.services.registry.proxy.interceptors.JmsInterceptor;

/**
 * Jms proxy factory.
 *
 *
 */
public class JmsProxyFactory implements ServiceProxyFactory {


    private static final String[] PROTOCOLS = new String[] { "jms" };

    private MessageConverterFactory messageConverterFactory;
    private JmsTemplateBuilder jmsTemplateBuilder;

    public void setMessageConverterFactory(MessageConverterFactory messageConverterFactory) {
        this.messageConverterFactory = messageConverterFactory;
    }

    public void setJmsTemplateBuilder(JmsTemplateBuilder jmsTemplateBuilder) {
        this.jmsTemplateBuilder = jmsTemplateBuilder;
    }

    @Override
    public <T> ServiceProxy<T> buildProxy(ConnectionDescriptor connectionDescriptor, Class<T> serviceInterface, String serviceId, Map<String, String> serviceFeatures) {
        // The template and serialization type both come from this descriptor-based config.
        JmsConfig jmsConfig = new JmsConfig(connectionDescriptor);
        JmsTemplate jmsTemplate =  jmsTemplateBuilder.createJmsTemplate(jmsConfig);
        // The interceptor generates the object that implements the requested interface and routes
        // its calls through the template.
        T service = new JmsInterceptor<T>(jmsTemplate, serviceInterface, jmsConfig.getSerializationType(), messageConverterFactory).createProxy();
        // A new remover per proxy; its removal does nothing.
        ServiceProxyRemover serviceProxyRemover = new JmsProxyRemover();
        return new ServiceProxy<T>(service, serviceFeatures, serviceProxyRemover);
    }

    @Override
    public String[] getProtocols() {
        return PROTOCOLS;
    }

    @Override
    public <T> boolean isApplicable(ConnectionDescriptor connectionDescriptor, Class<T> serviceInterface, String serviceId) {
        // Accepts every descriptor; selection relies only on the protocol list.
        return true;
    }
}
