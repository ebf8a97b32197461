/*
 * Starts and stops container services and runs resource actions on them, using only the optional
 * interfaces each service implements. Startup runs three steps in a fixed order under the
 * service's own class loader: configuration injection, resource validation with initialization or
 * upgrade, and the startup callback. Each step reports its failure to the lifecycle listener and
 * returns false instead of throwing, and any false turns the result into STOPPED_ERROR. The
 * listener must be set before any failure occurs, and the configuration factory before a
 * ConfigurationAware service starts.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.ConfigurationAware;
import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationFactory;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;

public class DefaultServiceLifecycleManager implements ServiceLifecycleManager {

    private static Logger logger = LoggerFactory.getLogger(DefaultServiceLifecycleManager.class);

    private ConfigurationFactory serviceConfigurationFactory;

    /**
     * Default true; when false, resources that need an upgrade make startup fail instead of being
     * upgraded.
     */
    private boolean canUpgrade = true;

    private ServiceLifecycleListener lifecycleListener;

    @Override
    public ServiceState startService(LocalService service) {
        // The &= operator always evaluates its right side, so every step runs even after an
        // earlier one failed; for example true, false, true leaves successful false and the state
        // STOPPED_ERROR.
        boolean successful = true;
        // run the startup with the service's class loader as the thread context class loader
        final ClassLoader classLoader = service.getClass().getClassLoader();
        // Returns null when no override was needed, which is why the finally block restores only a
        // non-null loader.
        final ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
        try {
            String serviceId = service.getServiceId();
            logger.info("Initializing service {}", serviceId);

            successful &= injectConfiguration(service);
            successful &= startResources(service);
            successful &= initializeService(service);
        } finally {
            if (originalClassLoader != null) {
                Thread.currentThread().setContextClassLoader(originalClassLoader);
            }
        }

        ServiceState serviceState;
        if (successful) {
            serviceState = ServiceState.STARTED;
            logger.info("Service startup succeeded");
        } else {
            serviceState = ServiceState.STOPPED_ERROR;
            logger.warn("Service started with errors! Current state: {}", serviceState);
        }
        return serviceState;

    }

    /**
     * Services without ServiceLifecycleAware count as started; an exception from startup is passed
     * to the listener and yields false.
     */
    private boolean initializeService(LocalService service) {
        String serviceId = service.getServiceId();
        if (service instanceof ServiceLifecycleAware) {
            logger.info("Starting up {} service", serviceId);
            try {
                ((ServiceLifecycleAware) service).startup();
            } catch (Exception e) {
                lifecycleListener.startUpServiceFailed(serviceId, e);
                return false;
            }
        } else {
            logger.debug("Service {} don't need to be started up", serviceId);
        }
        return true;
    }

    /**
     * Returns true when the service has no managed resources or they are ready, initialized or
     * upgraded; exceptions from validation, initialization or upgrade, including a null result
     * reaching the switch, are reported to the listener and return false.
     */
    private boolean startResources(LocalService service) {
        if (service instanceof ServiceResourceLifecycleAware) {
            final String serviceId = service.getServiceId();
            logger.info("Validating persistent resources used by service {}.", serviceId);
            final ServiceResourceLifecycleAware resourceService = (ServiceResourceLifecycleAware) service;
            try {
                final ResourcesValidationResult validationResult = resourceService.validateResources();

                // For example, NOT_INITIALIZED initializes and returns true, while NEEDS_UPGRADE
                // with canUpgrade false returns false without touching the resources.
                switch (validationResult.getResult()) {
                case NOT_INITIALIZED:
                    logger.info("Persistent resources used by service {} not initialized yet, initializing.", serviceId);
                    resourceService.initializeResources();
                    logger.info("Persistent resources used by service {} has ben initialized successfully.", serviceId);
                    return true;
                case NEEDS_UPGRADE:
                    if (canUpgrade) {
                        logger.info("Structure of persistent resources used by service {} is not in expected version. Upgrading the structure.", serviceId);
                        resourceService.upgradeResources();
                        logger.info("Structure of persistent resources used by service {} is not in expected version. Structure has been upgraded successfully.", serviceId);
                        return true;
                    } else {
                        logger.error("Cannot initialize resources for service {}. Cannot continue without upgrade of the service resources.", serviceId);
                        // When upgrades are disabled the error is logged and false is
                        // returned, so startup counts as failed.
                        return false;
                    }
                // This case only notifies the listener and breaks out, so control reaches the
                // final return false below.
                case UNEXPECTED_LACK_OF_CHANGE_SETS:
                    lifecycleListener.incorrectStateOfResource(serviceId);
                    break;
                default:
                    logger.info("Persistent resources used by service {} are ready.", serviceId);
                    return true;
                }
                return false;
            } catch (Exception e) {
                lifecycleListener.initializeResourceFailed(serviceId, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the item keyed by the service id under the serviceConfigurations node; any
     * exception from the lookup or the setter is reported to the listener and returns false, and
     * services without ConfigurationAware skip the step.
     */
    private boolean injectConfiguration(LocalService service) {
        if (service instanceof ConfigurationAware) {
            try {
                logger.info("Injecting service configuration.");
                ConfigurationNode servicesConfiguration = serviceConfigurationFactory.retrieveConfiguration("serviceConfigurations");
                ConfigurationNode serviceConfiguration = servicesConfiguration.getCollectionItem("item", service.getServiceId());
                ((ConfigurationAware) service).setConfiguration(serviceConfiguration);
                return true;
            } catch (Exception e) {
                lifecycleListener.configurationSetupFailed(service.getServiceId(), e);
                return false;
            }
        }
        return true;
    }

    @Override
    public ServiceState stopService(LocalService service,  ServiceState state) {
        // Calls shutdown only when the given state is STARTED; a failing shutdown is reported to
        // the listener but not rethrown, and STOPPED is returned in every case.
        logger.info("Shutting down the services");

        String serviceId = service.getServiceId();

        if (ServiceState.STARTED == state) {
            if (service instanceof ServiceLifecycleAware) {
                logger.info("Shutting down {} service", serviceId);
                try {
                    ((ServiceLifecycleAware) service).shutdown();
                } catch (Exception e) {
                    lifecycleListener.shuttingDownFailed(serviceId, e);
                }
            }
        } else if (state == null) {
            logger.debug("Service {} don't need to be shut down", serviceId);
        } else {
            logger.debug("Service {} is not running", serviceId);
        }
        logger.info("Shutting down of the services succeeded");
        return ServiceState.STOPPED;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    @Required
    public void setServiceConfigurationFactory(ConfigurationFactory serviceConfigurationFactory) {
        this.serviceConfigurationFactory = serviceConfigurationFactory;
    }

    public void setLifecycleListener(ServiceLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Dispatches DROP, INITIALIZE or UPGRADE to the service; any other action, including null,
     * does nothing, and exceptions from the service reach the caller unchanged, unlike during
     * startup.
     */
    @Override
    public void callResourceAction(LocalService service, ResourceAction action) {
        if (service instanceof ServiceResourceLifecycleAware) {
            ServiceResourceLifecycleAware awareService = (ServiceResourceLifecycleAware) service;
            if(action == ResourceAction.DROP) {
                logger.debug("Dropping resources for {}", service.getServiceId());
                awareService.dropResources();
            } else if(action == ResourceAction.INITIALIZE) {
                logger.debug("Initializing resources for {}", service.getServiceId());
                awareService.initializeResources();
            } else if (action == ResourceAction.UPGRADE) {
                logger.debug("Upgrading resources for {}", service.getServiceId());
                awareService.upgradeResources();
            }

        } else {
            logger.info("Service {} does not implement ServiceResourceLifecycleAware. No resource action ({}) can be done.",
                    service.getServiceId(), action);
        }

    }

}
