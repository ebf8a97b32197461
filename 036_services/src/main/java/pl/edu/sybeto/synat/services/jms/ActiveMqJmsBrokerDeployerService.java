/*
 * Embeds or locates an ActiveMQ JMS broker as a lifecycle service and hands its connection
 * settings to other JMS components through the config getters. Spring setters fill in the URL,
 * destination, broker name, storage and redelivery values, and afterPropertiesSet requires the URL
 * and destination. When runBroker is true, startup rewrites an in-VM URL to target the named
 * broker and probes the URL with a throwaway connection. It creates and starts a BrokerService
 * only if that probe fails. shutdown, also reached through Spring's destroy, stops only a broker
 * this instance created.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;

public class ActiveMqJmsBrokerDeployerService extends ServiceBase implements JmsBrokerDeployerService, JmsBrokerDeployerConfig, ServiceLifecycleAware, InitializingBean, DisposableBean {

    private final static Logger logger = LoggerFactory.getLogger(ActiveMqJmsBrokerDeployerService.class);

    private String brokerUrl;

    private String destinationName;

    private String destinationType;

    private String brokerName;

    /**
     * Defaults to true; when false, startup neither probes nor creates anything, so the broker
     * must be run elsewhere.
     */
    private boolean runBroker = true;

    private String brokerDataDirectory;
    
    private boolean deleteMessagesOnStartup;
    
    /**
     * Kept as strings and only returned through the config getters; nothing in this class applies
     * them to the broker.
     */
    private String redeliveryDelay;

    private String maximumRedeliveries;

    private String backOffMultiplier;

    /**
     * Assigned only when startup builds a broker itself, and null when the probe found one or
     * runBroker is false, so shutdown never stops a broker it did not create.
     */
    private BrokerService broker;

    /**
     * Default serialization used by JMS messenger service. 
     */
    private JmsSerializationType serializationType;

    protected ActiveMqJmsBrokerDeployerService() {
        super("synat-jms-broker", "0.0.1");
    }

    @Override
    public String getBrokerUrl() {
        return brokerUrl;
    }

    @Override
    public String getDestinationName() {
        return destinationName;
    }

    @Override
    public String getBrokerName() {
        return brokerName;
    }

    public void setRunBroker(boolean runBroker) {
        this.runBroker = runBroker;
    }

    @Override
    public void startup() {
        logger.info("starting ActiveMqJmsBrokerDeployerService");
        if (runBroker) {
            if (isInternalUrl()) {
                modifyUrl();
            }
            if (isAlreadyStarted()) {
                logger.info("Broker is already started");
            } else {
                broker = new BrokerService();
                try {
                    // The connector uses the possibly rewritten URL, so the new broker listens
                    // where the probe looked.
                    broker.addConnector(brokerUrl);
                    if (StringUtils.isNotEmpty(brokerDataDirectory)) {
                        broker.setDataDirectory(brokerDataDirectory);
                    }
                    broker.setUseJmx(false);
                    broker.setBrokerName(brokerName);
                    // Off by default; when set, stored messages from an earlier run are discarded
                    // before the broker starts.
                    broker.setDeleteAllMessagesOnStartup(deleteMessagesOnStartup);
                    broker.start();
                } catch (Exception e) {
                    logger.warn("Exception while starting broker...", e);
                    // The broker field is already assigned at this point, so a later shutdown
                    // still calls stop on the half-started broker.
                    throw new GeneralServiceException(e);
                }
            }
        }
    }

    private void modifyUrl() {
        brokerUrl = "vm://" + brokerName + "?create=false";
    }

    private boolean isInternalUrl() {
        return brokerUrl.startsWith("vm://");
    }

    /**
     * Any successfully created connection counts as a running broker and is closed at once; a
     * JMSException is taken to mean nothing is reachable at brokerUrl.
     */
    private boolean isAlreadyStarted() {
        try {
            Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
            if (connection != null) {
                connection.close();
            }
            return true;
        } catch (JMSException e) {
            return false;
        }
    }

    @Override
    public void shutdown() {
        logger.info("shutting down... ActiveMqJmsBrokerDeployerService");
        if (broker != null) {
            logger.info("shutting down broker [{}]", broker);
            try {
                broker.stop();
            } catch (Exception e) {
                // Logged rather than rethrown, so destroy and other shutdown steps still complete.
                logger.error("Stopping broker reported exception ", e);
            }
        }
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(brokerUrl);
        Assert.notNull(destinationName);
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    @Override
    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    @Override
    public void destroy() throws Exception {
        shutdown();
    }

    @Override
    public JmsSerializationType getSerializationType() {
        return serializationType;
    }

    public void setSerializationType(JmsSerializationType serializationType) {
        this.serializationType = serializationType;
    }

    public void setBrokerDataDirectory(String brokerDataDirectory) {
        this.brokerDataDirectory = brokerDataDirectory;
    }
    
    
    @Override
	public String getRedeliveryDelay() {
		return redeliveryDelay;
	}

	public void setRedeliveryDelay(String redeliveryDelay) {
		this.redeliveryDelay = redeliveryDelay;
	}

	@Override
	public String getMaximumRedeliveries() {
		return maximumRedeliveries;
	}

	public void setMaximumRedeliveries(String maximumRedeliveries) {
		this.maximumRedeliveries = maximumRedeliveries;
	}

	@Override
	public String getBackOffMultiplier() {
		return backOffMultiplier;
	}

	public void setBackOffMultiplier(String backOffMultiplier) {
		this.backOffMultiplier = backOffMultiplier;
	}

	public void setDeleteMessagesOnStartup(boolean deleteMessagesOnStartup) {
        this.deleteMessagesOnStartup = deleteMessagesOnStartup;
    }
}
