/*
 * Reaches service managers over JMX, using the first "jmx" location of a ServiceManagerDescriptor
 * and its "objectName" protocol feature. createProxy loads the manager's interface with the bean
 * class loader and builds an AutoReconnectMBeanProxyFactoryBean proxy over the shared
 * CachedJMXConnectorFactory. The other public methods skip the proxy and call the MBean server
 * connection directly for MBean info, an operation or an attribute. All paths share the cached
 * connector for a URL, and the direct calls wrap any failure in MBeanConnectFailureException.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.util.List;

import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.jmx.access.MBeanConnectFailureException;
import org.springframework.jmx.support.ObjectNameManager;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class JmxServiceManagerProxyFactory implements BeanClassLoaderAware {

    /**
     * Default loader until Spring calls setBeanClassLoader; it resolves the manager type names.
     */
    private ClassLoader beanClassloader = ClassUtils.getDefaultClassLoader();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Shared with every proxy built here, so proxies and direct calls reuse one connector per URL.
     */
    private CachedJMXConnectorFactory connectorFactory;


    public void setConnectorFactory(CachedJMXConnectorFactory connectorFactory) {
        this.connectorFactory = connectorFactory;
    }

    /**
     * Create proxy.
     *
     * @param managerDescriptor
     *          manager descriptor
     */
    public Object createProxy(final ServiceManagerDescriptor managerDescriptor) {
        final String managerType = managerDescriptor.getManagerType();
        Class<?> managerInterface;
        try {
            // The manager type must be a fully qualified interface name visible to the bean class
            // loader; otherwise the error is logged and rethrown as GeneralServiceException.
            managerInterface = beanClassloader.loadClass(managerType);
        } catch (ClassNotFoundException e) {
            logger.error("Manager Interface not found [{}]", managerType,e);
            throw new GeneralServiceException(e);
        }
        ConnectionDescriptor connectionDescriptor = findLocation(managerDescriptor);
        String serverUrl = connectionDescriptor.getLocation().toString();

        // A missing "objectName" feature yields null here and fails only when the proxy is built.
        String objectName = connectionDescriptor.getProtocolFeatures().get("objectName");

        return createProxyWithInterface(serverUrl, objectName, managerInterface);

    }

    /**
     * Returns the first "jmx" location in list order; for example, locations [http, jmx, jmx]
     * return the second entry. With none, it throws GeneralServiceException.
     */
    private ConnectionDescriptor findLocation(final ServiceManagerDescriptor managerDescriptor) {
        List<ConnectionDescriptor> locations = managerDescriptor.getServiceLocations();
        for (ConnectionDescriptor connectionDescriptor : locations) {
            String protocol = connectionDescriptor.getProtocol();
            if ("jmx".equals(protocol)) {
                return connectionDescriptor;
            }
        }
        throw new GeneralServiceException("Unable to find jmx connectionDescriptor in manager descriptor {}", managerDescriptor);
    }

    private Object createProxyWithInterface(final String serverUrl, final String objectName, final Class<?> managerInterface) {
        try {
            AutoReconnectMBeanProxyFactoryBean mBeanProxyFactoryBean = new AutoReconnectMBeanProxyFactoryBean();
            mBeanProxyFactoryBean.setProxyInterface(managerInterface);
            mBeanProxyFactoryBean.setObjectName(objectName);
            mBeanProxyFactoryBean.setConnectorFactory(connectorFactory);
            mBeanProxyFactoryBean.setConnectionUrl(serverUrl);
            // Runs prepare(), which connects through the cache, so an unreachable server fails
            // here rather than on first call.
            mBeanProxyFactoryBean.afterPropertiesSet();
            return mBeanProxyFactoryBean.getObject();
        } catch (Exception e) {
            logger.warn("Error while creating manager proxy url=[{}], objectName=[{}]", serverUrl, objectName,e);
            // Any failure is logged with URL and object name, then rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setBeanClassLoader(final ClassLoader classLoader) {
        this.beanClassloader = classLoader;
    }

    /**
     * Return info.
     *
     * @return API descriptor
     */
    public MBeanInfo getMBeanInfo(final ServiceManagerDescriptor managerDescriptor) {
        // Resolves location and object name the same way as createProxy, but uses the cached
        // connection directly without reconnect-and-retry.
        ConnectionDescriptor connectionDescriptor = findLocation(managerDescriptor);
        String serverUrl = connectionDescriptor.getLocation().toString();
        String objectName = connectionDescriptor.getProtocolFeatures().get("objectName");
        try {
            MBeanServerConnection serverConnection = connectorFactory.getMBeanServerConnection(serverUrl);
            // ObjectNameManager parses the string; a malformed or null name lands in the catch
            // below.
            return serverConnection.getMBeanInfo(ObjectNameManager.getInstance(objectName));
        } catch (Exception e) {
            throw new MBeanConnectFailureException("Exception while retrieving MBeanInfo",e);
        }
    }

    /**
     * params and signature follow the JMX invoke contract: signature holds each parameter's class
     * name in the same order as params.
     */
    public Object invokeOperation(final ServiceManagerDescriptor managerDescriptor, final String operationName, Object[] params, String[] signature) {
        ConnectionDescriptor connectionDescriptor = findLocation(managerDescriptor);
        String serverUrl = connectionDescriptor.getLocation().toString();
        String objectNameString = connectionDescriptor.getProtocolFeatures().get("objectName");
        try {
            MBeanServerConnection serverConnection = connectorFactory.getMBeanServerConnection(serverUrl);
            ObjectName objectName = ObjectNameManager.getInstance(objectNameString);
            // Exceptions thrown by the managed operation are wrapped the same way as connection
            // failures.
            return serverConnection.invoke(objectName, operationName, params, signature);
        } catch (Exception e) {
            throw new MBeanConnectFailureException("Exception while retrieving MBeanInfo", e);
        }

    }

    /**
     * Same lookup as invokeOperation, reading one named attribute instead of invoking.
     */
    public Object getAttribute(final ServiceManagerDescriptor managerDescriptor, final String attributeName) {
        ConnectionDescriptor connectionDescriptor = findLocation(managerDescriptor);
        String serverUrl = connectionDescriptor.getLocation().toString();
        String objectNameString = connectionDescriptor.getProtocolFeatures().get("objectName");
        try {
            MBeanServerConnection serverConnection = connectorFactory.getMBeanServerConnection(serverUrl);
            ObjectName objectName = ObjectNameManager.getInstance(objectNameString);
            return serverConnection.getAttribute(objectName, attributeName);
        } catch (Exception e) {
            // Every failure, including a missing attribute, surfaces as
            // MBeanConnectFailureException with the same message as the other direct calls.
            throw new MBeanConnectFailureException("Exception while retrieving MBeanInfo", e);
        }

    }
}
