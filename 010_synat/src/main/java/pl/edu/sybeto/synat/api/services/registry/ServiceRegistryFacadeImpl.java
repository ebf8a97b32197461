/*
 * Resolves a service interface to a connector. It reads the version the local interface declares,
 * then asks the service registry for a descriptor matching the service id, that version, the local
 * container name and the protocol list. It checks the returned version and hands the descriptor to
 * the connector manager. Version problems are only logged, never thrown, so a connector is still
 * requested for an incompatible service. The container name is read lazily from the Spring
 * application context once and reused, so setApplicationContext must be called before the first
 * lookup.
 */
package pl.edu.sybeto.synat.api.services.registry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.LocalServiceContainer;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Service Registry Facade
 *
 * Gets remote network location of given service from Service Registry. Based on this information creates Service Proxy
 * (connector). If service described by passed Service Descriptor is available in local container, local call optimization may be used and concrete execution 
 * method will be automatically chosen. For each service call its description is retrieved from given registry.
 */
public class ServiceRegistryFacadeImpl implements ServiceRegistryFacade, ApplicationContextAware {

    /**
     * Returned by getLocalServiceInterfaceVersion whenever the interface declares no usable
     * version; setDefaultVersion replaces it, and only lookups made afterwards see the new value.
     */
    private String defaultVersion = "0.0.1";

    private static final String FIELD_NAME_SERVICE_VERSION = "SERVICE_VERSION";

    private static final Logger logger = LoggerFactory.getLogger(ServiceRegistryFacadeImpl.class);

    private final ServiceRegistry serviceRegistry;

    private final ConnectorManager connectorManager;

    /**
     * Protocol list used by the two-argument getService; the constructor copies the caller's
     * array, so later changes to that array do not alter lookups.
     */
    private final String[] defaultProtocols;

    private final ServiceVersionComparator serviceVersionValidator;

    private String containerName;

    /**
     * Set once the context has been asked about the container, so a missing container bean is
     * looked for only once and null is returned on every later call.
     */
    private boolean containerNameChecked = false;

    private ApplicationContext applicationContext;

    public ServiceRegistryFacadeImpl(final ServiceRegistry registry, final ConnectorManager connectorManager, final String[] defaultProtocols,
            final ServiceVersionComparator serviceVersionValidator) {
        this.serviceRegistry = registry;
        this.connectorManager = connectorManager;
        this.defaultProtocols = defaultProtocols.clone();
        this.serviceVersionValidator = serviceVersionValidator;
    }

    public void setDefaultVersion(final String version) {
        defaultVersion = version;
    }

    /**
     * @see pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade
     *          #getService(java.lang.String, java.lang.Class)
     */
    @Override
    public <T extends Service> ServiceProxy<T> getService(final String sid, final Class<T> serviceInterface) {

        return getService(sid, serviceInterface, defaultProtocols);
    }

    /**
     * @see pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade
     *          #getService(java.lang.String, java.lang.Class, java.lang.String[])
     */
    @Override
    public <T extends Service> ServiceProxy<T> getService(final String sid, final Class<T> serviceInterface, final String[] protocols) {
        String version = getLocalServiceInterfaceVersion(serviceInterface);
        // The registry receives a null container name when the context holds no
        // platform-serviceContainer bean.
        ServiceDescriptor descriptor = serviceRegistry.lookupService(sid, version, getContainerName(), protocols);
        // A null descriptor skips version checking and is passed on to the connector manager
        // unchanged.
        if (descriptor != null) {
            validateVersion(version, descriptor.getVersion());
        }
        return connectorManager.createConnector(descriptor, serviceInterface);
    }

    private void validateVersion(final String version, final String receivedVersion) {
        // A descriptor without a version only produces a warning; the lookup still goes ahead.
        if (receivedVersion == null) {
            logger.warn("In service description on version number is present. This could case service incompatibility.");
        } else {
            VersionComparingResult versionComparingResult = serviceVersionValidator.compareVersions(version, receivedVersion);
            if (!versionComparingResult.isCompatible()) {
                logger.warn("Retrieve version ({}) number is incompatible with expected {}, because: {}", new Object[] { receivedVersion, version, versionComparingResult.getDescription() });
            } else if (versionComparingResult != VersionComparingResult.THE_SAME_VERSIONS && logger.isTraceEnabled()) {
                logger.trace("Retrieve version ({}) number is compatible with expected {}, because: {}", new Object[] { receivedVersion, version, versionComparingResult.getDescription() });
            }
        }
    }

    /**
     * Reads the public static SERVICE_VERSION field through reflection; getField also finds public
     * fields inherited from superinterfaces. Example: an interface declaring String
     * SERVICE_VERSION = "1.2.0" yields "1.2.0", because interface constants are implicitly public
     * and static. A missing field, a non-static field, a non-String value or any reflection
     * exception each fall through to the default version.
     */
    public String getLocalServiceInterfaceVersion(Class<?> serviceInterface) {
        try {
            Field field = serviceInterface.getField(FIELD_NAME_SERVICE_VERSION);
            if (Modifier.isStatic(field.getModifiers())) {
                Object value = field.get(null);
                if (value instanceof String) {
                    return (String) value;
                } else {
                    logger.warn("Field {} with value {} is not a String", field, value);
                }
            } else {
                logger.warn("Field {} in class {} is not static. Unable to determine service version.", field, serviceInterface);
            }
        } catch (Exception e) {
            logger.warn("Exeception ocur while retrieving information about service version", e);
        }
        return defaultVersion;
    }

    /**
     * Reads the container name from the platform-serviceContainer bean at most once per instance;
     * applicationContext must already be set, because it is dereferenced on the first call.
     */
    private String getContainerName() {
        if (containerName == null && !containerNameChecked) {
            if (applicationContext.containsBean("platform-serviceContainer")) {
                LocalServiceContainer localContainer = applicationContext.getBean("platform-serviceContainer", LocalServiceContainer.class);
                containerName = localContainer.getContainerName();
            }
            containerNameChecked = true;
        }
        return containerName;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
