/*
 * Keeps one open JMX connector per service URL string and hands out MBean server connections from
 * it. The first request for a URL connects and caches the connector, which is given a listener
 * along with a handback bound to that URL and connector. When the connector reports CLOSED or
 * FAILED, the handback removes it from the cache, if it is still the cached one, and closes it, so
 * the next request reconnects. The map is guarded by this object's monitor.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.io.IOUtils;

public class CachedJMXConnectorFactory {

    /**
     * Keyed by the exact URL string, so two spellings of the same endpoint get separate
     * connectors.
     */
    private final Map<String, JMXConnector> cachedConnectors = new HashMap<String, JMXConnector>();

    /**
     * Synchronized so two threads cannot both connect for one URL; if connecting throws
     * IOException, nothing is cached.
     */
    public synchronized MBeanServerConnection getMBeanServerConnection(String serverUrl) throws IOException {
        JMXConnector jmxConnector = cachedConnectors.get(serverUrl);
        if (jmxConnector == null) {
            jmxConnector = createConnector(serverUrl);
            cachedConnectors.put(serverUrl, jmxConnector);
        }
        return jmxConnector.getMBeanServerConnection();
    }

    private JMXConnector createConnector(String serverUrl) throws IOException {
        JMXServiceURL jmxServerUrl = null;
        JMXConnector jmxConnector = null;
        jmxServerUrl = new JMXServiceURL(serverUrl);
        jmxConnector = JMXConnectorFactory.connect(jmxServerUrl);
        NotificationListener listener = new MyNotificationListener();
        // The disabler is the listener's handback and needs the connector, so it is set only once
        // connect has succeeded.
        JmxConnectorDisabler disabler = new JmxConnectorDisabler(serverUrl);
        disabler.connector = jmxConnector;
        jmxConnector.addConnectionNotificationListener(listener, null, disabler);
        return jmxConnector;
    }

    /**
     * Returns the live map itself, so reads through it are not made under this object's lock.
     */
    public Map<String, JMXConnector> getConnectorMaps() {
        return cachedConnectors;
    }

    private class MyNotificationListener implements NotificationListener {

        @Override
        public void handleNotification(Notification notification, Object handback) {
            if (notification instanceof JMXConnectionNotification) {
                JMXConnectionNotification remoteNotification = (JMXConnectionNotification) notification;
                if ((JMXConnectionNotification.CLOSED).equals(remoteNotification.getType()) || (JMXConnectionNotification.FAILED).equals(remoteNotification
                        .getType())) {
                    JmxConnectorDisabler disabler = (JmxConnectorDisabler) handback;
                    disabler.disableConnector();
                }
            }

        }
    }

    private class JmxConnectorDisabler {
        private final String serverUrl;
        private JMXConnector connector;

        public JmxConnectorDisabler(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public void disableConnector() {
            // disable old connection
            JMXConnector jmxConnector = connector;
            synchronized (CachedJMXConnectorFactory.this) {
                // The identity check stops a late notification from an old connector from evicting
                // a newer connector cached under the same URL.
                if (cachedConnectors.get(serverUrl) == jmxConnector) {
                    cachedConnectors.remove(serverUrl);
                }
            }
            if (jmxConnector != null) {
                // Closing happens outside the lock, so a slow close does not block other lookups.
                IOUtils.closeQuietly(jmxConnector);
            }

        }

    }

}
