/*
 * Factory that holds the shared ServiceManagerHelper and MonitorsManager and hands out monitor
 * builders preconfigured with them.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;

public class StandardServiceMonitorBuilder {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ServiceManagerHelper serviceManagerHelper;

    private final MonitorsManager monitorsManager;

    public StandardServiceMonitorBuilder(ServiceManagerHelper serviceManagerHelper, MonitorsManager monitorsManager) {
        this.serviceManagerHelper = serviceManagerHelper;
        this.monitorsManager = monitorsManager;
    }

    /**
     * Returns a new builder on every call, so settings from one monitor definition do not carry
     * over into the next.
     */
    public ServiceManagerMonitorBuilder createBuilder() {
        return new ServiceManagerMonitorBuilder(serviceManagerHelper, monitorsManager);
    }



}
