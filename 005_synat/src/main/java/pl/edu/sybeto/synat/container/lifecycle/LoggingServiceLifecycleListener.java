/*
 * Reports each lifecycle failure by logging a warning that names the service. Where an exception
 * follows the placeholder arguments, SLF4J logs it with its stack trace instead of formatting it
 * into the message.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingServiceLifecycleListener implements ServiceLifecycleListener {

    private static final Logger logger = LoggerFactory.getLogger(LoggingServiceLifecycleListener.class);

    @Override
    public void shuttingDownFailed(String serviceId, Exception e) {
        logger.warn("Shutting down of {} service failed", serviceId, e);
    }

    @Override
    public void configurationSetupFailed(String serviceId, Exception e) {
        logger.warn("Exception reported while injecting configuration into service {} ", serviceId, e);
    }

    @Override
    public void incorrectStateOfResource(String serviceId) {
        logger.warn("Cannot initialize resources for service {}. Unexpected resource state.", serviceId);
    }

    @Override
    public void initializeResourceFailed(String serviceId, Exception e) {
        logger.warn("Exception occured while initialize resources for service " + serviceId, e);
    }

    @Override
    public void startUpServiceFailed(String serviceId, Exception e) {
        logger.warn("Starting up service {} failed", serviceId, e);
    }
}
