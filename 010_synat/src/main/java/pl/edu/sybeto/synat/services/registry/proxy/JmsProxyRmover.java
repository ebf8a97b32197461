/*
 * Provides a ServiceProxyRemover whose constructor accepts JMS configuration, a connection factory
 * builder, an external connection factory and a JmsTemplate, keeping none of them in fields.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import javax.jms.ConnectionFactory;

import org.springframework.jms.core.JmsTemplate;

import pl.edu.sybeto.synat.api.services.registry.ServiceProxyRemover;
import pl.edu.sybeto.synat.services.jms.ConnectionFactoryBuilder;
import pl.edu.sybeto.synat.services.jms.JmsConfig;

public class JmsProxyRmover implements ServiceProxyRemover {

    public JmsProxyRmover(JmsConfig jmsConfig, ConnectionFactoryBuilder connectionFactoryBuilder, ConnectionFactory externalConnection,
            JmsTemplate jmsTemplate) {
    }

    /**
     * Returns at once without touching any JMS resource.
     */
    @Override
    public void removeServiceProxy() {
    }
}
