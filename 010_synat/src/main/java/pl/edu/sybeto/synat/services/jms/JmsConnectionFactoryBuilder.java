/*
 * Builds a pooled ActiveMQ connection factory for the broker URL of a JMS configuration, with
 * asynchronous sends and redelivery settings taken from the configuration.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.ConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.RedeliveryPolicy;
import org.apache.activemq.pool.PooledConnectionFactory;

public class JmsConnectionFactoryBuilder implements ConnectionFactoryBuilder {

    @Override
    public ConnectionFactory getConnectionFactory(final JmsConfig jmsConfig) {
        String brokerUrl = jmsConfig.getBrokerUrl();
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(brokerUrl);
        // Settings are applied to the policy object obtained from the factory rather than to a new
        // one.
        RedeliveryPolicy redeliveryPolicy = connectionFactory.getRedeliveryPolicy();
        connectionFactory.setUseAsyncSend(true);
        setupRedeliveryPolicy(redeliveryPolicy, jmsConfig);
        return new PooledConnectionFactory(connectionFactory);
    }

    private void setupRedeliveryPolicy(RedeliveryPolicy redeliveryPolicy, JmsConfig jmsConfig) {
        Long redeliveryDelay = jmsConfig.getRedeliveryDelay();
        // Settings absent from the configuration are skipped and keep the policy's existing
        // values.
        if (redeliveryDelay != null) {
            redeliveryPolicy.setRedeliveryDelay(redeliveryDelay);
        }
        Long maximumRedeliveries = jmsConfig.getMaximumRedeliveries();
        if (maximumRedeliveries != null) {
            // Narrowed to int, because the configuration returns it as a Long.
            redeliveryPolicy.setMaximumRedeliveries(maximumRedeliveries.intValue());
        }
        Double backOffMultiplier = jmsConfig.getBackOffMultiplier();
        if (backOffMultiplier != null) {
            redeliveryPolicy.setBackOffMultiplier(backOffMultiplier);
            // Setting a multiplier also switches on exponential back-off, so a configured
            // multiplier takes effect.
            redeliveryPolicy.setUseExponentialBackOff(true);
        }
    }
}
