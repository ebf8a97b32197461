/*
 * Spring MBean proxy factory that takes its server connection from a shared
 * CachedJMXConnectorFactory rather than a fixed server. Each prepare() fetches a connection for
 * the configured URL and installs it before the superclass prepares. When a call fails to connect,
 * the proxy logs, prepares again and retries the call once.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.io.IOException;

import javax.management.MBeanServerConnection;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.jmx.access.MBeanConnectFailureException;
import org.springframework.jmx.access.MBeanProxyFactoryBean;

/**
 * MBean proxy factory bean that refreshes the server connection and retries on connect failure.
 */
public class AutoReconnectMBeanProxyFactoryBean extends MBeanProxyFactoryBean {
    private String serverUrl;
    private CachedJMXConnectorFactory connectorFactory;

    /**
     * Looks up the connection on every call, so a connector evicted after a CLOSED or FAILED
     * notification is replaced by a new one; an IOException becomes MBeanConnectFailureException.
     */
    private void refreshServer() {
        try {
            MBeanServerConnection server = connectorFactory.getMBeanServerConnection(serverUrl);
            setServer(server);
        } catch (IOException ex) {
            throw new MBeanConnectFailureException("Exception while creating MBeanServerConnection", ex);
        }

    }

    /**
     * Both setters below must have run first, or the lookup has no factory or URL.
     */
    @Override
    public void prepare() {
        refreshServer();
        super.prepare();
    }

    @Override
    protected Object handleConnectFailure(MethodInvocation invocation, Exception ex) throws Throwable {

        String msg = "Could not connect to JMX server - retrying";
        if (logger.isDebugEnabled()) {
            // At debug level the stack trace is included, though it is still logged as a warning.
            logger.warn(msg, ex);
        } else if (logger.isWarnEnabled()) {
            logger.warn(msg);
        }
        // Re-fetches the connection before retrying, so the retry does not reuse the connection
        // that just failed.
        prepare();
        return doInvoke(invocation);

    }

    public void setConnectorFactory(CachedJMXConnectorFactory connectorFactory) {
        this.connectorFactory = connectorFactory;
    }

    public void setConnectionUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

}
